/*
 * Collects a free-text issue report and submits it through ReportIssueViewModel. init, called once
 * from onCreate, gets the ViewModel and registers a lifecycle-bound observer on its response.
 * ReportIssueClicked validates the text, builds a CommonRequestModel with device and app details,
 * shows the progress overlay and starts the request. The observer hides the overlay when a
 * response arrives and shows a top snackbar for success or error, clearing the text box on
 * success. Back navigation routes by the stored tier value.
 */
package app.freecall.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.freecall.model.CommonRequestModel;
import app.freecall.networks.Status;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.viewModels.ReportIssueViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityReportIssueBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;

public class ReportIssueActivity extends AppCompatActivity {

    private ActivityReportIssueBinding binding;
    private View view;
    UserDefaults defaults;
    ReportIssueViewModel reportIssueViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportIssueBinding.inflate(getLayoutInflater());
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
        setupViewModels();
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

    public void setupViewModels() {
        // A ViewModelProvider scoped to this activity returns the same ViewModel across
        // configuration changes. Observing from onCreate registers one observer per activity
        // instance.
        reportIssueViewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);
        reportIssueObserveViewModel(reportIssueViewModel);
    }



    private void reportIssueObserveViewModel(final ReportIssueViewModel model) {
        // observe(this, ...) delivers updates only while the activity is started and drops the
        // observer when it is destroyed. A null response is ignored. Any non-null response hides
        // the progress overlay first, and only SUCCESS and ERROR statuses go on to show a
        // snackbar.
        model.getResponse().observe(this, response -> {
            if (response != null) {
                binding.progressLayout.setVisibility(View.GONE);

                if (response.status == Status.SUCCESS) {
                    Log.wtf("-this", "Report Issue Response : " + response.data);
                    showSnackbar(false, "Issue Reported Successfully");

                    // Because the box is cleared on success, tapping again with no new text fails
                    // validation instead of sending the same report twice.
                    binding.editTextTextBox.setText("");

                } else if (response.status == Status.ERROR) {
                    Log.wtf("-this", "Report Issue Response : " + response.error.getMessage());
                    showSnackbar(true, "(BE) Error Reporting Issue");
                }
            }
        });
    }


    public void ReportIssueClicked(View view){
        // When validation fails, nothing is sent and the overlay stays hidden.
        if (validateFields()) {

            // Hide Virtual Keyboard
            View focusView = this.getCurrentFocus();
            if (focusView != null) {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // Clear the last user input focus
            binding.editTextTextBox.clearFocus();

            // The action "reportissue" names the operation. The request also carries the stored
            // request key, device id, lowercased brand name, device type, platform, device
            // version, app version and brand code, with the issue text set last.
            ApiUtils utils = new ApiUtils();
            CommonRequestModel model = new CommonRequestModel();
            model.setAction("reportissue");
            model.setRequestKey(defaults.getRequestKey());
            model.setDeviceID(utils.getDeviceID(getApplicationContext()));
            model.setBrandName(getString(R.string.brandName).toLowerCase());
            model.setDeviceType(utils.getDeviceType());
            model.setDevicePlatform(utils.getDevicePlatform());
            model.setDeviceVersion(utils.getDeviceVersion());
            model.setAppVersion(utils.getAppVersion(getApplicationContext()));
            model.setBrandCode(utils.getBrandCode());
            model.setReportIssueString(binding.editTextTextBox.getText().toString());

            // The overlay is shown before the call and hidden only by the observer, so it stays up
            // until a response arrives.
            binding.progressLayout.setVisibility(View.VISIBLE);
            reportIssueViewModel.reportIssue(model);

        }
    }

    /**
     * Returns false and shows the field error when the text is empty. Otherwise it clears any
     * error left from an earlier failed attempt and returns true.
     */
    private Boolean validateFields() {
        boolean value = true;

        // Check issue text
        if (StringChecker.isEmpty(binding.editTextTextBox.getText().toString())) {
            binding.CommentsOutlinedTextField.setErrorEnabled(true);
            binding.CommentsOutlinedTextField.setError("Please Enter Issue");
            return false;
        } else {
            binding.CommentsOutlinedTextField.setErrorEnabled(false);
            binding.CommentsOutlinedTextField.setError(null);

        }
        return value;
    }

    public void showSnackbar(final boolean hasError, final String msg) {
        // Posting to the main looper lets this be called from any thread, since the snackbar
        // touches views. The snackbar attaches to the root view, is pushed down by a 100-pixel top
        // margin, takes one of two background colours chosen by hasError, and has yellow message
        // text.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TSnackbar snackbar = TSnackbar.make(view, msg, TSnackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.WHITE);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                int margin = 100;
                params.setMargins(0, margin, 0, 0);
                snackbarView.setLayoutParams(params);
                if (hasError) {
                    snackbarView.setBackgroundColor(Color.parseColor("#F44336"));
                } else {
                    snackbarView.setBackgroundColor(Color.parseColor("#4CAF50"));
                }
                TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                tv.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        });


    }


    public void DummyClick(View view) {
    }

}
