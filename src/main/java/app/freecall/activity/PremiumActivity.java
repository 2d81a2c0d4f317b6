/*
 * Lists the subscription plans and sends the chosen product id to SubscribeActivity. A caller may
 * pass a RootPage extra naming the screen to return to. It overrides the default
 * "PremiumConnectActivity" and is forwarded with each purchase under the same key. Leaving through
 * back calls goToRootPage, which routes connect-screen callers by the stored tier value and sends
 * any other root to SplashActivity. setupIAPView marks the card of the stored plan when the tier
 * value is 3.
 */
package app.freecall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityPremiumBinding;
import app.utils.UserDefaults;

public class PremiumActivity extends AppCompatActivity {

    private ActivityPremiumBinding binding;
    private View view;
    /**
     * Holds the return target name, which goToRootPage compares case-insensitively.
     */
    private String rootPage = "PremiumConnectActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        try {
            // Keep the default page when no root page was passed
            String page = getIntent().getStringExtra("RootPage");
            if (page != null) {
                rootPage = page;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        goToRootPage();
        super.onBackPressed();
    }


    public void goBack(View view) {
        goToRootPage();
    }

    /**
     * Both connect-screen roots resolve the same way: tier value 3 opens PremiumConnectActivity,
     * and anything else opens FreeConnectActivity. Any other root, such as "PostSplashActivity"
     * sent by PostSplashActivity, falls to the last branch and opens SplashActivity.
     */
    private void goToRootPage() {

        if (rootPage.equalsIgnoreCase("FreeConnectActivity")) {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            if (defaults.getIsFreeOrTrialOrPremium() == 3) {
                startActivity(new Intent(this, PremiumConnectActivity.class));
            } else {
                startActivity(new Intent(this, FreeConnectActivity.class));
            }
            finish();
        } else if (rootPage.equalsIgnoreCase("PremiumConnectActivity")) {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            if (defaults.getIsFreeOrTrialOrPremium() == 3) {
                startActivity(new Intent(this, PremiumConnectActivity.class));
            } else {
                startActivity(new Intent(this, FreeConnectActivity.class));
            }
            finish();
        } else {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    /**
     * The highlight runs only when the tier value is 3. The stored sku is compared
     * case-insensitively against the four item resources in order. Because the branches are
     * exclusive, at most one card gets the purchased background.
     */
    private void setupIAPView() {
        Log.wtf("-this", "199 SetupView");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String sku = defaults.getSku();

        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            Log.wtf("-this", "203 SetupView IF ");
            if (sku.equalsIgnoreCase(getString(R.string.item_one))) {
                Log.wtf("-this", "205 SetupView 1 month");
                binding.itemOneMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            } else if (sku.equalsIgnoreCase(getString(R.string.item_two))) {
                Log.wtf("-this", "208 SetupView 3 month");
                binding.itemThreeMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            } else if (sku.equalsIgnoreCase(getString(R.string.item_three))) {
                Log.wtf("-this", "211 SetupView 6 month");
                binding.itemSixMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            } else if (sku.equalsIgnoreCase(getString(R.string.item_four))) {
                Log.wtf("-this", "222 SetupView 12 month");
                binding.itemTwelveMonth.setBackground(getResources().getDrawable(R.drawable.purchased_background));
            }
        }
    }

    /**
     * The buy methods differ only in which item string is sent as "sku". rootPage goes along under
     * the RootPage key this screen itself reads, and this screen finishes so it does not sit under
     * the purchase flow.
     */
    public void buyOneMonth(View view) {
        Log.wtf("-this", "Premium SKU Sent : " + getString(R.string.item_one));
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("sku", getString(R.string.item_one));
        intent.putExtra("RootPage", rootPage);
        startActivity(intent);
        finish();
    }

    public void buyThreeMonth(View view) {
        Log.wtf("-this", "Premium SKU Sent : " + getString(R.string.item_two));
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("sku", getString(R.string.item_two));
        intent.putExtra("RootPage", rootPage);
        startActivity(intent);
        finish();
    }

    public void buySixMonths(View view) {
        Log.wtf("-this", "Premium SKU Sent : " + getString(R.string.item_three));
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("sku", getString(R.string.item_three));
        intent.putExtra("RootPage", rootPage);
        startActivity(intent);
        finish();
    }

    public void buyTwelveMonths(View view) {
        Log.wtf("-this", "Premium SKU Sent : " + getString(R.string.item_four));
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("sku", getString(R.string.item_four));
        intent.putExtra("RootPage", rootPage);
        startActivity(intent);
        finish();
    }
}
