/*
 * Base activity that holds a single progress dialog reference for subclasses to show and hide.
 */
package app.freecall.activity;

import android.app.ProgressDialog;

import androidx.appcompat.app.AppCompatActivity;

import app.freecall.CommonUtils;

public class BaseActivity extends AppCompatActivity {


    ProgressDialog mProgressDialog = null;


    /**
     * A new dialog is created only when none exists or the held one is not showing; if one is
     * already visible, nothing happens.
     */
    void showLoading() {
        if(mProgressDialog!=null && !mProgressDialog.isShowing()){
            mProgressDialog = CommonUtils.showLoadingDialog(this,false);
        } else if(mProgressDialog==null){
            mProgressDialog = CommonUtils.showLoadingDialog(this,false);
        }

    }

    void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.cancel();
    }


}
