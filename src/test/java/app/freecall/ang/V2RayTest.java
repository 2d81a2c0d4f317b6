/*
 * Tests the Shadowsocks connection through the V2Ray service, with the backend's useSsOnly setting
 * on, by chaining helpers. freeScreen reaches the Ready status, tapConnect taps connect and goes
 * back from the Connected summary, and freeConnected waits until speeds are shown. The assertions
 * read four sources: the screen text, the printed log (backend actions, service lifecycle,
 * toasts), the stored defaults and the MMKV server store. The last test skips the device: it
 * builds the two view models directly, sends broadcast keys through MessageUtil and idles the main
 * looper by hand.
 */
package app.freecall.ang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.freecall.Application;
import app.freecall.activity.FreeConnectActivity;
import app.freecall.ang.dto.ServerConfig;
import app.freecall.ang.service.V2RayServiceManager;
import app.freecall.ang.util.MessageUtil;
import app.freecall.ang.util.MmkvManager;
import app.freecall.ang.viewmodel.ConnectViewModel;
import app.freecall.ang.viewmodel.SplashViewModel;
import app.host.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Map;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shadowsocks over the V2Ray service, with the backend's useSsOnly set. */
public class V2RayTest extends AppTest {
    /**
     * The status view's id as it is printed, followed by a quoted value such as "Ready".
     */
    private static final String STATUS = "[textViewVPNStatus] ";
    /** From the launcher to the free connect screen. */
    private void freeScreen(Map<String, Object> settings) throws Exception {
        start(settings);
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue");
        // Ready on the free connect screen marks the point where connecting can start.
        waitFor(STATUS + "\"Ready\"", 15000);
    }

