/*
 * Tests subscription purchases with test billing, moving from the plan pages through the subscribe
 * screen. openPlan reaches a plan's priced page from the free connect screen. pay sets billing to
 * paid, subscribes and confirms the verified dialog. The tests check the stored status, SKU and
 * purchase token after buying, rebuying and replacing a plan, and after leaving unpaid.
 */
package app.freecall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.freecall.Application;
import app.host.AppTest;
import app.utils.UserDefaults;
import java.util.Map;
import org.junit.Test;

public class PremiumTest extends AppTest {
    private static UserDefaults defaults() { return Application.getInstance().defaults; }

    /** From the start through the free connect screen's Premium button to a plan's priced page. */
    private void openPlan(String plan) {
        agreeAndWait("PostSplashActivity");
        waitFor("[buttonContinue]", 15000);
        run("click buttonContinue", "click buttonUpgrade", "click " + plan);
        waitFor("[tv_one_price]", 10000);
    }

    /** Pays (test billing) for the plan shown, through the verified dialog to PremiumConnect. */
    private void pay() {
        // Billing is set to paid before subscribe so the purchase completes and is verified.
        payPurchases(true);
        run("click btn_subscribe");
        waitFor("Subscription Verified", 15000);
        run("click ok_btn");
        waitFor("=== PremiumConnectActivity", 15000);
    }

    @Test
    public void plansOpenSubscribeAndStayUnpaid() throws Exception {
        start(Map.of());
        agreeAndWait("PostSplashActivity");
        run("click textViewUpgradeToPremium", "click item_three_month");
        // The three-month plan shows $14.99 with its renewal and subscription texts.
        String sub = waitFor("\"$14.99\"", 10000);
        assertTrue(sub, sub.contains("renewed every three months") && sub.contains("three months subscription"));
        run("click btn_subscribe", "wait 1000");
        assertTrue(device.screenText().contains("=== SubscribeActivity"));
        assertEquals(1, defaults().getIsFreeOrTrialOrPremium());
        assertEquals("", defaults().getSku());
        // This path starts from the post-splash screen's upgrade link, so back returns to
        // AccountActivity.
        assertTrue(run("back").contains("=== AccountActivity")); // RootPage PostSplashActivity
    }

    @Test
    public void paidPurchaseIsVerifiedAndOpensPremiumConnect() throws Exception {
        start(Map.of());
        openPlan("item_one_month");
        pay();
        // A verified purchase stores status 3 and the monthly SKU, and the connect screen shows
        // Premium.
        assertEquals(3, defaults().getIsFreeOrTrialOrPremium());
        assertEquals("premium_monthly", defaults().getSku());
        assertTrue(device.screenText().contains("\"Premium\""));
    }

    @Test
    public void ownedPlanIsRefusedAndAnotherReplacesIt() throws Exception {
        start(Map.of());
        openPlan("item_six_month");
        pay();
        String token = defaults().getPurchaseToken();
        run("click ll_upgrade", "click item_six_month");
        waitFor("[tv_one_price]", 10000);
        run("click btn_subscribe");
        // Subscribing to the plan already owned makes no second purchase, so the stored token is
        // unchanged.
        waitFor("=== PremiumConnectActivity", 10000); // "Already Subscribed": no second purchase
        assertEquals(token, defaults().getPurchaseToken());
        run("click ll_upgrade", "click item_twelve_month");
        waitFor("[tv_one_price]", 10000);
        pay();
        assertEquals("premium_yearly", defaults().getSku());
        // Buying another plan stores the yearly SKU and a new purchase token.
        assertFalse(token.equals(defaults().getPurchaseToken()));
    }

    @Test
    public void memeCreatorOpensFromPremiumDrawer() throws Exception {
        start(Map.of());
        openPlan("item_one_month");
        pay();
        run("click iv_menu", "click rl_meme_creator");
        // The meme creator entry, shown only in the premium drawer, opens WelcomeScreenActivity.
        waitFor("=== WelcomeScreenActivity", 5000);
        assertTrue(run("back").contains("=== PremiumConnectActivity"));
    }
}
