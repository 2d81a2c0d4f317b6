package app.freecall;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.freecall.vpn.R;

/**
 * Loads native ads into screen frames.
 */
public class AdsManager {

    private static final String TAG = "-thisNative";

    /**
     * The init settings carry no native ad unit id, so this is the ad SDK's public test unit.
     */
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * Loads one native ad with the shared ad request. On load, layoutId (a NativeAdView with
     * ad_headline, ad_body and ad_call_to_action) is filled from the ad and replaces the
     * frame's content, and the container is shown. On failure both are left as they are.
     */
    public void showNativeAd(View container, FrameLayout frame, LayoutInflater inflater, int layoutId) {
        AdLoader adLoader = new AdLoader.Builder(inflater.getContext(), NATIVE_AD_UNIT_ID)
                .forNativeAd(nativeAd -> {
                    NativeAdView adView = (NativeAdView) inflater.inflate(layoutId, frame, false);
                    populateNativeAdView(nativeAd, adView);
                    frame.removeAllViews();
                    frame.addView(adView);
                    container.setVisibility(View.VISIBLE);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.wtf(TAG, "Native ad failed to load : " + loadAdError.getMessage());
                    }
                })
                .build();
        adLoader.loadAd(Application.getInstance().adRequest);
    }

    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        TextView callToAction = adView.findViewById(R.id.ad_call_to_action);

        headline.setText(nativeAd.getHeadline());
        adView.setHeadlineView(headline);

        // Body and call to action are optional parts of a native ad.
        if (nativeAd.getBody() == null) {
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
        }
        adView.setBodyView(body);

        if (nativeAd.getCallToAction() == null) {
            callToAction.setVisibility(View.INVISIBLE);
        } else {
            callToAction.setVisibility(View.VISIBLE);
            callToAction.setText(nativeAd.getCallToAction());
        }
        adView.setCallToActionView(callToAction);

        adView.setNativeAd(nativeAd);
    }
}
