/*
 * Stand-in for the native OpenConnect tunnel engine. The real engine is a native library that
 * can't run on this JVM; this one speaks the line protocol of the stand-in tunnel nodes instead:
 * it opens TCP to the node, sends "AUTH <username> <password>\n" and reads "OK" or
 * "DENIED <reason>". After OK it sends 4 KB of payload each second and counts the bytes sent (tx)
 * and the bytes the node echoes back (rx) until it is stopped or the node closes the connection.
 * It does not carry the device's packets (the tun device, if any, stays with the service).
 */
package stubs.openconnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicLong;

public class OpenConnectEngine {

    /** Called on the engine's thread. */
    public interface Listener {
        /** The node is reached; the credentials are being sent. */
        void onAuthenticating();

        /** The node accepted the credentials; payload starts moving when this returns. */
        void onAccepted();

        /** The node refused the credentials or could not be reached; the engine has stopped. */
        void onRefused(String reason);

        /** The tunnel ended after it was accepted (node closed it, an I/O error, or stop()). */
        void onClosed(String reason);
    }

    /** Keeps the engine's socket out of the VPN (VpnService.protect). */
    public interface SocketProtector {
        boolean protect(Socket socket);
    }

    private static final int CONNECT_TIMEOUT_MS = 10000;
    private static final int PAYLOAD_BYTES = 4096;
    private static final long PAYLOAD_PERIOD_MS = 1000;

    private final String host;
    private final int port;
    private final String username;
    private final String password;
    private final SocketProtector protector;
    private final Listener listener;

    private final AtomicLong txBytes = new AtomicLong();
    private final AtomicLong rxBytes = new AtomicLong();

    private volatile Socket socket;
    private volatile boolean stopped;

    /**
     * server is what the app stored for the node: "host:port", "host", "[v6addr]:port" or a URL
     * such as "https://host:port/path"; defaultPort is used when it names no port.
     */
    public OpenConnectEngine(String server, int defaultPort, String username, String password,
                             SocketProtector protector, Listener listener) {
        String s = server == null ? "" : server.trim();
        int scheme = s.indexOf("://");
        if (scheme >= 0) {
            s = s.substring(scheme + 3);
        }
        int slash = s.indexOf('/');
        if (slash >= 0) {
            s = s.substring(0, slash);
        }
        String h = s;
        int p = defaultPort;
        if (s.startsWith("[")) {
            int close = s.indexOf(']');
            if (close > 0) {
                h = s.substring(1, close);
                if (s.length() > close + 2 && s.charAt(close + 1) == ':') {
                    p = parsePort(s.substring(close + 2), defaultPort);
                }
            }
        } else if (s.indexOf(':') >= 0 && s.indexOf(':') == s.lastIndexOf(':')) {
            h = s.substring(0, s.indexOf(':'));
            p = parsePort(s.substring(s.indexOf(':') + 1), defaultPort);
        }
        this.host = h;
        this.port = p;
        this.username = username;
        this.password = password;
        this.protector = protector;
        this.listener = listener;
    }

    private static int parsePort(String text, int fallback) {
        try {
            int p = Integer.parseInt(text.trim());
            return p > 0 && p < 65536 ? p : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public long getTxBytes() {
        return txBytes.get();
    }

    public long getRxBytes() {
        return rxBytes.get();
    }

    public void start() {
        Thread t = new Thread(this::run, "openconnect-engine");
        t.setDaemon(true);
        t.start();
    }

    /** Ends the tunnel; onClosed follows if it had been accepted. */
    public void stop() {
        stopped = true;
        closeSocket();
    }

    private void closeSocket() {
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void run() {
        String line;
        try {
            if (host.isEmpty()) {
                throw new IOException("no server address");
            }
            // A channel's socket has its descriptor at once, so it can be protected before connect.
            Socket s = SocketChannel.open().socket();
            socket = s;
            if (protector != null) {
                protector.protect(s);
            }
            if (stopped) {
                throw new IOException("stopped");
            }
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
            listener.onAuthenticating();
            OutputStream out = s.getOutputStream();
            out.write(("AUTH " + username + " " + password + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            line = readLine(s.getInputStream());
        } catch (IOException e) {
            closeSocket();
            String why = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            listener.onRefused("Cannot reach " + host + ":" + port + " (" + why + ")");
            return;
        }

        if (line == null || !line.trim().equals("OK")) {
            closeSocket();
            String reason;
            if (line == null) {
                reason = "connection closed by server";
            } else if (line.startsWith("DENIED")) {
                reason = line.substring("DENIED".length()).trim();
            } else {
                reason = line.trim();
            }
            listener.onRefused(reason.isEmpty() ? "denied" : reason);
            return;
        }

        listener.onAccepted();
        Thread reader = new Thread(this::readEcho, "openconnect-engine-rx");
        reader.setDaemon(true);
        reader.start();

        String reason = "stopped";
        byte[] payload = new byte[PAYLOAD_BYTES];
        long seq = 0;
        try {
            OutputStream out = socket.getOutputStream();
            while (!stopped && reader.isAlive()) {
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) (seq + i);
                }
                seq++;
                out.write(payload);
                out.flush();
                txBytes.addAndGet(payload.length);
                reader.join(PAYLOAD_PERIOD_MS);
            }
            if (!stopped) {
                reason = "connection closed by server";
            }
        } catch (IOException e) {
            if (!stopped) {
                reason = "connection lost (" + e.getMessage() + ")";
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        closeSocket();
        listener.onClosed(reason);
    }

    private void readEcho() {
        byte[] buf = new byte[8192];
        try {
            InputStream in = socket.getInputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                rxBytes.addAndGet(n);
            }
        } catch (IOException ignored) {
            // socket closed by stop() or the node
        }
    }

    /** Reads one line byte by byte, so no echoed payload is swallowed by a buffer. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                return sb.toString();
            }
            sb.append((char) c);
        }
        return sb.length() == 0 ? null : sb.toString();
    }
}
