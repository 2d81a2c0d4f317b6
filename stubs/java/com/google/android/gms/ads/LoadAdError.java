// Stand-in for Google Mobile Ads' LoadAdError: why an ad load failed. The stand-in ad loaders
// always fail with the "no fill" error made by noFill().
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Reports a "no fill" load failure to the callback on the main thread (stand-in helper). */
    public static void postNoFill(String adUnitId, java.util.function.Consumer<LoadAdError> callback) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", AdRequest.ERROR_DOMAIN);
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.i("Ads", "Ad failed to load (" + adUnitId + "): " + error.getCode() + " " + error.getMessage());
            callback.accept(error);
        });
    }
}
