/*
 * Shows how long the connection has lasted and lets the user pick a star rating, which is sent as
 * a report-issue request through ReportIssueViewModel. onCreate fills the duration and the rating
 * label, wires the buttons, and then subscribes to the view model. The view model's LiveData
 * response hides the progress overlay, then shows a thanks dialog on success or a toast on error.
 * The rate button relies on reportIssueViewModel, which setupViewModels assigns at the end of
 * onCreate, before any click can arrive.
 */
package app.freecall.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import app.freecall.Application;
import app.freecall.model.CommonRequestModel;
import app.freecall.networks.Status;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.viewModels.ReportIssueViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityConnectedBinding;
import app.freecall.vpn.databinding.ThanksDialogDesignBinding;
import app.utils.UserDefaults;

public class ConnectedActivity extends BaseActivity {

    UserDefaults defaults;
    ReportIssueViewModel reportIssueViewModel;
    ActivityConnectedBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConnectedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        defaults = new UserDefaults(getApplicationContext());
        // Elapsed whole seconds since the connection time stored in the application-wide defaults;
        // for example, 125 s gives minutes 2 and sec 5, shown as 2:5 with no zero padding.
        long duration = (System.currentTimeMillis() - Application.getInstance().defaults.getConnectionUnixTime()) / 1000;
        long minutes = duration / 60;
        int sec = (int) (duration % 60);
        binding.tvDuration.setText(minutes + ":" + sec);
        // The label starts with the bar's initial rating, and the listener keeps it in step; for
        // example, a rating of 3.5 shows 3.5 Stars.
        binding.tvRatingStars.setText(binding.ratingBar.getRating() + " Stars");

        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            binding.tvRatingStars.setText(rating + " Stars");
        });

        binding.btnGoBack.setOnClickListener(v -> onBackPressed());
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.btnRateUs.setOnClickListener(v -> ReportIssueClicked());

        setupViewModels();
    }

    /**
     * Builds the request from the stored request key plus device details from ApiUtils. The rating
     * is appended straight after the label, so a rating of 4.0 becomes Connected FeedBack4.0.
     */
    public void ReportIssueClicked() {
        ApiUtils _ApiUtils = new ApiUtils();
        CommonRequestModel _CommonRequestModel = new CommonRequestModel();
        _CommonRequestModel.setAction("reportissue");
        _CommonRequestModel.setRequestKey(defaults.getRequestKey());
        _CommonRequestModel.setDeviceID(_ApiUtils.getDeviceID(getApplicationContext()));
        _CommonRequestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        _CommonRequestModel.setDeviceType(_ApiUtils.getDeviceType());
        _CommonRequestModel.setDevicePlatform(_ApiUtils.getDevicePlatform());
        _CommonRequestModel.setDeviceVersion(_ApiUtils.getDeviceVersion());
        _CommonRequestModel.setAppVersion(_ApiUtils.getAppVersion(getApplicationContext()));
        _CommonRequestModel.setBrandCode(_ApiUtils.getBrandCode());
        _CommonRequestModel.setReportIssueString("Connected FeedBack" + binding.ratingBar.getRating());

        // The overlay stays visible until the observer receives a non-null response.
        binding.progressLayout.setVisibility(View.VISIBLE);
        reportIssueViewModel.reportIssue(_CommonRequestModel);
    }

    public void setupViewModels() {
        reportIssueViewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);
        reportIssueObserveViewModel(reportIssueViewModel);
    }

    private void reportIssueObserveViewModel(final ReportIssueViewModel viewModel) {
        viewModel.getResponse().observe(this, apiResponse -> {
            // Any non-null response hides the overlay, including statuses other than SUCCESS and
            // ERROR, which trigger nothing further.
            if (apiResponse != null) {
                binding.progressLayout.setVisibility(View.GONE);
                if (apiResponse.status == Status.SUCCESS) {
                    Log.wtf("-this", "Report Issue Response : " + apiResponse.data);
                    showDialog();
                } else if (apiResponse.status == Status.ERROR) {
                    Log.wtf("-this", "Report Issue Response : " + apiResponse.error.getMessage());
                    Toast.makeText(this, "(BE) Error Reporting Issue", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a fresh dialog on each success; both buttons only dismiss it, and an outside tap also
     * closes it.
     */
    private void showDialog() {
        ThanksDialogDesignBinding viewBinding = ThanksDialogDesignBinding.inflate(getLayoutInflater());
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this, R.color.transparent));
        viewBinding.btnGoBack.setOnClickListener(v -> alert.dismiss());
        viewBinding.ivClose.setOnClickListener(v -> alert.dismiss());
        alert.setView(viewBinding.getRoot());
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }
}
