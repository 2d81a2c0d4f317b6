/*
 * Shows the privacy screen with a button that opens the privacy_policy_url string resource through
 * an ACTION_VIEW intent. Back and the on-screen back button both leave through goToMainPage. It
 * opens PremiumConnectActivity when the stored tier value is 3 and FreeConnectActivity otherwise,
 * then finishes this screen.
 */
package app.freecall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityPrivacyPolicyBinding;
import app.utils.UserDefaults;

public class PrivacyPolicyActivity extends AppCompatActivity {

    private ActivityPrivacyPolicyBinding binding;
    private View view;
    UserDefaults defaults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPrivacyPolicyBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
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

    private void init() {
        defaults = new UserDefaults(getApplicationContext());
    }

    @Override
    public void onBackPressed() {
        goToMainPage();
        super.onBackPressed();
    }

    public void goBack(View view) {
        goToMainPage();
    }

    private void goToMainPage() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (defaults.getIsFreeOrTrialOrPremium() == 3) {
            startActivity(new Intent(this, PremiumConnectActivity.class));
        } else {
            startActivity(new Intent(this, FreeConnectActivity.class));
        }
        finish();
    }

    public void privacyPolicyClicked(View view){
        // The URL comes from string resources, and the implicit intent lets the system pick an app
        // that handles it.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
    }
}
