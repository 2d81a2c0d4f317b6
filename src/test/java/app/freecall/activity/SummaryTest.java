package app.freecall.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import app.freecall.Application;
import app.host.AppTest;
import app.utils.UserDefaults;
import java.util.Map;
import org.junit.Test;

public class SummaryTest extends AppTest {
    /** Opens a summary as the connect screen does, the session having started 125 s ago. */
    private String open(Class<? extends Activity> summary) {
        UserDefaults defaults = Application.getInstance().defaults;
        defaults.setConnectionUnixTime(System.currentTimeMillis() - 125_000);
        defaults.save();
        Activity connect = device.topActivity();
        connect.startActivity(new Intent(connect, summary));
        return waitFor("=== " + summary.getSimpleName(), 5000);
    }

    @Test
    public void summariesShowDurationAndSendTheRating() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue");

        String connected = open(ConnectedActivity.class);
        assertTrue(connected, connected.matches("(?s).*\\[tv_duration\\] \"2:[5-9]\".*"));
        assertTrue(connected.contains("[tv_rating_stars] \"0.0 Stars\""));
        assertTrue(run("tap rating_bar 10").contains("[tv_rating_stars] \"1.0 Stars\""));
        assertTrue(run("tap rating_bar 70").contains("[tv_rating_stars] \"4.0 Stars\""));
        run("click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): Connected FeedBack4.0"));
        assertTrue(run("click btn_go_back").contains("=== ConnectedActivity"));
        assertTrue(run("click btn_go_back").contains("=== FreeConnectActivity"));

        open(DisConnectedActivity.class);
        run("tap rating_bar 100", "click btn_rate_us");
        waitFor("Thank you for your feedback!", 10000);
        assertTrue(backend.log().contains("): DisConnected FeedBack5.0"));
    }
}
