// Stand-in for the Play Billing library's BillingClient. There is no store here: the client
// connects at once (onBillingSetupFinished OK on the main thread), product details come from
// billing.json in the stubs data directory (system property "stubs.data", else env STUBS_DATA, else
// "stubs/data"; a JSON array of SkuDetails objects: productId, type, price, title, description...),
// and every purchase flow answers UNPAID: onPurchasesUpdated(USER_CANCELED, null).
//
// FOR TESTS ONLY: setTestPurchasesEnabled(true) makes purchase flows succeed with one PURCHASED,
// not yet acknowledged Purchase for the flow's product (fresh token, original JSON and a digest in
// place of the store's signature); acknowledgePurchase then answers OK for that token and marks it
// acknowledged. Nothing in the app or the stubs data turns it on.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library's abstract BillingClient, this final class has no isReady, endConnection or
 * purchase query, so once connected it stays ready and issued purchases cannot be read back.
 */
public final class BillingClient {

    private static final String TAG = "BillingClient";

    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static volatile boolean testPurchasesEnabled;
    /** Purchases issued in test mode: token -> acknowledged. */
    private static final Map<String, Boolean> issuedPurchases = Collections.synchronizedMap(new HashMap<>());

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * FOR TESTS ONLY. When on, purchase flows succeed (paid) instead of being cancelled (unpaid).
     */
    public static void setTestPurchasesEnabled(boolean enabled) {
        testPurchasesEnabled = enabled;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private boolean pendingPurchasesEnabled;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases() {
            pendingPurchasesEnabled = true;
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (!pendingPurchasesEnabled) {
                throw new IllegalArgumentException("Support for pending purchases must be enabled. Enable this by calling 'enablePendingPurchases()' on BillingClientBuilder.");
            }
            return new BillingClient(context, listener);
        }
    }

    /**
     * No Play Store service is bound, so the connection cannot fail: the OK result is posted to
     * the main looper and arrives after startConnection returns, and onBillingServiceDisconnected
     * is never called, whereas the library can report a disconnect.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            BillingResult result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
            main.post(() -> responseListener.onSkuDetailsResponse(result, null));
            return;
        }
        Thread reader = new Thread(() -> {
            BillingResult result;
            List<SkuDetails> found = null;
            try {
                JSONArray products = new JSONArray(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
                found = new ArrayList<>();
                for (String sku : params.getSkusList()) {
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        if (sku.equals(product.optString("productId"))
                                && params.getSkuType().equals(product.optString("type"))) {
                            found.add(new SkuDetails(product.toString()));
                        }
                    }
                }
                result = new BillingResult(BillingResponseCode.OK, "");
            } catch (Exception e) {
                Log.w(TAG, "could not read product details", e);
                result = new BillingResult(BillingResponseCode.ERROR, "Could not read product details: " + e);
            }
            final BillingResult answer = result;
            final List<SkuDetails> list = found;
            main.post(() -> responseListener.onSkuDetailsResponse(answer, list));
        }, "billing-query");
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Unlike the library, no purchase screen opens: the activity argument is ignored, and for a
     * plan change the old purchase token is never used; only the proration mode is logged.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
            main.post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        SkuDetails sku = params.getSkuDetails();
        BillingFlowParams.SubscriptionUpdateParams update = params.getSubscriptionUpdateParams();
        Log.i(TAG, "purchase flow for " + sku.getSku()
                + (update == null ? "" : " replacing a subscription (proration mode " + update.getReplaceSkusProrationMode() + ")"));
        if (!testPurchasesEnabled) {
            main.post(() -> listener.onPurchasesUpdated(
                    new BillingResult(BillingResponseCode.USER_CANCELED, "The purchase was not paid."), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        final Purchase purchase;
        try {
            purchase = newTestPurchase(sku.getSku());
        } catch (Exception e) {
            BillingResult result = new BillingResult(BillingResponseCode.ERROR, e.toString());
            main.post(() -> listener.onPurchasesUpdated(result, null));
            return result;
        }
        issuedPurchases.put(purchase.getPurchaseToken(), false);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    /**
     * The library asks the store, but here only tokens issued by this class's test mode are known,
     * so with test mode off every acknowledgement answers ITEM_NOT_OWNED.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result;
        if (!ready) {
            result = new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Service not connected.");
        } else if (!issuedPurchases.containsKey(params.getPurchaseToken())) {
            result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token.");
        } else {
            issuedPurchases.put(params.getPurchaseToken(), true);
            result = new BillingResult(BillingResponseCode.OK, "");
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private Purchase newTestPurchase(String productId) throws Exception {
        SecureRandom random = new SecureRandom();
        long now = System.currentTimeMillis();
        String orderId = String.format("GPA.%04d-%04d-%04d-%05d", random.nextInt(10000),
                random.nextInt(10000), random.nextInt(10000), random.nextInt(100000));
        String chars = "abcdefghijklmnopqrstuvwxyz";
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 24; i++) token.append(chars.charAt(random.nextInt(chars.length())));
        token.append(".AO-J1O");
        byte[] tail = new byte[96];
        random.nextBytes(tail);
        token.append(Base64.encodeToString(tail, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));

        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("packageName", context.getPackageName());
        json.put("productId", productId);
        json.put("purchaseTime", now);
        json.put("purchaseState", 0);
        json.put("purchaseToken", token.toString());
        json.put("quantity", 1);
        // autoRenewing is true for every test purchase, even an inapp product, while the store
        // sets it only for subscriptions.
        json.put("autoRenewing", true);
        json.put("acknowledged", false);
        String original = json.toString();
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(original.getBytes(StandardCharsets.UTF_8));
        return new Purchase(original, Base64.encodeToString(digest, Base64.NO_WRAP));
    }

    private static File dataFile() {
        String dir = System.getProperty("stubs.data");
        if (dir == null || dir.isEmpty()) dir = System.getenv("STUBS_DATA");
        if (dir == null || dir.isEmpty()) dir = "stubs/data";
        return new File(dir, "billing.json");
    }
}
