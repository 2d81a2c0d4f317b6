// Stand-in backend for local runs: one tunnel node of the stand-in backend. It listens on
// 127.0.0.1:<port>, reads one handshake line ("AUTH <username> <password>" on an OpenConnect node,
// "SS <cipher> <password>" on a Shadowsocks node), lets BackendServer decide it against the
// sessions it issued, answers "OK" or "DENIED <reason>", then echoes every byte back until either
// side closes or the backend ends the session.
package stubs.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class TunnelNode {
    final String id;
    final String type;
    final String cipher;
    final int port;
    private final BackendServer backend;
    private final Map<Long, Set<Socket>> bySession = new HashMap<>();
    private ServerSocket server;

    TunnelNode(BackendServer backend, String id, String type, int port, String cipher) {
        this.backend = backend;
        this.id = id;
        this.type = type;
        this.port = port;
        this.cipher = cipher;
    }

    boolean isShadowsocks() {
        return "shadowsocks".equals(type);
    }

    void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress("127.0.0.1", port));
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "node-" + id + "-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "node-" + id);
        accept.setDaemon(true);
        accept.start();
    }

    void stop() {
        try {
            if (server != null) server.close();
        } catch (IOException ignored) {
        }
        synchronized (this) {
            for (Long session : new HashSet<>(bySession.keySet())) closeSession(session);
        }
    }

    private void serve(Socket socket) {
        BackendServer.Session session = null;
        try (Socket s = socket) {
            s.setSoTimeout(15000);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String line = readLine(in);
            try {
                session = backend.admit(this, line, s);
            } catch (BackendServer.Denied denied) {
                out.write(("DENIED " + denied.getMessage() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return;
            }
            out.write("OK\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            s.setSoTimeout(0);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
                session.relayed.addAndGet(n);
            }
        } catch (IOException e) {
            // peer closed, timed out, or the backend closed the session
        } finally {
            if (session != null) unregister(session.id, socket);
        }
    }

    /** Reads up to '\n' byte by byte, so no payload that follows the handshake is consumed. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') sb.append((char) c);
            if (sb.length() > 512) break;
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }

    synchronized void register(long sessionId, Socket socket) {
        bySession.computeIfAbsent(sessionId, k -> new HashSet<>()).add(socket);
    }

    private synchronized void unregister(long sessionId, Socket socket) {
        Set<Socket> set = bySession.get(sessionId);
        if (set != null) {
            set.remove(socket);
            if (set.isEmpty()) bySession.remove(sessionId);
        }
    }

    /** Closes every connection opened with that session's credentials; returns how many. */
    synchronized int closeSession(long sessionId) {
        Set<Socket> set = bySession.remove(sessionId);
        if (set == null) return 0;
        for (Socket s : set) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        return set.size();
    }
}
