/*
 * Shows a screen after the splash that tries to display an app-open ad and only then reveals the
 * continue button. init schedules the first ad attempt on the main thread 4 seconds after
 * creation. If OpenAdManager reports a failure, waitForAnotherLoader retries once 3 seconds later,
 * and both of that retry's callbacks reveal the button. From here the user can continue to
 * FreeConnectActivity, open the premium screen, rate the app, or go back, which routes by the
 * stored tier value.
 */
package app.freecall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.freecall.Application;
import app.freecall.OpenAdCallback;
import app.freecall.OpenAdManager;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityPostSplashBinding;
import app.utils.UserDefaults;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PostSplashActivity extends BaseActivity {

    ActivityPostSplashBinding binding;
    private View view;
    /**
     * Button taps are logged under the single event "after_splash_button_clicked", with the tapped
     * button as a parameter.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPostSplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        new UserDefaults(getApplicationContext());
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The runnable runs on the main looper, so the callbacks can touch binding views directly. A
     * dismissed ad ends the wait, while a failure hands off to the one retry instead of showing
     * the button.
     */
    private void init(){
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> OpenAdManager.getInstance(Application.getInstance()).showAdIfAvailable(this,
                            new OpenAdCallback() {
                                @Override
                                public void onDismiss() {
                                    binding.buttonContinue.setVisibility(View.VISIBLE);
                                    binding.tvLoadingAd.setVisibility(View.GONE);
                                    hideLoading();
                                }

                                @Override
                                public void onFailed() {
                                    waitForAnotherLoader();
                                }
                            }), 4000);
    }


    /**
     * This is the second and last attempt. Dismissal and failure both leave the same state: button
     * visible, loading text gone. If both loads fail at once, that happens about 7 seconds after
     * onCreate.
     */
    void waitForAnotherLoader(){
        new Handler(Looper.getMainLooper())
                .postDelayed(() -> OpenAdManager.getInstance(Application.getInstance()).showAdIfAvailable(this,
                        new OpenAdCallback() {
                            @Override
                            public void onDismiss() {
                                binding.buttonContinue.setVisibility(View.VISIBLE);
                                binding.tvLoadingAd.setVisibility(View.GONE);
                                hideLoading();
                            }

                            @Override
                            public void onFailed() {

                                binding.buttonContinue.setVisibility(View.VISIBLE);
                                binding.tvLoadingAd.setVisibility(View.GONE);
                                hideLoading();
                            }
                        }), 3000);
    }

    public void ratingRateClicked(View view) {
        // The rating button opens the playstore_url string resource through an ACTION_VIEW intent.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
    }

    /**
     * The RootPage value "PostSplashActivity" matches neither page that
     * PremiumActivity.goToRootPage checks for, so backing out of the premium screen opens
     * SplashActivity.
     */
    public void BuyPremiumClicked(View view) {
        Bundle params = new Bundle();
        params.putString("screen_name", "AfterSplashActivity");
        params.putString("button_clicked", "Premium");
        mFirebaseAnalytics.logEvent("after_splash_button_clicked", params);

        Intent intent = new Intent(this, PremiumActivity.class);
        intent.putExtra("RootPage", "PostSplashActivity");
        startActivity(intent);
        finish();

    }

    public void ContinueWithAdsClicked(View view) {
        Bundle params = new Bundle();
        params.putString("screen_name", "AfterSplashActivity");
        params.putString("button_clicked", "Continue");
        mFirebaseAnalytics.logEvent("after_splash_button_clicked", params);

        // Disabling the button before finishing keeps a second tap from starting another
        // FreeConnectActivity while this screen is closing.
        binding.buttonContinue.setEnabled(false);
        binding.buttonContinue.setClickable(false);
        startActivity(new Intent(this, FreeConnectActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    /**
     * A stored tier value of 3 opens PremiumConnectActivity, and any other value opens
     * FreeConnectActivity. This screen is then finished so it does not stay in the back stack.
     */
    private void goToMainPage() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            startActivity(new Intent(this, PremiumConnectActivity.class));
        } else {
            startActivity(new Intent(this, FreeConnectActivity.class));
        }
        finish();
    }

}
