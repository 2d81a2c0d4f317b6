/*
 * Runs OpenConnect sessions from both connect screens against the test backend and checks the
 * screens, the stored times and the backend log. toFreeConnect goes from the start to the free
 * screen. toPremiumConnect must begin there, since it clicks that screen's upgrade button, and it
 * ends on the premium screen after a paid test purchase. waitForLog advances the device clock
 * until the backend log holds a text. The tests cover rating, the session totals and keep-alives,
 * refused credentials, premium and maintenance pools, session expiry, and backend or URL errors.
 */
package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.freecall.Application;
import app.host.AppTest;
import app.utils.UserDefaults;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Connect and disconnect over OpenConnect from the free and premium connect screens. */
public class OpenConnectTest extends AppTest {
    /**
     * Matches a summary duration whose first field is 0, such as "0:07".
     */
    private static final Pattern DURATION = Pattern.compile("\\[tv_duration\\] \"0:[0-9]+\"");

    private static UserDefaults defaults() { return Application.getInstance().defaults; }

    private void toFreeConnect() {
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue");
        waitFor("=== FreeConnectActivity", 10000);
    }

    /** Buys a plan (test billing) from the free screen and lands on the premium screen. */
    private void toPremiumConnect() {
        // The plan's price has to appear before paying, because the subscribe button is clicked
        // only after the plan loads.
        run("click buttonUpgrade", "click item_one_month");
        waitFor("[tv_one_price]", 10000);
        payPurchases(true);
        run("click btn_subscribe");
        waitFor("Subscription Verified", 15000);
        run("click ok_btn");
        waitFor("=== PremiumConnectActivity", 15000);
    }

    /** Waits up to ms for the backend's log to hold text; returns the log. */
    private String waitForLog(String text, long ms) {
        // Advances 200 ms per step, so a ms of 10000 allows 50 steps. The assertion message
        // carries the whole log when the text never appears.
        for (long t = 0; t < ms && !backend.log().contains(text); t += 200) device.run(200);
        assertTrue("expected \"" + text + "\" in the backend log:\n" + backend.log(), backend.log().contains(text));
        return backend.log();
    }

    /** Both summaries send their rating; split tunneling waits for the disconnect. */
    @Test
    public void freeUserConnectsRatesAndDisconnects() throws Exception {
        start(Map.of());
        toFreeConnect();
        run("click ImageViewConnect");
        String connected = waitFor("=== ConnectedActivity", 10000);
        assertTrue(connected.contains("[tv_rating_stars] \"0.0 Stars\""));
        // The stars follow the tap point: 10 gives 1.0 and 70 gives 4.0, and the last value is the
        // one sent as feedback.
        assertTrue(run("tap rating_bar 10").contains("[tv_rating_stars] \"1.0 Stars\""));
        assertTrue(run("tap rating_bar 70").contains("[tv_rating_stars] \"4.0 Stars\""));
        run("click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): Connected FeedBack4.0"));
        // Two go-back clicks close the summary and return to the free connect screen.
        run("click btn_go_back", "click btn_go_back");
        waitFor("kB\"", 20000); // counters move while connected
        assertTrue(defaults().getConnectionUnixTime() > 0);
        assertTrue(device.screenText().contains("[textViewVPNStatus] \"Connected\""));

        // While connected, split tunneling is refused with a dialog that ok_btn dismisses.
        String refused = run("click iv_menu", "click rl_split_tunneling");
        assertTrue(refused.contains("Please disconnect the VPN to change the setting."));
        assertFalse(run("click ok_btn").contains("--- dialog"));

