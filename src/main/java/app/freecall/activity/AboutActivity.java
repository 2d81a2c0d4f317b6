/*
 * Shows the about screen with a hard-coded version label, and on back or goBack opens the connect
 * screen matching the stored account type and then closes itself.
 */
package app.freecall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.vpn.databinding.ActivityAboutBinding;
import app.utils.UserDefaults;

public class AboutActivity extends AppCompatActivity {

    private View view;
    private ActivityAboutBinding binding;
    UserDefaults defaults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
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

    private void init(){
        defaults = new UserDefaults(getApplicationContext());
        binding.textViewVersion.setText("Version: " + "1.1.56");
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
     * Reads the account type fresh from UserDefaults on each call: type 3 opens
     * PremiumConnectActivity, and any other value, including unset or unknown ones, opens
     * FreeConnectActivity. finish() removes this screen so back does not land here again.
     */
    private void goToMainPage() {
        Intent intent;
        int type = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
        if (type == 3) {
            intent = new Intent(AboutActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(AboutActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

}
