package app.freecall;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Keeps at most one loaded app-open ad. Loading starts when the manager is created and again
 * after each ad is used or a show finds none ready.
 */
public class OpenAdManager {

    private static final String TAG = "-openAd";

    /**
     * The init settings carry no app-open ad unit id, so this is the ad SDK's public test unit.
     */
    private static final String APP_OPEN_AD_UNIT_ID = "ca-app-pub-3940256099942544/9257395921";

    private static OpenAdManager instance;

    private final Application application;
    private AppOpenAd appOpenAd = null;
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;

    private OpenAdManager(Application application) {
        this.application = application;
        loadAd();
    }

    public static synchronized OpenAdManager getInstance(Application application) {
        if (instance == null) {
            instance = new OpenAdManager(application);
        }
        return instance;
    }

    private void loadAd() {
        if (isLoadingAd || appOpenAd != null || application.adRequest == null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(application, APP_OPEN_AD_UNIT_ID, application.adRequest, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                isLoadingAd = false;
                Log.wtf(TAG, "App open ad failed to load : " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Shows the loaded ad over the activity and reports onDismiss when it closes. With no ad
     * ready, or while one is already showing, it reports onFailed and starts a new load.
     */
    public void showAdIfAvailable(Activity activity, OpenAdCallback callback) {
        if (isShowingAd || appOpenAd == null) {
            callback.onFailed();
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                callback.onDismiss();
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                Log.wtf(TAG, "App open ad failed to show : " + adError.getMessage());
                callback.onFailed();
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
