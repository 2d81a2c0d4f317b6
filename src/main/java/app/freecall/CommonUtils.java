package app.freecall;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import app.freecall.vpn.databinding.LoadingDesignBinding;

public class CommonUtils {

    /**
     * Shows a progress dialog whose content is the loading_design spinner on a transparent
     * window. The content is set after show(), because ProgressDialog builds its own views there.
     */
    public static ProgressDialog showLoadingDialog(Context context, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        progressDialog.setContentView(LoadingDesignBinding.inflate(LayoutInflater.from(context)).getRoot());
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(false);
        return progressDialog;
    }
}
