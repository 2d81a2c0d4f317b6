/*
 * Shows the stored account type and expiry date, and offers a route to the purchase screen. Types
 * 1, 2 and 3 pick the free, trial and premium labels, and any other value is shown as free. A
 * hidden tap gesture also works here: more than five taps across the type and expiry rows open a
 * dialog with the stored device ID. More than five taps on that dialog's body replace it with one
 * listing device ID, status ID, node IP and base URL. Both counters are fields, so taps build up
 * until a dialog button or a missing-ID path resets them.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;

import app.freecall.Application;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityAccountBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

public class AccountActivity extends AppCompatActivity {

    private View view;
    private ActivityAccountBinding binding;
    /**
     * counter counts taps on the type and expiry rows together, and secondCounter counts taps on
     * the device ID dialog's body; both start at zero and last for the activity's lifetime.
     */
    int counter = 0, secondCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAccountBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        setupView();
        HandleMultiClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Tapping the account type or expiry more than five times reveals the device ID dialog
    private void HandleMultiClick() {

        // Both rows increment the same counter, so for example three taps on type and three on
        // expiry bring it to 6, which passes the greater-than-five check and opens the dialog.
        binding.llAccountType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter++;
                if (counter > 5) {
                    displayDeviceIDAlert();
                }
            }
        });

        binding.llExpiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                counter++;
                if (counter > 5) {
                    displayDeviceIDAlert();
                }
            }
        });
    }

    private void setupView() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        int type = defaults.getIsFreeOrTrialOrPremium();
        // Type 3 also switches the button text to the upgrade label; types 1 and 2 and any other
        // value keep the buy label.
        switch (type) {
            case 1:
                binding.tvType.setText(getString(R.string.free_user));
                binding.btnBuyPremium.setText(getString(R.string.buy_premium));
                break;
            case 2:
                binding.tvType.setText(getString(R.string.trial_user));
                binding.btnBuyPremium.setText(getString(R.string.buy_premium));
                break;
            case 3:
                binding.tvType.setText(getString(R.string.premium_user));
                binding.btnBuyPremium.setText(getString(R.string.upgrade_premium));
                break;
            default:
                binding.tvType.setText(getString(R.string.free_user));
                binding.btnBuyPremium.setText(getString(R.string.buy_premium));
                break;
        }
        // The expiry value is shown as stored, with no formatting applied.
        binding.tvExpiry.setText(defaults.getExpiryDate());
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
     * Type 3 opens PremiumConnectActivity and every other value opens FreeConnectActivity;
     * finish() removes this screen from the back stack.
     */
    private void goToMainPage() {
        Intent intent;
        int type = new UserDefaults(getApplicationContext()).getIsFreeOrTrialOrPremium();
        if (type == 3) {
            intent = new Intent(AccountActivity.this, PremiumConnectActivity.class);
        } else {
            intent = new Intent(AccountActivity.this, FreeConnectActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Passes RootPage set to AccountActivity as an extra, then finishes this screen.
     */
    public void goToPremiumPage(View view) {
        Intent intent;
        intent = new Intent(AccountActivity.this, PremiumActivity.class);
        intent.putExtra("RootPage", "AccountActivity");
        startActivity(intent);
        finish();
    }

    /**
     * Opens only when ApiUtils returns a non-empty device ID, while the text it shows comes from
     * the stored device ID in the application-wide defaults. When the ID is empty, a toast is
     * shown and counter is reset, so six more row taps are needed.
     */
    private void displayDeviceIDAlert() {
        String apiDeviceID = new ApiUtils().getDeviceID(getApplicationContext());
        if (!StringChecker.isEmpty(apiDeviceID)) {
            final Dialog dialog = new Dialog(AccountActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither back nor an outside tap closes it, so the yes button and the hidden body-tap
            // path are the only ways out.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(R.layout.dialog_device_id_layout);
            final AppCompatButton button = (AppCompatButton) dialog.findViewById(R.id.yes_btn);
            final TextView tvDeviceID = (TextView) dialog.findViewById(R.id.tvDeviceID);
            RelativeLayout mainLayout = (RelativeLayout) dialog.findViewById(R.id.mainLayout);
            tvDeviceID.setText(Application.getInstance().defaults.getIntPkDeviceID()+"");
            button.setOnClickListener(v -> {
                dialog.dismiss();
                // Resetting counter means six more row taps are needed to reopen the dialog;
                // secondCounter is not touched, so body taps carry over between openings.
                counter = 0;
            });

            // Tapping the dialog more than five times reveals the full data dialog
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    secondCounter++;
                    if (secondCounter > 5) {
                        // Dismisses first so only one dialog stays on screen before the full one
                        // opens; counter is reset here as well.
                        dialog.dismiss();
                        counter = 0;
                        displayFullAlert();
                    }
                }
            });
            dialog.show();
        } else {
            Toast.makeText(AccountActivity.this, "Device ID not Found!", Toast.LENGTH_SHORT).show();
            counter = 0;
        }
    }

    /**
     * Re-checks the ApiUtils device ID, then fills four fields from the application-wide defaults.
     * Appending "" turns each value into a string, so a null object is shown as the text null.
     */
    private void displayFullAlert() {
        String apiDeviceID = new ApiUtils().getDeviceID(getApplicationContext());
        if (!StringChecker.isEmpty(apiDeviceID)) {
            final Dialog fullDialog = new Dialog(AccountActivity.this);
            fullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            fullDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            fullDialog.setCancelable(false);
            fullDialog.setCanceledOnTouchOutside(false);
            fullDialog.setContentView(R.layout.dialog_data_layout);
            final AppCompatButton button = (AppCompatButton) fullDialog.findViewById(R.id.yes_btn);
            final TextView tvDeviceID = (TextView) fullDialog.findViewById(R.id.tvDeviceID);
            final TextView tvStatusID = (TextView) fullDialog.findViewById(R.id.tvStatusID);
            final TextView tvIP = (TextView) fullDialog.findViewById(R.id.tvIP);
            final TextView tvURL = (TextView) fullDialog.findViewById(R.id.tvURL);

            String deviceID = "", statusID = "", ip = "", url = "";

            deviceID = Application.getInstance().defaults.getIntPkDeviceID()+"";
            statusID = Application.getInstance().defaults.getIntPkBrandsStatusID()+"";
            ip = Application.getInstance().defaults.getNodeIP()+"";
            url = Application.getInstance().defaults.getBase_url()+"";

            tvDeviceID.setText(deviceID);
            tvStatusID.setText(statusID);
            tvIP.setText(ip);
            tvURL.setText(url);

            button.setOnClickListener(v -> {
                fullDialog.dismiss();
                // Resetting secondCounter means six more body taps are needed the next time the
                // device ID dialog appears.
                secondCounter = 0;
            });
            fullDialog.show();
        } else {
            Toast.makeText(AccountActivity.this, "Device ID not Found!", Toast.LENGTH_SHORT).show();
            secondCounter = 0;
        }
    }


}
