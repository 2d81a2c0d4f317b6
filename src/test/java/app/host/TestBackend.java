package app.host;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubs.backend.BackendServer;

/**
 * The backend stand-in for one test: stubs/data copied to a temp dir with every port moved by one
 * offset (so runs side by side don't collide) and the given settings changed, pointed at by the
 * stubs.data property that the Firestore and billing stand-ins read.
 */
public final class TestBackend implements AutoCloseable {
    public final File dir;
    private final BackendServer server;
    private final PrintStream console = System.out;
    private final StringBuffer log = new StringBuffer();

    public TestBackend(Map<String, Object> settings) throws IOException {
        System.setProperty("java.awt.headless", "true");
        int offset = freeOffset();
        dir = Files.createTempDirectory("stubs-data").toFile();
        File src = new File("stubs/data");
        for (File f : src.listFiles()) {
            String text = Files.readString(f.toPath()).replace("127.0.0.1:18080", "127.0.0.1:" + (18080 + offset));
            Matcher m = Pattern.compile("\"port\": (\\d+)").matcher(text);
            StringBuilder sb = new StringBuilder();
            while (m.find()) m.appendReplacement(sb, "\"port\": " + (Integer.parseInt(m.group(1)) + offset));
            m.appendTail(sb);
            text = sb.toString();
            if (f.getName().equals("backend.json")) {
                JsonObject data = JsonParser.parseString(text).getAsJsonObject();
                JsonObject s = data.getAsJsonObject("settings");
                settings.forEach((k, v) -> { // "splitTunnelPolicy.x" is x of that object, others are settings
                    int dot = k.indexOf('.');
                    (dot < 0 ? s : data.getAsJsonObject(k.substring(0, dot))).add(k.substring(dot + 1), new Gson().toJsonTree(v));
                });
                text = data.toString();
            }
            Files.writeString(new File(dir, f.getName()).toPath(), text);
        }
        System.setProperty("stubs.data", dir.getPath());
        System.setOut(new PrintStream(new OutputStream() { // the backend logs to System.out: keep a copy
            @Override
            public void write(int b) {
                console.write(b);
                log.append((char) b);
            }
        }, true));
        server = new BackendServer(dir, 18080 + offset);
        server.start();
    }

    /** Stops answering, as a backend that is down. */
    @Override
    public void close() {
        server.stop();
        System.setOut(console);
    }

    /** The backend's log lines so far. */
    public String log() {
        return String.join("\n", log.toString().lines().filter(l -> l.startsWith("[backend ")).toList());
    }

    private static int freeOffset() throws IOException {
        for (int i = 0; i < 50; i++) {
            int offset = 1000 + 100 * (int) (Math.random() * 400);
            try (ServerSocket a = new ServerSocket(18080 + offset); ServerSocket b = new ServerSocket(18441 + offset)) {
                return offset;
            } catch (IOException busy) {
                // try another
            }
        }
        throw new IOException("no free ports");
    }
}
