package app.freecall.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.host.AppTest;
import java.util.Map;
import org.junit.Test;

/** A session over OpenConnect: both summaries rate it; split tunneling waits for the disconnect. */
public class SummaryTest extends AppTest {
    @Test
    public void summariesSendTheRatingAndSplitTunnelingWaitsForDisconnect() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue", "click ImageViewConnect");

        String connected = waitFor("=== ConnectedActivity", 15000);
        assertTrue(connected.contains("[tv_rating_stars] \"0.0 Stars\""));
        assertTrue(run("tap rating_bar 10").contains("[tv_rating_stars] \"1.0 Stars\""));
        assertTrue(run("tap rating_bar 70").contains("[tv_rating_stars] \"4.0 Stars\""));
        run("click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): Connected FeedBack4.0"));
        run("click btn_go_back", "click btn_go_back");
        waitFor("[textViewVPNStatus] \"Connected\"", 15000);

        String refused = run("click iv_menu", "click rl_split_tunneling");
        assertTrue(refused.contains("Please disconnect the VPN to change the setting."));
        assertFalse(run("click ok_btn").contains("--- dialog"));

        run("click ImageViewConnect");
        String disconnected = waitFor("=== DisConnectedActivity", 10000);
        assertTrue(disconnected, disconnected.matches("(?s).*\\[tv_duration\\] \"0:[0-9]+\".*"));
        run("tap rating_bar 100", "click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): DisConnected FeedBack5.0"));
    }
}
