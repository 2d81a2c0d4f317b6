package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.freecall.Application;
import app.host.AppTest;
import app.host.TestBackend;
import app.utils.UserDefaults;
import java.util.Map;
import org.junit.Test;

public class StartupTest extends AppTest {
    @Test
    public void termsAgreedReachesPostSplashWithServersStored() throws Exception {
        long startedSec = System.currentTimeMillis() / 1000;
        start(Map.of());
        // the fixed proxies don't resolve here: the ladder goes on to Firestore, with no retry control shown meanwhile
        device.command("click buttonContinue");
        for (int t = 0; t < 30000 && device.topActivity() instanceof SplashActivity; t += 100) {
            assertFalse(device.screenText(), device.screenText().contains("[tv_retry]"));
            device.run(100);
        }
        waitFor("=== PostSplashActivity", 1000);
        UserDefaults defaults = Application.getInstance().defaults;
        assertTrue(defaults.isAgreedOnTerms());
        assertEquals(5, defaults.getServerList().size());
        assertFalse(defaults.getFirebaseToken().isEmpty());
        assertTrue(defaults.getFirebaseDeviceID() > 0);
        assertTrue(defaults.getInstallUnixTime() >= startedSec);
        waitFor("[buttonContinue]", 15000);
        assertTrue(run("click buttonContinue").contains("=== FreeConnectActivity"));

        // a later launch skips the terms and reads the rate-us and ads configs; back leaves PostSplash for the connect screen
        assertTrue(run("back").contains("=== home screen"));
        assertTrue(run("launch").contains("=== SplashActivity"));
        waitFor("=== PostSplashActivity", 30000);
        assertEquals(7, defaults.getPopupPeriod());
        assertEquals(2, defaults.getInAppRatePopup());
        assertEquals(1, defaults.getAdsAfterDays());
        assertTrue(run("back").contains("=== FreeConnectActivity"));
    }

    @Test
    public void termsGateQuitPopupAndLinks() throws Exception {
        start(Map.of());
        assertTrue(run("click ImageViewCross").contains("[buttonQuit]"));
        assertFalse(run("click buttonCancel").contains("[buttonQuit]"));
        for (String[] link : new String[][] {{"Terms of Service", "terms-conditions"}, {"Privacy Policy", "privacy-policy"}}) {
            String shown = run("click tvBottomText " + link[0]);
            assertTrue(shown, shown.contains("=== another app: chooser VIEW https://app-site.example/" + link[1] + "/"));
            assertTrue(run("back").contains("=== PreSplashActivity"));
        }
        assertEquals(2, device.externalIntents.size());
        run("click ImageViewCross");
        assertTrue(run("click buttonQuit").contains("=== home screen"));
        assertFalse(Application.getInstance().defaults.isAgreedOnTerms());
        assertTrue(run("launch").contains("=== PreSplashActivity"));
    }

    @Test
    public void backendDownEndsInRetryThatRecovers() throws Exception {
        start(Map.of());
        Application.isOpenConnect = true; // as after an OpenConnect session: each attempt asks the tunnel service
        backend.close();
        device.command("click buttonContinue");
        waitFor("\"FreeCall VPN\"\n  [tv_retry]", 60000); // the ladder is used up: no progress left
        backend = new TestBackend(Map.of()); // back up; Firestore names its URL
        device.command("click tv_retry");
        waitFor("=== PostSplashActivity", 30000);
        assertEquals(5, Application.getInstance().defaults.getServerList().size());
        // the failed attempts' service connections went with them: a new tunnel sends no init of theirs
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue", "click ImageViewConnect");
        waitFor("=== ConnectedActivity", 10000);
        run("back");
        waitFor("[textViewVPNStatus] \"Connected\"", 10000);
        run("wait 1000");
        assertEquals(backend.log(), 1, backend.log().split("action=init").length - 1);
    }

    @Test
    public void postSplashRatesAndOpensPremium() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        assertTrue(run("click layoutRateUs").contains(
                "=== another app: VIEW https://play.google.com/store/apps/details?id=app.freecall.vpn"));
        assertTrue(run("back").contains("=== PostSplashActivity"));
        assertTrue(run("click textViewUpgradeToPremium").contains("=== PremiumActivity"));
        // opened with RootPage PostSplashActivity: back goes to the splash
        assertTrue(run("back").contains("=== SplashActivity"));
    }
}
