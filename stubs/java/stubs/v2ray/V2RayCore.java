/*
 * Stand-in for the native V2Ray core: the real core is a native library that cannot load or run
 * on this JVM. It takes the JSON config the V2Ray service builds, picks the Shadowsocks outbound
 * (address, port, password, method) and opens a plain TCP connection to that node, greeting it
 * with "SS <cipher> <password>\n" and expecting "OK" (or "DENIED <reason>"). It then sends a few
 * KB of payload per second, reads back what the node echoes and counts uplink/downlink bytes until
 * it is stopped or the node closes. No Shadowsocks encryption, no local inbounds, no routing.
 */
package stubs.v2ray;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public final class V2RayCore {

    public interface Callback {
        /** Keeps the core's own connection out of the VPN tunnel. */
        boolean protect(Socket socket);

        /** The node ended the connection (not called after {@link #stop()}). */
        void onStopped(V2RayCore core, String reason);
    }

    private static final int CONNECT_TIMEOUT_MS = 5000;
    private static final int GREETING_TIMEOUT_MS = 10000;
    private static final int PAYLOAD_CHUNK = 1024;
    private static final long PAYLOAD_INTERVAL_MS = 250;

    private final Callback callback;
    private final AtomicLong uplink = new AtomicLong();
    private final AtomicLong downlink = new AtomicLong();
    private volatile Socket socket;
    private volatile boolean running;
    private volatile boolean stopped;

    public V2RayCore(Callback callback) {
        this.callback = callback;
    }

    /**
     * Connects to the Shadowsocks server named in {@code configJson} and returns once the node has
     * accepted the greeting. Throws with the node's refusal or the connection error otherwise.
     */
    public void start(String configJson) throws IOException {
        JsonObject server = findShadowsocksServer(configJson);
        String address = server.get("address").getAsString();
        int port = server.get("port").getAsInt();
        String method = server.get("method").getAsString();
        String password = server.get("password").getAsString();

        Socket s = new Socket();
        socket = s;
        callback.protect(s);
        try {
            s.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
            s.setSoTimeout(GREETING_TIMEOUT_MS);
            OutputStream out = s.getOutputStream();
            out.write(("SS " + method + " " + password + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            String reply = readLine(s.getInputStream());
            if (reply == null) {
                throw new IOException("node closed the connection");
            }
            if (!reply.equals("OK")) {
                throw new IOException(reply.startsWith("DENIED") ? reply : "unexpected reply: " + reply);
            }
            s.setSoTimeout(0);
        } catch (IOException e) {
            s.close();
            throw e;
        }
        synchronized (this) {
            if (stopped) {
                s.close();
                throw new IOException("stopped");
            }
            running = true;
        }
        new Thread(this::sendLoop, "v2ray-core-up").start();
        new Thread(this::receiveLoop, "v2ray-core-down").start();
    }

    public void stop() {
        synchronized (this) {
            stopped = true;
            running = false;
        }
        close();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Bytes moved since the last query for "uplink" (sent) or "downlink" (received back).
     */
    public long queryStats(String direction) {
        if ("uplink".equals(direction)) {
            return uplink.getAndSet(0);
        }
        if ("downlink".equals(direction)) {
            return downlink.getAndSet(0);
        }
        return 0;
    }

    private void sendLoop() {
        byte[] payload = new byte[PAYLOAD_CHUNK];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) ('a' + i % 26);
        }
        try {
            OutputStream out = socket.getOutputStream();
            while (running) {
                out.write(payload);
                out.flush();
                uplink.addAndGet(payload.length);
                Thread.sleep(PAYLOAD_INTERVAL_MS);
            }
        } catch (IOException e) {
            ended("send failed: " + e.getMessage());
        } catch (InterruptedException e) {
            ended("interrupted");
        }
    }

    private void receiveLoop() {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                downlink.addAndGet(n);
            }
            ended("node closed the connection");
        } catch (IOException e) {
            ended("receive failed: " + e.getMessage());
        }
    }

    private void ended(String reason) {
        synchronized (this) {
            if (!running) {
                return;
            }
            running = false;
        }
        close();
        callback.onStopped(this, reason);
    }

    private void close() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static JsonObject findShadowsocksServer(String configJson) throws IOException {
        try {
            JsonArray outbounds = JsonParser.parseString(configJson).getAsJsonObject().getAsJsonArray("outbounds");
            if (outbounds != null) {
                for (JsonElement element : outbounds) {
                    JsonObject outbound = element.getAsJsonObject();
                    if (outbound.has("protocol") && "shadowsocks".equals(outbound.get("protocol").getAsString())) {
                        JsonArray servers = outbound.getAsJsonObject("settings").getAsJsonArray("servers");
                        return servers.get(0).getAsJsonObject();
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("bad config: " + e.getMessage(), e);
        }
        throw new IOException("no shadowsocks outbound in config");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                return line.toString(StandardCharsets.UTF_8.name()).trim();
            }
            line.write(b);
        }
        return line.size() > 0 ? line.toString(StandardCharsets.UTF_8.name()).trim() : null;
    }
}
