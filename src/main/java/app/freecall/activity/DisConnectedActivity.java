/*
 * Shows the elapsed time since the stored connection time, takes a star rating and sends it as a
 * report-issue request labelled for the disconnected screen. The flow matches ConnectedActivity:
 * onCreate fills the labels and wires the buttons, and setupViewModels assigns the view model and
 * subscribes to its response. The response hides the progress overlay and then shows a thanks
 * dialog on SUCCESS or a toast on ERROR.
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
import app.freecall.vpn.databinding.ActivityDisConnectedBinding;
import app.freecall.vpn.databinding.ThanksDialogDesignBinding;
import app.utils.UserDefaults;

public class DisConnectedActivity extends BaseActivity {

    private ActivityDisConnectedBinding binding;
    UserDefaults defaults;
    ReportIssueViewModel reportIssueViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDisConnectedBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        defaults = new UserDefaults(getApplicationContext());
        // Whole seconds since the connection time held in the application-wide defaults; for
        // example, 61 s gives minutes 1 and sec 1, shown as 1:1 with no padding.
        long duration = (System.currentTimeMillis() - Application.getInstance().defaults.getConnectionUnixTime()) / 1000;
        long minutes = duration / 60;
        int sec = (int) (duration % 60);
        binding.tvDuration.setText(minutes + ":" + sec);
        // The label starts from the bar's initial rating and is rewritten on every rating change;
        // for example, 2.5 gives 2.5 Stars.
        binding.tvRatingStars.setText(binding.ratingBar.getRating() + " Stars");
        binding.ratingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> binding.tvRatingStars.setText(rating + " Stars"));
        binding.btnGoBack.setOnClickListener(v -> onBackPressed());
        binding.ivBack.setOnClickListener(v -> onBackPressed());
        binding.btnRateUs.setOnClickListener(v -> ReportIssueClicked());
        setupViewModels();
    }

    /**
     * Fills a reportissue request from the stored request key and ApiUtils device details. The
     * rating follows the label directly, so 5.0 becomes DisConnected FeedBack5.0.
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
        _CommonRequestModel.setReportIssueString("DisConnected FeedBack" + binding.ratingBar.getRating());

        // The overlay is shown before the call and hidden only when a non-null response arrives.
        binding.progressLayout.setVisibility(View.VISIBLE);
        reportIssueViewModel.reportIssue(_CommonRequestModel);
    }

    public void setupViewModels() {
        reportIssueViewModel = new ViewModelProvider(this).get(ReportIssueViewModel.class);
        reportIssueObserveViewModel(reportIssueViewModel);
    }

    private void reportIssueObserveViewModel(final ReportIssueViewModel viewModel) {
        viewModel.getResponse().observe(this, apiResponse -> {
            // The overlay is cleared for every non-null response; only SUCCESS and ERROR lead to a
            // dialog or a toast.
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
     * A new dialog is created per success, closable by either button or by an outside tap.
     */
    private void showDialog() {
        ThanksDialogDesignBinding viewBinding = ThanksDialogDesignBinding.inflate(getLayoutInflater());
        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(this,R.color.transparent));
        viewBinding.btnGoBack.setOnClickListener(v -> alert.dismiss());
        viewBinding.ivClose.setOnClickListener(v -> alert.dismiss());
        alert.setView(viewBinding.getRoot());
        alert.setCanceledOnTouchOutside(true);
        alert.show();

    }

}