    /** Taps connect; the Connected summary opens 2 s later over the screen that waits for the service. */
    private void tapConnect() {
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 15000);
        // Leaves the summary so that the free connect screen is back on top for the status checks.
        run("click btn_go_back");
    }

    /** A free user connected, with speeds shown. */
    private String freeConnected() throws Exception {
        freeScreen(Map.of("useSsOnly", true));
        tapConnect();
        waitFor(STATUS + "\"Connected\"", 30000);
        // A rate ending in KB/s on screen means the tunnel is carrying traffic.
        return waitFor("KB/s\"", 15000);
    }

    @Test
    public void freeUserConnectsAndDisconnects() throws Exception {
        String screen = freeConnected();
        assertTrue(log().contains("action=getSSNode"));
        // The VPN consent screen was asked for, which the Device answers by allowing it.
        assertTrue(device.externalIntents.stream().anyMatch(i -> i.getComponent() != null
                && i.getComponent().getPackageName().equals("com.android.vpndialogs")));
        // Both rates must start with a digit from 1 to 9, so a rate of zero fails the match.
        assertTrue(screen, screen.matches("(?s).*\\[tv_up_vol] \"[1-9][0-9.]* KB/s\".*\\[tv_down_vol] \"[1-9][0-9.]* KB/s\".*"));
        // The connection start time is stored while connected and is compared with the end time
        // after disconnecting.
        long since = Application.getInstance().defaults.getConnectionUnixTime();
        assertTrue(since > 0);

        // Tapping connect again while connected disconnects.
        run("click ImageViewConnect");
        waitFor("=== DisConnectedActivity", 15000);
        assertTrue(log().contains("* service destroyed: V2RayVpnService"));
        assertTrue(Application.getInstance().defaults.getEndConnectionInMillis() >= since);
        run("click btn_go_back");
        waitFor(STATUS + "\"Ready\"", 15000);
    }

    @Test
    public void premiumUserConnectsAndDisconnects() throws Exception {
        // Purchases are paid only for the subscription steps, and the finally block turns this off
        // again even if a step fails.
        payPurchases(true);
        try {
            start(Map.of("useSsOnly", true));
            agreeAndWait("PostSplashActivity");
            run("click textViewUpgradeToPremium");
            waitFor("=== PremiumActivity", 15000);
            run("click item_one_month");
            waitFor("[tv_one_price]", 15000); // the plan details have loaded
            run("click btn_subscribe");
            waitFor("Subscription Verified", 30000);
            run("click ok_btn");
            waitFor("=== PremiumConnectActivity", 30000);
        } finally {
            payPurchases(false);
        }
        // On the premium screen the top view toggles the connection; the first tap connects.
        run("click ll_top_view");
        waitFor("KB/s\"", 30000);
        // A premium connection also creates the keep-alive service and reports success to the
        // backend.
        waitPrinted("* service created: KeepAliveService", "action=successConnectCall");

        run("click ll_top_view");
        // The second tap disconnects, which needs the backend call and both services destroyed.
        String log = waitPrinted("action=disconnectCall", "* service destroyed: V2RayVpnService",
                "* service destroyed: KeepAliveService");
        // The backend's reply names the session it closed.
        assertTrue(log.matches("(?s).*action=disconnectCall .*-> session \\d+ disconnected.*"));
        assertTrue(Application.getInstance().defaults.getEndConnectionInMillis() > 0);
    }

    @Test
    public void restartWhileConnectedLandsOnConnectedScreen() throws Exception {
        freeConnected();
        run("back");
        waitFor("=== home screen", 5000);
        // Everything printed before the relaunch is skipped, so only output after this mark is
        // checked.
        int mark = log().length();
        run("launch");
        waitFor(STATUS + "\"Connected\"", 30000);
        device.run(9000); // longer than Splash's hand-off delay after an init reply
        // A wait of 0 only checks the current screen, so the status must still be Connected after
        // the delay.
        waitFor(STATUS + "\"Connected\"", 0);
        // A relaunch while connected must never pass through the post-splash screen.
        assertFalse(log().substring(mark).contains("PostSplashActivity"));
    }

    @Test
    public void backendErrorAndRefusingNodeReturnToReady() throws Exception {
        // a session of 1 ms has ended before the node sees it: the node refuses the password
        freeScreen(Map.of("useSsOnly", true, "freeMaxSessionTimeMilliSeconds", 1));
        tapConnect();
        // The toast is awaited in the printed log because it may come after the status has
        // changed.
        waitPrinted("* toast: \"Connection failed");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
                .matches("Connection failed: DENIED session \\d+ has ended \\(expired\\)"));
        waitFor(STATUS + "\"Ready\"", 15000);

        // With the backend closed, the next connect gets a server error from the app's SS backend
        // call.
        backend.close();
        tapConnect(); // the error may come after the summary has opened over the screen
        // The pattern [^=]* allows no new screen header between the Ready status and the snackbar,
        // so both belong to the same screen.
        assertTrue(waitPrinted("(SS BE) Server Error").matches("(?s).*\\[textViewVPNStatus] \"Ready\"[^=]*\\[snackbar_text] \"\\(SS BE\\) Server Error.*"));
    }

    @Test
    public void saveServerStoresTheShadowsocksOutboundTheServiceRuns() throws Exception {
        freeScreen(Map.of("useSsOnly", true));
        FreeConnectActivity screen = (FreeConnectActivity) device.topActivity();
        // Addresses are given with spaces around them; the assertions below show that the stored
        // outbound has them trimmed.
        assertTrue(screen.saveServer("shadow_socks", " 10.0.0.1 ", 8388, "pw1", "AES-256-GCM"));
        assertTrue(screen.saveServer("shadow_socks", " 10.0.0.2 ", 8389, "pw2", "CHACHA20-IETF-POLY1305"));

        // one entry under the fixed guid, selected for startv2Ray
        assertEquals("SHADOWSOCKS", MmkvManager.INSTANCE.getSelectedServer());
        // The second save replaces the first under the fixed guid instead of adding a second
        // entry.
        assertEquals(1, MmkvManager.INSTANCE.decodeServerList().size());
        ServerConfig saved = MmkvManager.INSTANCE.decodeServerConfig("SHADOWSOCKS");
        assertEquals("shadow_socks", saved.getRemarks());
        JsonObject config = JsonParser.parseString(V2RayServiceManager.INSTANCE.getV2rayConfigJson("SHADOWSOCKS")).getAsJsonObject();
        JsonObject outbound = config.getAsJsonArray("outbounds").get(0).getAsJsonObject();
        assertEquals("shadowsocks", outbound.get("protocol").getAsString());
        assertEquals("proxy", outbound.get("tag").getAsString());
        JsonObject server = outbound.getAsJsonObject("settings").getAsJsonArray("servers").get(0).getAsJsonObject();
        // The later save wins: its address is trimmed, its port and password are kept, and its
        // method is lowercased.
        assertEquals("10.0.0.2", server.get("address").getAsString());
        assertEquals(8389, server.get("port").getAsInt());
        assertEquals("pw2", server.get("password").getAsString());
        assertEquals("chacha20-ietf-poly1305", server.get("method").getAsString());
        JsonObject stream = outbound.getAsJsonObject("streamSettings");
        assertEquals("tcp", stream.get("network").getAsString());
        // A plain TCP stream with an empty security value.
        assertEquals("", stream.get("security").getAsString());
        assertEquals("socks", config.getAsJsonArray("inbounds").get(0).getAsJsonObject().get("protocol").getAsString());
    }

    @Test
    public void broadcastKeysSetRunningStateAndSpeeds() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Both view models are built on the bare application, with no activity or device involved.
        ConnectViewModel screen = new ConnectViewModel(app);
        SplashViewModel splash = new SplashViewModel(app);
        screen.startListenBroadcast();
        splash.startListenBroadcast();
        // Each key is paired with the running state it must leave behind. For example, key 11 must
        // set running to true and key 12 must set it to false.
        int[] keys = {11, 12, 31, 32, 41};
        boolean[] running = {true, false, true, false, false};
        for (int i = 0; i < keys.length; i++) {
            // The flag is first set to the opposite value, so the assertion can only pass if the
            // broadcast changed it.
            screen.isRunning().setValue(!running[i]);
            splash.isRunning().setValue(!running[i]);
            MessageUtil.INSTANCE.sendMsg2UI(app, keys[i], "refused");
            // Broadcasts reach their receivers only when the paused main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("key " + keys[i], running[i], screen.isRunning().getValue());
            assertEquals("key " + keys[i], running[i], splash.isRunning().getValue());
        }
        // The latest toast is the message sent with the keys, preceded by the failure prefix.
        assertEquals("Connection failed: refused", ShadowToast.getTextOfLatestToast());
        // Key 61 carries the speed text, which is stored unchanged in the connected stats.
        MessageUtil.INSTANCE.sendMsg2UI(app, 61, "3.0 KB/s - 4.0 KB/s");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3.0 KB/s - 4.0 KB/s", screen.getConnectedStatsData().getValue());
    }
}
