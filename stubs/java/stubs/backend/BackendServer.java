// Stand-in backend for local runs: a small HTTP server on 127.0.0.1 that answers the app's backend
// calls (the "action" of each posted CommonRequestModel / PremiumModel) from stubs/data/backend.json
// and from the device records and sessions it keeps in memory (a restart resets them), plus the
// TunnelNode listeners the tunnel engine stand-ins connect to, and the pools' flag images.
// Port: system property backend.port, else env BACKEND_PORT, else 18080. Data directory: system
// property stubs.data, else env STUBS_DATA, else stubs/data. System property backend.useSsOnly,
// else env BACKEND_USE_SS_ONLY, overrides the data's useSsOnly setting. New devices start free;
// purchase receipts are refused as unpaid unless test code calls setTestPurchasesEnabled(true).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

public class BackendServer {
    /** The user name the app reports for every Shadowsocks session. */
    static final String SS_USER = "v2Ray";
    private static final DateTimeFormatter EXPIRY = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String CHARS = "abcdefghijkmnpqrstuvwxyz23456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    static final class Device {
        String deviceID;
        int intPkDeviceID;
        int statusId;
        int tier;
        long expiry;
        int lapsedTier;
        String productId, orderId, purchaseToken;
        String ssPassword;
    }

    static final class Session {
        long id;
        Device device;
        JsonObject pool;
        TunnelNode node;
        boolean shadowsocks;
        String username, password;
        long maxMillis, created, connectedAt, lastSeen;
        long reportedBytes, reportedSeconds;
        String state = "issued";
        boolean live = true;
        ScheduledFuture<?> expiry;
        final AtomicLong relayed = new AtomicLong();
    }

    static final class Denied extends Exception {
        Denied(String reason) {
            super(reason);
        }
    }

    private static final class Reply {
        final JsonObject json;
        final String note;
        int code = 200;

        Reply(JsonObject json, String note) {
            this.json = json;
            this.note = note;
        }
    }

    private final JsonObject data;
    private final JsonObject settings;
    private final boolean useSsOnly;
    private final int requestedPort;
    private final Map<String, TunnelNode> nodes = new LinkedHashMap<>();
    private final List<JsonObject> pools = new ArrayList<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final Map<Long, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> tokenOwners = new HashMap<>();
    private final List<String> reports = new ArrayList<>();
    private final Map<String, byte[]> flags = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ScheduledExecutorService timers = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "backend-session-timer");
        t.setDaemon(true);
        return t;
    });
    private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-http-conn");
        t.setDaemon(true);
        return t;
    });
    private static volatile boolean testPurchasesEnabled;
    private ServerSocket http;
    private int nextDeviceId;
    private long nextSessionId;

    public BackendServer(File dataDir, int port) throws IOException {
        File file = new File(dataDir, "backend.json");
        data = JsonParser.parseString(Files.readString(file.toPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        settings = data.getAsJsonObject("settings");
        String ssOverride = System.getProperty("backend.useSsOnly", System.getenv("BACKEND_USE_SS_ONLY"));
        useSsOnly = ssOverride != null ? Boolean.parseBoolean(ssOverride) : bool(settings, "useSsOnly");
        requestedPort = port;
        nextDeviceId = (int) lng(settings, "firstDeviceID");
        nextSessionId = lng(settings, "firstSessionID");
        for (JsonElement e : data.getAsJsonArray("pools")) pools.add(e.getAsJsonObject());
        pools.sort(Comparator.comparingInt(p -> p.get("listPlaceNumber").getAsInt()));
        for (JsonElement e : data.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            nodes.put(str(n, "id"), new TunnelNode(this, str(n, "id"), str(n, "type"), n.get("port").getAsInt(), str(n, "cipher")));
        }
    }

    public static void main(String[] args) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer server = new BackendServer(dataDir(), port());
        server.start();
    }

    /**
     * FOR TESTS ONLY. When on, subscribeDeviceToPremium checks a receipt (known product,
     * purchased, token of this device, not expired) instead of refusing it as unpaid.
     */
    public static void setTestPurchasesEnabled(boolean enabled) {
        testPurchasesEnabled = enabled;
    }

    public static int port() {
        String p = System.getProperty("backend.port");
        if (p == null || p.isEmpty()) p = System.getenv("BACKEND_PORT");
        return p == null || p.isEmpty() ? 18080 : Integer.parseInt(p.trim());
    }

    public static File dataDir() {
        String d = System.getProperty("stubs.data");
        if (d == null || d.isEmpty()) d = System.getenv("STUBS_DATA");
        return new File(d == null || d.isEmpty() ? "stubs/data" : d);
    }

    public void start() throws IOException {
        for (TunnelNode n : nodes.values()) n.start();
        http = new ServerSocket();
        http.setReuseAddress(true);
        http.bind(new InetSocketAddress("127.0.0.1", requestedPort));
        // not a daemon: run from main, this thread keeps the process alive
        Thread accept = new Thread(() -> {
            while (!http.isClosed()) {
                try {
                    Socket socket = http.accept();
                    workers.execute(() -> serveHttp(socket));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }, "backend-http");
        accept.start();
        StringBuilder ports = new StringBuilder();
        for (TunnelNode n : nodes.values()) ports.append(' ').append(n.id).append(':').append(n.port);
        log("listening on http://127.0.0.1:%d/ useSsOnly=%s nodes:%s", getPort(), useSsOnly, ports);
    }

    public void stop() {
        try {
            if (http != null) http.close();
        } catch (IOException ignored) {
        }
        for (TunnelNode n : nodes.values()) n.stop();
        timers.shutdownNow();
        workers.shutdownNow();
    }

    public int getPort() {
        return http.getLocalPort();
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * One request per connection, answered with "Connection: close". A plain socket rather than
     * com.sun.net.httpserver, because the app's keep-alive URL is base_url + "/..." and a request
     * target starting "//" is read there as an authority and never reaches a handler.
     */
    private void serveHttp(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r\n");
            String[] requestLine = lines[0].split(" ");
            if (requestLine.length < 2) {
                respond(out, 400, "text/plain", new byte[0]);
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (int i = 1; i < lines.length; i++) {
                int colon = lines[i].indexOf(':');
                if (colon > 0) headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
            }
            byte[] body = "chunked".equalsIgnoreCase(headers.get("transfer-encoding")) ? readChunked(in)
                    : in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            handle(requestLine[0], path(requestLine[1]), new String(body, StandardCharsets.UTF_8),
                    s.getInetAddress().getHostAddress(), out);
        } catch (IOException | RuntimeException e) {
            log("request failed: %s", e);
        }
    }

    private void handle(String method, String path, String body, String remote, OutputStream out) throws IOException {
        if ("GET".equals(method) && path.startsWith("/flags/") && path.endsWith(".png")) {
            byte[] png = flag(path.substring(7, path.length() - 4));
            log("GET %s -> %s", path, png == null ? "404" : "png " + png.length + " bytes");
            respond(out, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
            return;
        }
        if (!"POST".equals(method)) {
            log("%s %s -> 405", method, path);
            respond(out, 405, "text/plain", new byte[0]);
            return;
        }
        JsonObject req;
        try {
            req = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            req = new JsonObject();
        }
        Reply reply;
        synchronized (this) {
            reply = req.size() == 0 ? refuse(400, "BAD_BODY", "body is not a JSON object") : dispatch(req, remote);
        }
        log("POST %s action=%s device=%s -> %s", path, str(req, "action").isEmpty() ? "-" : str(req, "action"),
                str(req, "deviceID").isEmpty() ? "-" : str(req, "deviceID"), reply.note);
        respond(out, reply.code, "application/json; charset=utf-8", reply.json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String reason = code == 200 ? "OK" : code == 400 ? "Bad Request" : code == 404 ? "Not Found"
                : code == 405 ? "Method Not Allowed" : "Error";
        String head = "HTTP/1.1 " + code + " " + reason + "\r\nContent-Type: " + type + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    /** The request target's path: scheme and authority dropped, query cut, repeated slashes folded. */
    private static String path(String target) {
        if (target.startsWith("http://") || target.startsWith("https://")) {
            int slash = target.indexOf('/', target.indexOf("//") + 2);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        if (q >= 0) target = target.substring(0, q);
        return target.replaceAll("/+", "/");
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int c, matched = 0;
        while (matched < 4 && (c = in.read()) != -1) {
            head.write(c);
            matched = (c == '\r' && (matched == 0 || matched == 2)) || (c == '\n' && (matched == 1 || matched == 3)) ? matched + 1 : 0;
            if (head.size() > 65536) return null;
        }
        return matched == 4 ? head.toString(StandardCharsets.US_ASCII) : null;
    }

    private static byte[] readChunked(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        while (true) {
            int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16);
            if (n == 0) {
                while (!readLine(in).isEmpty()) {
                    // trailer fields
                }
                return body.toByteArray();
            }
            body.write(in.readNBytes(n));
            readLine(in);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = in.read()) != -1 && c != '\n') if (c != '\r') line.append((char) c);
        return line.toString();
    }

    private Reply dispatch(JsonObject req, String remoteIp) {
        String action = str(req, "action");
        if (!validKey(str(req, "requestKey"))) {
            return refuse(200, "INVALID_REQUEST_KEY", "request key not accepted");
        }
        String deviceID = str(req, "deviceID");
        if (deviceID.isEmpty()) return refuse(200, "NO_DEVICE_ID", "deviceID missing");
        Device d = devices.get(deviceID);
        if (d == null) d = newDevice(deviceID);
        refresh(d);
        switch (action) {
            case "init":
                return init(d, remoteIp);
            case "getStandardUserpass":
                return userPass(d, req, false);
            case "getPremiumUserpass":
                return userPass(d, req, true);
            case "getSSNode":
                return ssNode(d, req);
            case "successConnectCall":
            case "failedConnectCall":
            case "keepAliveCall":
            case "disconnectCall":
                return sessionReport(d, action, req);
            case "reportissue":
                return reportIssue(d, req);
            case "subscribeDeviceToPremium":
                return subscribe(d, req);
            default:
                return refuse(400, "UNKNOWN_ACTION", "unknown action '" + action + "'");
        }
    }

    private boolean validKey(String key) {
        for (JsonElement k : data.getAsJsonArray("requestKeys")) {
            if (k.getAsString().equals(key)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- devices

    private Device newDevice(String deviceID) {
        Device d = new Device();
        d.deviceID = deviceID;
        d.intPkDeviceID = nextDeviceId++;
        d.statusId = (int) lng(settings, "intPkBrandsStatusID");
        d.tier = 1;
        d.ssPassword = token(16);
        devices.put(deviceID, d);
        log("device %s created: intPkDeviceID=%d tier=%d", deviceID, d.intPkDeviceID, d.tier);
        return d;
    }

    /** A premium period that has run out drops the device back to free. */
    private void refresh(Device d) {
        if (d.tier > 1 && d.expiry <= System.currentTimeMillis()) {
            log("device %s: tier %d expired at %s, now free", d.deviceID, d.tier, expiryText(d));
            d.lapsedTier = d.tier;
            d.tier = 1;
            d.productId = null;
        }
    }

    private static boolean premiumAccess(Device d) {
        return d.tier == 3;
    }

    private static String expiryText(Device d) {
        if (d.expiry == 0) return "Never";
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(d.expiry), ZoneId.systemDefault()).format(EXPIRY);
    }

    // ---------------------------------------------------------------- init

    private Reply init(Device d, String remoteIp) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("adsConfig").entrySet()) {
            JsonElement v = e.getValue();
            // premium devices get no ads
            if (d.tier == 3 && v.isJsonPrimitive() && v.getAsJsonPrimitive().isBoolean() && e.getKey().contains("Ad")) {
                r.addProperty(e.getKey(), false);
            } else {
                r.add(e.getKey(), v);
            }
        }
        r.addProperty("intPkBrandsStatusID", d.statusId);
        r.addProperty("intPkDeviceID", d.intPkDeviceID);
        r.addProperty("isFreeOrTrialOrPremium", d.tier);
        r.addProperty("expiryDate", d.tier == 1 ? "Never" : expiryText(d));
        r.addProperty("isEligibleForTrial", d.tier == 1 && lng(settings, "trialDays") > 0);
        JsonObject user = new JsonObject();
        user.addProperty("intPkDeviceID", d.intPkDeviceID);
        user.addProperty("deviceID", d.deviceID);
        user.addProperty("isFreeOrTrialOrPremium", d.tier);
        user.addProperty("expiryDate", d.tier == 1 ? "Never" : expiryText(d));
        r.addProperty("userObj", user.toString());
        if (d.tier == 3) {
            JsonObject purchase = new JsonObject();
            purchase.addProperty("productID", d.productId);
            purchase.addProperty("orderId", d.orderId);
            r.add("purchaseObj", purchase);
        }
        JsonArray list = new JsonArray();
        for (JsonObject p : pools) {
            JsonObject o = new JsonObject();
            o.addProperty("listPlaceNumber", p.get("listPlaceNumber").getAsInt());
            o.addProperty("isFreeOrTrialOrPremium", p.get("isFreeOrTrialOrPremium").getAsInt());
            o.addProperty("displayString", str(p, "displayString"));
            o.addProperty("poolImageURL", "http://127.0.0.1:" + getPort() + "/flags/" + str(p, "flag") + ".png");
            o.addProperty("intPkPoolID", str(p, "intPkPoolID"));
            list.add(o);
        }
        r.add("initPoolsArray", list);
        JsonObject policy = data.getAsJsonObject("splitTunnelPolicy");
        r.add("splitTunnelPolicy", policy);
        r.add("displaySplitTunnelButton", policy.get("displaySplitTunnelButton"));
        r.addProperty("keepAliveApiCallDelayMS", lng(settings, "keepAliveApiCallDelayMS"));
        r.addProperty("userRequestSourceIPv4", remoteIp);
        r.addProperty("useSsOnly", useSsOnly);
        r.addProperty("showUpdatePopupIfNewBuildAvailableAtPlayStore", bool(settings, "showUpdatePopupIfNewBuildAvailableAtPlayStore"));
        r.addProperty("enforceUserToUpdateLatestBuild", bool(settings, "enforceUserToUpdateLatestBuild"));
        r.addProperty("countryName", str(settings, "countryName"));
        r.addProperty("ASN", str(settings, "ASN"));
        r.addProperty("ispDomain", str(settings, "ispDomain"));
        return new Reply(r, "ok tier=" + d.tier + " intPkDeviceID=" + d.intPkDeviceID + " pools=" + list.size()
                + " useSsOnly=" + useSsOnly);
    }

    // ---------------------------------------------------------------- credentials

    private JsonObject findPool(JsonObject selected) {
        if (selected == null) return null;
        String id = str(selected, "intPkPoolID");
        for (JsonObject p : pools) if (str(p, "intPkPoolID").equals(id)) return p;
        return null;
    }

    /** The first route of the list (lowest listPlaceNumber) that is up and open to the device. */
    private JsonObject firstRoute(boolean premiumAllowed) {
        for (JsonObject p : pools) {
            if (bool(p, "underMaintenance")) continue;
            if (p.get("isFreeOrTrialOrPremium").getAsInt() == 3 && !premiumAllowed) continue;
            return p;
        }
        return null;
    }

    private static String lapsedMessage(Device d) {
        if (d.lapsedTier == 3) return "Your premium subscription has expired. Renew premium to keep using premium servers.";
        return "Premium servers need an active premium plan. Choose a free server or buy premium.";
    }

    private Reply userPass(Device d, JsonObject req, boolean premium) {
        JsonObject pool = findPool(obj(req, "userSelectedPoolObj"));
        if (pool == null) return refuse(200, "UNKNOWN_POOL", "selected server is unknown");
        boolean allowed = premiumAccess(d) || bool(req, "rewardButtonClicked");
        if (premium && !allowed) return reset(d, lapsedMessage(d));
        if (pool.get("isFreeOrTrialOrPremium").getAsInt() == 3 && !allowed) {
            return reset(d, str(pool, "displayString") + " is a premium server. Choose a free server or buy premium.");
        }
        boolean force = bool(pool, "underMaintenance");
        if (force) {
            pool = firstRoute(allowed);
            if (pool == null) return refuse(200, "NO_ROUTE", "no server is available");
        }
        TunnelNode node = nodes.get(str(pool, "openConnectNode"));
        if (node == null) return refuse(200, "NO_NODE", "server has no OpenConnect node");
        Session s = openSession(d, pool, node, false);
        JsonObject r = new JsonObject();
        r.addProperty("username", s.username);
        r.addProperty("password", s.password);
        r.addProperty("nodeIP", "127.0.0.1");
        r.addProperty("nodePort", node.port);
        r.addProperty("maxSessionTimeMilliSeconds", s.maxMillis);
        r.addProperty("intPkAppLegSessionID", s.id);
        r.addProperty("forceSelectFirstRoute", force);
        return new Reply(r, "session " + s.id + " user=" + s.username + " node=" + node.id + ":" + node.port
                + " pool=" + str(pool, "displayString") + (force ? " forceSelectFirstRoute (maintenance)" : ""));
    }

    private Reply ssNode(Device d, JsonObject req) {
        boolean allowed = premiumAccess(d) || bool(req, "rewardButtonClicked");
        JsonObject pool = findPool(obj(req, "userSelectedPoolObj"));
        if (pool == null) return refuse(200, "UNKNOWN_POOL", "selected server is unknown");
        if (pool.get("isFreeOrTrialOrPremium").getAsInt() == 3 && !allowed) {
            return refuse(200, "PREMIUM_POOL", str(pool, "displayString") + " is a premium server");
        }
        boolean force = bool(pool, "underMaintenance");
        if (force) {
            pool = firstRoute(allowed);
            if (pool == null) return refuse(200, "NO_ROUTE", "no server is available");
        }
        TunnelNode node = nodes.get(str(pool, "shadowsocksNode"));
        if (node == null) return refuse(200, "NO_NODE", "server has no Shadowsocks node");
        Session s = openSession(d, pool, node, true);
        JsonObject r = new JsonObject();
        r.addProperty("nodeIP", "127.0.0.1");
        r.addProperty("nodePort", node.port);
        r.addProperty("password", s.password);
        r.addProperty("security", node.cipher);
        r.addProperty("maxSessionTimeMilliSeconds", s.maxMillis);
        r.addProperty("intPkAppLegSessionID", s.id);
        r.addProperty("forceSelectFirstRoute", force);
        return new Reply(r, "ss session " + s.id + " node=" + node.id + ":" + node.port + " cipher=" + node.cipher
                + " pool=" + str(pool, "displayString") + (force ? " (maintenance, first route)" : ""));
    }

    private Session openSession(Device d, JsonObject pool, TunnelNode node, boolean shadowsocks) {
        for (Session old : sessions.values()) {
            if (old.live && old.device == d) end(old, "superseded");
        }
        Session s = new Session();
        s.id = nextSessionId++;
        s.device = d;
        s.pool = pool;
        s.node = node;
        s.shadowsocks = shadowsocks;
        s.username = shadowsocks ? SS_USER : "u" + token(9).toLowerCase();
        s.password = shadowsocks ? d.ssPassword : token(16);
        s.maxMillis = lng(settings, premiumAccess(d) ? "premiumMaxSessionTimeMilliSeconds" : "freeMaxSessionTimeMilliSeconds");
        s.created = s.lastSeen = System.currentTimeMillis();
        s.expiry = timers.schedule(() -> {
            synchronized (BackendServer.this) {
                if (s.live) end(s, "expired");
            }
        }, s.maxMillis, TimeUnit.MILLISECONDS);
        sessions.put(s.id, s);
        return s;
    }

    private void end(Session s, String state) {
        s.live = false;
        s.state = state;
        if (s.expiry != null) s.expiry.cancel(false);
        int closed = s.node.closeSession(s.id);
        log("session %d (%s) ended: %s, closed %d connection(s), node echoed %d bytes", s.id, s.device.deviceID,
                state, closed, s.relayed.get());
    }

    /** Called by a node for each handshake line; registers the socket with the session it opens. */
    synchronized Session admit(TunnelNode node, String line, Socket socket) throws Denied {
        String[] parts = line == null ? new String[0] : line.trim().split(" +");
        Session match = null;
        Session ended = null;
        try {
            if (parts.length == 3 && parts[0].equals("AUTH") && !node.isShadowsocks()) {
                for (Session s : sessions.values()) {
                    if (!s.shadowsocks && s.node == node && s.username.equals(parts[1]) && s.password.equals(parts[2])) {
                        if (s.live) match = s;
                        else ended = s;
                    }
                }
            } else if (parts.length == 3 && parts[0].equals("SS") && node.isShadowsocks()) {
                if (!parts[1].equalsIgnoreCase(node.cipher)) throw new Denied("cipher " + parts[1] + " not offered here");
                for (Session s : sessions.values()) {
                    if (s.shadowsocks && s.node == node && s.password.equals(parts[2])) {
                        if (s.live) match = s;
                        else ended = s;
                    }
                }
            } else {
                throw new Denied(node.isShadowsocks() ? "expected SS <cipher> <password>" : "expected AUTH <username> <password>");
            }
            if (match == null) {
                throw new Denied(ended != null ? "session " + ended.id + " has ended (" + ended.state + ")" : "unknown credentials");
            }
        } catch (Denied d) {
            log("node %s:%d handshake '%s' -> DENIED %s", node.id, node.port,
                    parts.length > 0 ? parts[0] : "", d.getMessage());
            throw d;
        }
        node.register(match.id, socket);
        log("node %s:%d %s -> OK session %d (%s)", node.id, node.port, parts[0], match.id, match.device.deviceID);
        return match;
    }

    // ---------------------------------------------------------------- session reports

    private Session findSession(Device d, JsonObject req) {
        Session s = sessions.get(lng(req, "intPkAppLegSessionID"));
        if (s != null && s.device == d) return s;
        if (SS_USER.equals(str(req, "username"))) {
            // the app reports every Shadowsocks session under the same fixed id: use the latest one
            Session latest = null;
            for (Session c : sessions.values()) if (c.device == d && c.shadowsocks) latest = c;
            return latest;
        }
        return null;
    }

    private Reply sessionReport(Device d, String action, JsonObject req) {
        Session s = findSession(d, req);
        if (s == null) return refuse(200, "UNKNOWN_SESSION", "no session " + lng(req, "intPkAppLegSessionID") + " for this device");
        long now = System.currentTimeMillis();
        switch (action) {
            case "successConnectCall":
                if (!s.live) return refuse(200, "SESSION_ENDED", "session " + s.id + " has ended (" + s.state + ")");
                s.state = "connected";
                s.connectedAt = s.lastSeen = now;
                break;
            case "failedConnectCall":
                if (s.live) end(s, "failed");
                break;
            case "keepAliveCall":
                if (!s.live) return refuse(200, "SESSION_ENDED", "session " + s.id + " has ended (" + s.state + ")");
                s.lastSeen = now;
                break;
            default: // disconnectCall
                s.reportedBytes = lng(req, "totalDataTransferInBytes");
                s.reportedSeconds = lng(req, "totalConnectedTimeInSeconds");
                if (s.live) end(s, "disconnected");
                break;
        }
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("intPkAppLegSessionID", s.id);
        r.addProperty("state", s.state);
        r.addProperty("relayedBytes", s.relayed.get());
        if (s.live) r.addProperty("remainingMilliSeconds", Math.max(0, s.created + s.maxMillis - now));
        String note = "session " + s.id + " " + s.state + " relayed=" + s.relayed.get();
        if (action.equals("disconnectCall")) {
            r.addProperty("totalDataTransferInBytes", s.reportedBytes);
            r.addProperty("totalConnectedTimeInSeconds", s.reportedSeconds);
            note += " reportedBytes=" + s.reportedBytes + " reportedSeconds=" + s.reportedSeconds;
        }
        return new Reply(r, note);
    }

    // ---------------------------------------------------------------- issue reports, premium

    private Reply reportIssue(Device d, JsonObject req) {
        String text = str(req, "reportIssueString").trim();
        if (text.isEmpty()) return refuse(200, "EMPTY_REPORT", "report text is empty");
        reports.add(d.deviceID + ": " + text);
        log("REPORT #%d from %s (intPkDeviceID %d): %s", reports.size(), d.deviceID, d.intPkDeviceID, text);
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("reportID", reports.size());
        r.addProperty("message", "Issue reported");
        return new Reply(r, "report #" + reports.size() + " stored");
    }

    private Reply subscribe(Device d, JsonObject req) {
        JsonObject receipt = obj(req, "googleSubscriptionReceiptObj");
        if (receipt == null) return refuse(200, "NO_RECEIPT", "purchase receipt missing");
        // the store's check of the receipt: like the billing stand-in, nothing is paid outside tests
        if (!testPurchasesEnabled) return refuse(200, "NOT_VERIFIED", "the store does not confirm this purchase");
        String productId = str(receipt, "productId");
        String period = null;
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (str(e.getAsJsonObject(), "productId").equals(productId)) period = str(e.getAsJsonObject(), "period");
        }
        if (period == null) return refuse(200, "UNKNOWN_PRODUCT", "product '" + productId + "' is not sold");
        // purchaseState in a store purchase's JSON: 0 purchased, anything else (cancelled, pending) is not paid
        if (!receipt.has("purchaseState") || lng(receipt, "purchaseState") != 0) {
            return refuse(200, "NOT_PURCHASED", "purchase state " + str(receipt, "purchaseState") + " is not purchased");
        }
        String token = str(receipt, "purchaseToken");
        if (token.isEmpty()) return refuse(200, "NO_PURCHASE_TOKEN", "purchase token missing");
        String owner = tokenOwners.get(token);
        if (owner != null && !owner.equals(d.deviceID)) {
            return refuse(200, "TOKEN_IN_USE", "purchase already belongs to another device");
        }
        if (owner == null) {
            long base = Math.max(System.currentTimeMillis(), d.tier == 3 ? d.expiry : 0);
            LocalDateTime from = LocalDateTime.ofInstant(Instant.ofEpochMilli(base), ZoneId.systemDefault());
            d.expiry = from.plus(Period.parse(period)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
            tokenOwners.put(token, d.deviceID);
        } else if (d.expiry <= System.currentTimeMillis()) {
            return refuse(200, "EXPIRED", "this purchase has expired");
        }
        d.tier = 3;
        d.lapsedTier = 0;
        d.productId = productId;
        d.orderId = str(receipt, "orderId");
        d.purchaseToken = token;
        JsonObject r = new JsonObject();
        r.addProperty("success", true);
        r.addProperty("isFreeOrTrialOrPremium", 3);
        r.addProperty("productID", productId);
        r.addProperty("expiryDate", expiryText(d));
        return new Reply(r, "premium " + productId + " until " + expiryText(d));
    }

    // ---------------------------------------------------------------- helpers

    private Reply reset(Device d, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("resetSessionAndStartOver", true);
        r.addProperty("resetSessionMessage", message);
        return new Reply(r, "resetSessionAndStartOver (tier " + d.tier + "): " + message);
    }

    private static Reply refuse(int code, String errorCode, String message) {
        JsonObject r = new JsonObject();
        r.addProperty("success", false);
        r.addProperty("errorCode", errorCode);
        r.addProperty("message", message);
        Reply reply = new Reply(r, "refused " + errorCode + ": " + message);
        reply.code = code;
        return reply;
    }

    private synchronized byte[] flag(String code) {
        for (JsonObject p : pools) {
            if (!str(p, "flag").equals(code)) continue;
            return flags.computeIfAbsent(code, c -> {
                BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode(str(p, "flagColor")).getRGB();
                for (int y = 0; y < img.getHeight(); y++) {
                    for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                return out.toByteArray();
            });
        }
        return null;
    }

    private String token(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }

    static void log(String format, Object... args) {
        System.out.println("[backend " + LocalTime.now().withNano(0) + "] " + String.format(format, args));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long lng(JsonObject o, String key) {
        try {
            return o.get(key).getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean bool(JsonObject o, String key) {
        try {
            return o.get(key).getAsBoolean();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }
}
