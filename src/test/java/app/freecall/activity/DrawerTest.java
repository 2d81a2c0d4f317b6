/*
 * Drives the navigation drawer against the test backend, first as a free device and then as a paid
 * one. One test checks the account screen's hidden tap counters and the data dialog behind them.
 * The other checks the premium-only drawer entry, the FAQ, About and privacy screens, and the
 * intents that leave the app. tap and last are helpers: tap repeats clicks and returns only the
 * final screen, and last reads the newest outgoing intent.
 */
package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.host.AppTest;
import app.host.Device;
import java.util.Map;
import org.junit.Test;

public class DrawerTest extends AppTest {
    /**
     * Sends times - 1 clicks without collecting output, then one click through run, whose screen
     * text is returned. tap("mainLayout", 5) is four commands followed by one run; with times of 1
     * it is a single run.
     */
    private String tap(String id, int times) {
        for (int i = 1; i < times; i++) device.command("click " + id);
        return run("click " + id);
    }

    @Test
    public void accountHiddenTapsRevealDeviceThenFullData() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        String drawer = run("click buttonContinue", "click iv_menu");
        // A free device's drawer offers split tunneling but has no meme creator entry.
        assertTrue(drawer.contains("[rl_split_tunneling]") && !drawer.contains("rl_meme_creator"));
        String account = run("click rl_my_account");
        assertTrue(account.contains("[tv_type] \"Free user\"") && account.contains("[tv_expiry] \"Never\""));

        // six taps on either row together open the device id dialog, the fifth does not
        tap("ll_account_type", 3);
        assertFalse(tap("ll_expiry", 2).contains("--- dialog"));
        assertTrue(run("click ll_expiry").contains("[tvDeviceID] \"1001\""));
        // After the device ID dialog, mainLayout counts its own taps. The fifth does not show the
        // data dialog, and the sixth shows status 1 and the test backend's local base URL.
        assertFalse(tap("mainLayout", 5).contains("Base URL"));
        String data = run("click mainLayout");
        assertTrue(data.contains("[tvStatusID] \"1\""));
        assertTrue(data.contains("[tvURL] \"http://127.0.0.1:"));
        // The yes button closes the data dialog, leaving no dialog on screen.
        assertFalse(run("click yes_btn").contains("--- dialog"));

        assertTrue(run("click btn_buy_premium").contains("=== PremiumActivity"));
    }

    @Test
    public void infoScreensAndOutsideIntentsReturnToThePremiumScreen() throws Exception {
        start(Map.of());
        // Setting test billing to paid before the purchase starts makes the later subscribe
        // succeed.
        payPurchases(true); // a paid subscription makes this device premium
        agreeAndWait("PostSplashActivity");
        run("click textViewUpgradeToPremium", "click item_one_month");
        waitFor("[tv_one_price]", 10000); // the plan has loaded: subscribe can start the purchase
        device.command("click btn_subscribe");
        waitFor("Subscription Verified", 20000);
        device.command("click ok_btn");
        waitFor("=== PremiumConnectActivity", 30000);
        // Only the premium drawer lists the meme creator.
        assertTrue(run("click iv_menu").contains("[rl_meme_creator]"));

        String faq = run("click rl_faq", "click rlQuestion 2");
        assertTrue(faq.contains("[tvAns] \"Freecall VPN is secure and reliable.\""));
        // Clicking the same question again collapses it, so no answer text stays on screen.
        assertFalse(run("click rlQuestion 2").contains("tvAns"));
        assertTrue(run("back").contains("=== PremiumConnectActivity"));

        assertTrue(run("click iv_menu", "click rl_about").contains("[textViewVersion] \"Version: 1.1.56\""));
        assertTrue(run("click iv_back").contains("=== PremiumConnectActivity"));

        assertTrue(run("click iv_menu", "click rl_privacy_policy", "click tv_privacy_link")
                .contains("=== another app: VIEW https://"));
        // Two backs are needed: one leaves the outside app, and the other leaves the privacy
        // screen.
        assertTrue(run("back", "back").contains("=== PremiumConnectActivity"));

        run("click iv_menu", "click rl_share");
        Intent chooser = last();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a plain-text SEND intent in a chooser.
        assertTrue(Device.describe(chooser).contains("SEND type=text/plain"));
        run("back", "click iv_menu", "click rl_like_us");
        assertEquals("VIEW market://details?id=app.freecall.vpn", Device.describe(last()));
        assertTrue(run("back").contains("=== PremiumConnectActivity"));
    }

    /**
     * Returns the newest outgoing intent; with none recorded, the index is -1 and the call throws,
     * failing the test.
     */
    private Intent last() {
        return device.externalIntents.get(device.externalIntents.size() - 1);
    }
}