        // Clicking connect while connected starts the disconnect and opens the summary screen.
        assertTrue(run("click ImageViewConnect").contains("\"Disconnecting\""));
        String summary = waitFor("=== DisConnectedActivity", 10000);
        assertTrue(summary, DURATION.matcher(summary).find());
        // The stored end time is never earlier than the connection time.
        assertTrue(defaults().getEndConnectionInMillis() >= defaults().getConnectionUnixTime());
        run("tap rating_bar 100", "click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): DisConnected FeedBack5.0"));
        run("click btn_go_back", "click btn_go_back");
        waitFor("[textViewVPNStatus] \"Ready\"", 10000);
    }

    @Test
    public void premiumSessionIsReportedToBackend() throws Exception {
        // A keep-alive delay of 1000 ms makes keep-alives appear within the few seconds the
        // session lasts.
        start(Map.of("keepAliveApiCallDelayMS", 1000));
        toFreeConnect();
        toPremiumConnect();
        run("click ll_top_view");
        waitFor("kB\"", 15000);
        // No log message may contain the stored password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains(defaults().getPassword()));
        // The session ID is read while connected and then matched against the backend's
        // per-session log lines.
        long id = defaults().getIntPkAppLegSessionID();
        waitForLog("action=keepAliveCall", 10000);
        // Waiting 2 s before disconnecting makes the session last at least 2 whole seconds.
        run("wait 2000", "click ll_top_view");
        String log = waitForLog("action=disconnectCall", 10000);
        assertTrue(log, log.contains("action=getPremiumUserpass"));
        for (String call : new String[] {"successConnectCall", "keepAliveCall"})
            assertTrue(log, Pattern.compile("action=" + call + " device=\\S+ -> session " + id + " connected").matcher(log).find());
        // the totals: bytes sent and echoed, whole seconds from the attempt to the end
        Matcher m = Pattern.compile("session " + id + " disconnected relayed=[0-9]+ reportedBytes=([0-9]+) reportedSeconds=([0-9]+)").matcher(log);
        assertTrue(log, m.find());
        assertTrue(log, Long.parseLong(m.group(1)) >= 2 * 4096);
        // Reported seconds are the integer division of the stored end time minus the init time by
        // 1000. For example, 2500 ms reports 2.
        assertEquals((defaults().getEndConnectionInMillis() - defaults().getInitConnectionInMillis()) / 1000, Long.parseLong(m.group(2)));
        assertTrue(log, Long.parseLong(m.group(2)) >= 2);
        // the keep-alives end with the session
        run("wait 1500");
        // The split count is one more than the number of keep-alive calls; only the comparison
        // matters.
        int keepAlives = backend.log().split("action=keepAliveCall").length;
        run("wait 3000");
        // An equal count 3 s later, with a 1 s delay, means no keep-alive followed the disconnect.
        assertEquals(keepAlives, backend.log().split("action=keepAliveCall").length);
    }

    @Test
    public void refusedCredentialsEndTheAttempt() throws Exception {
        // sessions that end at once: the node refuses the credentials they were issued
        start(Map.of("freeMaxSessionTimeMilliSeconds", 1, "premiumMaxSessionTimeMilliSeconds", 1));
        toFreeConnect();
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back"); // the refusal may come before or after the summary opens over the screen
        String printed = waitPrinted("(VPN Server Auth) VPN Server Connection Failed", "[message] \"session");
        // The [^=]* gaps cannot cross an "===" screen header, so Ready, the auth failure and the
        // dialog's expiry message all fall within one screen's text.
        assertTrue(printed, printed.matches("(?s).*\\[textViewVPNStatus] \"Ready\"[^=]*\\(VPN Server Auth\\)[^=]*"
                + "\"Authentication failed\"\\s*\\[message] \"session \\d+ has ended \\(expired\\)\".*"));
        // button1 is the alert dialog's positive button.
        run("click button1");
        toPremiumConnect();
        run("click ll_top_view");
        waitForLog("action=failedConnectCall", 10000);
        // On the premium screen, the refusal is reported as a failed connect call and shown as a
        // toast.
        assertTrue(ShadowToast.showedToast("VPN Server Connection Failed, please try again later."));
    }

    @Test
    public void premiumPoolAndMaintenanceDialogs() throws Exception {
        start(Map.of());
        toFreeConnect();
        // a premium pick held by a free device (stored as the Location screen stores one)
        defaults().setSelectedServerPosition(3);
        defaults().setServerListPosition(4);
        defaults().setRoutePrefix("Japan");
        defaults().save();
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back");
        waitFor("Japan is a premium server", 10000);
        assertTrue(run("click ok_btn").contains("[textViewVPNStatus] \"Ready\"")); // the attempt is over
        run("click ll_location");
        waitFor("=== LocationActivity", 10000);
        run("click tv_name 3"); // Netherlands, under maintenance
        waitFor("=== FreeConnectActivity", 10000);
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back");
        waitFor("under maintenance", 10000);
        assertTrue(run("click ok_btn").contains("[textViewVPNStatus] \"Ready\""));
        // Maintenance adds pool 3 to the remove list and resets the pick to position 0, United
        // States.
        assertEquals(List.of(3), defaults().getSelectedServerPositionForRemove());
        assertEquals(0, defaults().getSelectedServerPosition());
        assertEquals("United States", defaults().getRoutePrefix());

        // premium as stored, lapsed at the backend: its reset dialog ends the attempt
        defaults().setIsFreeOrTrialOrPremium(3);
        defaults().save();
        run("click iv_menu", "click rl_faq", "back");
        waitFor("=== PremiumConnectActivity", 10000);
        run("click ll_top_view");
        waitFor("Premium servers need an active premium plan", 10000);
        assertTrue(run("click ok_btn").contains("[ll_top_view]"));

        // with no stored server, connect leads to the location page on both screens
        defaults().setServerList("[]");
        defaults().save();
        assertTrue(run("click ll_top_view").contains("=== LocationActivity"));
        assertEquals("Please select location", ShadowToast.getTextOfLatestToast());
        defaults().setIsFreeOrTrialOrPremium(1);
        defaults().save();
        run("back");
        assertTrue(run("click ImageViewConnect").contains("=== LocationActivity"));
    }

    @Test
    public void sessionExpiryDisconnectsAndNotifies() throws Exception {
        // A free session of 6000 ms ends on its own within the 20 s wait.
        start(Map.of("freeMaxSessionTimeMilliSeconds", 6000));
        toFreeConnect();
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back");
        String screen = waitFor("Session Expired. Please reconnect to continue", 20000);
        assertTrue(screen, screen.contains("[textViewVPNStatus] \"Ready\""));
    }

    @Test
    public void baseUrlAndBackendErrorsShowSnackbars() throws Exception {
        start(Map.of());
        toFreeConnect();
        String url = defaults().getBase_url();
        // A base URL that does not parse fails the attempt with a snackbar, and the status stays
        // Ready.
        defaults().setBase_url("not a url");
        defaults().save();
        run("click ImageViewConnect");
        String screen = waitFor("(Proxy URL is empty)", 5000);
        assertTrue(screen, screen.contains("[textViewVPNStatus] \"Ready\""));
        waitFor("=== ConnectedActivity", 10000);
        run("back");
        defaults().setBase_url(url);
        defaults().save();
        // Closing the backend makes the next attempt fail with a server error.
        backend.close();
        run("click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back"); // the error may come before or after the summary opens over the screen
        String printed = waitPrinted("(BE)Server Error");
        assertTrue(printed, printed.matches("(?s).*\\[textViewVPNStatus] \"Ready\"[^=]*\\(BE\\)Server Error.*"));
    }
}
