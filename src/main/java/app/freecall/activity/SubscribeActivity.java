/*
 * Runs a subscription checkout screen. It reads the target product ID from the launching intent,
 * loads the four subscription products from the billing library, shows the chosen product's price
 * and terms, and starts the purchase flow when subscribe is tapped. Purchase results arrive in
 * onPurchasesUpdated; they are acknowledged, saved to UserDefaults and reported to the server
 * through PremiumViewModel. A successful report shows a dialog whose OK button sends an init
 * request through GetInitViewModel, and that reply is copied into UserDefaults before the connect
 * screen opens. The buy methods look up the product in allItems, so they depend on the product
 * query having finished first.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.freecall.Application;
import app.freecall.model.CommonRequestModel;
import app.freecall.model.GoogleSubscriptionReceiptObj;
import app.freecall.model.PremiumModel;
import app.freecall.networks.Status;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.viewModels.GetInitViewModel;
import app.freecall.viewModels.PremiumViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivitySubscribeBinding;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own PurchasesUpdatedListener, so every purchase result from the billing client built
 * in onCreate arrives in onPurchasesUpdated.
 */
public class SubscribeActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built and connected in onCreate. It then serves the product query, the purchase flows and
     * acknowledgement, and each of these runs on a connection started only once.
     */
    private BillingClient billingClient;

    /**
     * Obtained and observed in setupViewModels; premiumViewModel carries the server subscription
     * report and getInitViewModel the follow-up init request.
     */
    PremiumViewModel premiumViewModel;
    GetInitViewModel getInitViewModel;
    /**
     * Last product returned by getSkuDetails; null when selectedSKU matches none of the loaded
     * products.
     */
    private SkuDetails skuDetails;
    /**
     * Starts empty and is replaced by the list from the product query; setStrings and
     * getSkuDetails read it.
     */
    private List<SkuDetails> allItems = new ArrayList<>();
    /**
     * Chooses where back navigation goes: the default value leads to a connect screen, and any
     * other value passed as the RootPage extra leads to AccountActivity.
     */
    private String rootPage = "PremiumConnectActivity";
    /**
     * Product ID from the sku intent extra; it selects the product shown and bought, and the
     * period text in setStrings.
     */
    String selectedSKU = null;
    SkuDetails selectedSKUDetail = null;

    private ActivitySubscribeBinding binding;
    /**
     * Root of the inflated layout, kept as the anchor view for the Already Subscribed snackbar.
     */
    private View view;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        binding = ActivitySubscribeBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        // No default applies here; every later lookup compares this value to the product IDs,
        // ignoring case.
        selectedSKU = getIntent().getStringExtra("sku");
        Log.wtf("-this", "Subscribe SKU recieved : " + selectedSKU);
        // Observers are registered once per creation, before the purchase path can send any
        // request through either view model.
        setupViewModels();

        // Establish connection to billing client
        // Register a listener for purchase and other updates
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        // The connection is asynchronous; products are queried only from this callback and only on
        // OK, so a failed setup leaves the screen without prices.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.wtf("-this"," 92 Service Connected");
                    queryProducts();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is only logged here; nothing in this class restarts the connection.
                Log.wtf("-this"," 99 Service Disconnected");
            }
        });


        // The RootPage extra is read after the connection starts. The product results reach
        // setStrings through a post to the main looper, which runs only after onCreate returns, so
        // rootPage is already set if setStrings navigates back.
        try {
            String intentRootPage = getIntent().getStringExtra("RootPage");
            if (intentRootPage != null)
                rootPage = intentRootPage;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each view model is scoped to this activity through ViewModelProvider, so a configuration
     * change returns the same instances, and the observe helpers tie their LiveData observers to
     * this activity's lifecycle.
     */
    public void setupViewModels()
    {

        premiumViewModel = new ViewModelProvider(this).get(PremiumViewModel.class);
        getPremiumAPIObserveViewModel(premiumViewModel);

        getInitViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        getInitObserveViewModel(getInitViewModel);

    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }
    /**
     * Back goes through goToRootPage first, which starts the chosen screen and finishes this one,
     * and then the default back handling runs.
     */
    @Override
    public void onBackPressed()
    {
        goToRootPage();
        super.onBackPressed();
    }
    /**
     * Takes a View so it can act as a click handler; it routes like the back key but skips the
     * default back handling.
     */
    public void goBack(View view)
    {
        goToRootPage();
    }
    /**
     * With the default rootPage (compared ignoring case) it opens FreeConnectActivity, or
     * PremiumConnectActivity when the stored getIsFreeOrTrialOrPremium value is 3; any other
     * rootPage opens AccountActivity. In every case this activity finishes, so it leaves the back
     * stack.
     */
    private void goToRootPage()
    {
        if(rootPage.equalsIgnoreCase("PremiumConnectActivity"))
        {
            Intent intent = new Intent(this, FreeConnectActivity.class);
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            if(defaults.getIsFreeOrTrialOrPremium() == 3){
                intent = new Intent(this, PremiumConnectActivity.class);
            }
            startActivity(intent);
            finish();
        }
        else {
            Intent intent = new Intent(this, AccountActivity.class);
            startActivity(intent);
            finish();
        }
    }

    // fetch details of products available
    private void queryProducts() {

        // The four product IDs come from string resources in a fixed order; IDs the store does not
        // know are left out of the returned list.
        List<String> skuList = new ArrayList<>();
        skuList.add(getString(R.string.item_one));
        skuList.add(getString(R.string.item_two));
        skuList.add(getString(R.string.item_three));
        skuList.add(getString(R.string.item_four));

        Log.wtf("-this","SKU Sent size : "+skuList.size());

        for(int i=0;i<skuList.size();i++)
            Log.wtf("-this","Item "+i+"  : "+skuList.get(i));

        // Type SUBS matches the subscription purchase and replacement flows the buy methods
        // launch.
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.SUBS);

        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {

                        // The returned list replaces allItems wholesale; an empty list later makes
                        // setStrings send the user back through goToRootPage.
                        allItems = list;
                        Log.wtf("-this", "billingResult.getDebugMessage() : " + billingResult.getDebugMessage());
                        Log.wtf("-this", "allItems Size : "+allItems.size());
                        // The callback may run off the main thread, so the binding views are only
                        // touched inside a runnable posted to the main looper.
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Log.wtf("-this","UI threadI am the UI thread");
                                setStrings();

                            }
                        });
                    }
                });
    }

    private void setStrings()
    {
        for(int i=0;i<allItems.size();i++)
            Log.wtf("-this","allItems Item "+i+"  : "+allItems.get(i));

        // With no products loaded there is nothing to sell, so the screen goes back to the root
        // page instead of showing empty prices.
        if(allItems!=null && allItems.size()>0)
        {
            skuDetails = getSkuDetails();
            binding.tvOneTitle.setText(skuDetails.getDescription());
            binding.tvOnePrice.setText(skuDetails.getPrice());

            // The plan text is chosen by comparing selectedSKU to the four resource IDs; for
            // example, a selectedSKU equal to item_two gives the three months line. A value that
            // matches none adds no period line, and the two policy paragraphs are appended in
            // every case.
            String textViewMainText = "";

            if(selectedSKU.equalsIgnoreCase(getString(R.string.item_one)))
                textViewMainText = textViewMainText + "-> This is the monthly subscription. Amount will be charged every month.";
            else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_two)))
                textViewMainText = textViewMainText + "-> This is the three months subscription. Amount will be charged every three months.";
            else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_three)))
                textViewMainText = textViewMainText + "-> This is the six months subscription. Amount will be charged every six months.";
            else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_four)))
                textViewMainText = textViewMainText + "-> This is the yearly subscription. Amount will be charged every 12 months.";

            textViewMainText = textViewMainText + "\n\n-> There is no trial or grace period. Amount once charged will not be refunded.";
            textViewMainText = textViewMainText + "\n\n-> If a user cancels a subscription purchased from an app on Google Play, our policy is that the user will not receive a refund for the current billing period, but will continue to receive their subscription content for the remainder of the current billing period, regardless of the cancellation date. The user's cancellation goes into effect after the current billing period has passed.";
            binding.textViewMain.setText(textViewMainText);

        }
        else
        {
            goToRootPage();
        }
    }

    /**
     * Dispatches to the buy method whose resource ID equals selectedSKU, ignoring case; a value
     * matching none of the four does nothing.
     */
    public void subscribeClicked(View v)
    {
        if(selectedSKU.equalsIgnoreCase(getString(R.string.item_one)))
            buyOneMonth();
        else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_two)))
            buyThreeMonth();
        else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_three)))
            buySixMonths();
        else if(selectedSKU.equalsIgnoreCase(getString(R.string.item_four)))
            buyTwelveMonths();
    }

    /**
     * Starts the purchase of item_one unless the stored SKU already equals it. A stored purchase
     * token turns the purchase into a replacement of the held subscription; without one it is a
     * plain new purchase.
     */
    public void buyOneMonth()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String userSKU = new UserDefaults(getApplicationContext()).getSku();
        // Compared with the SKU saved after the last acknowledged purchase; a match means this
        // plan is already held, so no billing flow starts.
        if(!userSKU.equalsIgnoreCase(getString(R.string.item_one)))
        {
            try
            {
                skuDetails = getSkuDetails();
                BillingFlowParams flowParams;
                // The token saved by handlePurchase identifies the subscription currently held,
                // whichever plan it was.
                String oneMonthPurchaseToken = defaults.getPurchaseToken();
                Log.wtf("-this","One Month Purchase Token present : "+!StringChecker.isEmpty(oneMonthPurchaseToken));
                if(!StringChecker.isEmpty(oneMonthPurchaseToken))
                {
                    Log.wtf("-this","One Month Purchase Token present : "+!StringChecker.isEmpty(oneMonthPurchaseToken));
                    // Passing the old token with IMMEDIATE_AND_CHARGE_FULL_PRICE switches plans at
                    // once and charges the full price of the new plan.
                    flowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldSkuPurchaseToken(oneMonthPurchaseToken)
                                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                                            .build()
                            )
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }
                else
                {
                    // No stored token: a plain purchase of the looked-up product.
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }

            }
            catch (Exception e)
            {
                // Any exception from building or launching the flow is only logged, and the user
                // stays on this screen.
                Log.wtf("-this","261 Exception : "+e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            // After a one second delay it shows Already Subscribed on the root view and then
            // leaves through goToRootPage.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Snackbar.make(view, "Already Subscribed", Snackbar.LENGTH_SHORT).show();
                    goToRootPage();
                }
            }, 1000);

        }
    }
    /**
     * Same steps as buyOneMonth with item_two as the plan: skip if it is already the stored SKU,
     * otherwise replace the held subscription when a token is stored or buy fresh when none is.
     */
    public void buyThreeMonth()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String userSKU = new UserDefaults(getApplicationContext()).getSku();
        if(!userSKU.equalsIgnoreCase(getString(R.string.item_two)))
        {
            try
            {
                skuDetails = getSkuDetails();
                BillingFlowParams flowParams;
                // This is the same single stored token that every buy method reads, so whichever
                // plan is held is the one replaced.
                String threeMonthPurchaseToken = defaults.getPurchaseToken();
                Log.wtf("-this","Three Month Purchase Token present : "+!StringChecker.isEmpty(threeMonthPurchaseToken));
                if(!StringChecker.isEmpty(threeMonthPurchaseToken))
                {
                    Log.wtf("-this","Three Month Purchase Token present : "+!StringChecker.isEmpty(threeMonthPurchaseToken));
                    flowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldSkuPurchaseToken(threeMonthPurchaseToken)
                                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                                            .build()
                            )
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }
                else
                {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }

            }
            catch (Exception e)
            {
                // Failures are only logged; no message reaches the user.
                Log.wtf("-this","300 Exception : "+e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            // Same delayed snackbar and return to the root page as in buyOneMonth.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Snackbar.make(view, "Already Subscribed", Snackbar.LENGTH_SHORT).show();
                    goToRootPage();
                }
            }, 1000);

        }
    }
    /**
     * Same steps as buyOneMonth with item_three as the plan, including the token-based replacement
     * of any held subscription.
     */
    public void buySixMonths()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String userSKU = new UserDefaults(getApplicationContext()).getSku();
        if(!userSKU.equalsIgnoreCase(getString(R.string.item_three)))
        {
            try
            {
                skuDetails = getSkuDetails();
                BillingFlowParams flowParams;
                // Not tied to the six month plan: it is the token of whatever purchase
                // handlePurchase saved last.
                String sixMonthPurchaseToken = defaults.getPurchaseToken();
                Log.wtf("-this","Six Month Purchase Token present : "+!StringChecker.isEmpty(sixMonthPurchaseToken));
                if(!StringChecker.isEmpty(sixMonthPurchaseToken))
                {

                    flowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldSkuPurchaseToken(sixMonthPurchaseToken)
                                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                                            .build()
                            )
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }
                else
                {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }

            }
            catch (Exception e)
            {
                // Failures are only logged; the user stays on this screen.
                Log.wtf("-this","293 Exception : "+e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            // One second later it shows Already Subscribed and then returns to the root page.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Snackbar.make(view, "Already Subscribed", Snackbar.LENGTH_SHORT).show();
                    goToRootPage();
                }
            }, 1000);

        }

    }
    /**
     * Same steps as buyOneMonth with item_four as the plan; a stored token of any earlier plan
     * makes this a replacement charged in full at once.
     */
    public void buyTwelveMonths()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        String userSKU = new UserDefaults(getApplicationContext()).getSku();
        if(!userSKU.equalsIgnoreCase(getString(R.string.item_four)))
        {
            try
            {
                skuDetails = getSkuDetails();
                BillingFlowParams flowParams;
                // The token saved by the last acknowledged purchase, shared by all four buy
                // methods.
                String twelveMonthPurchaseToken = defaults.getPurchaseToken();

                Log.wtf("-this","12 Month Purchase Token present : "+!StringChecker.isEmpty(twelveMonthPurchaseToken));
                if(!StringChecker.isEmpty(twelveMonthPurchaseToken))
                {

                    flowParams = BillingFlowParams.newBuilder()
                            .setSubscriptionUpdateParams(
                                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                            .setOldSkuPurchaseToken(twelveMonthPurchaseToken)
                                            .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE)
                                            .build()
                            )
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }
                else
                {
                    flowParams = BillingFlowParams.newBuilder()
                            .setSkuDetails(skuDetails)
                            .build();
                    billingClient.launchBillingFlow(this, flowParams);
                }

            }
            catch (Exception e)
            {
                // Failures are only logged; the user stays on this screen.
                Log.wtf("-this","323 Exception : "+e.getMessage());
                e.printStackTrace();
            }
        }
        else
        {
            // One second later it shows Already Subscribed and then returns to the root page.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Snackbar.make(view, "Already Subscribed", Snackbar.LENGTH_SHORT).show();
                    goToRootPage();
                }
            }, 1000);

        }
    }

    /**
     * Linear scan of allItems comparing each getSku to selectedSKU, ignoring case. The loop does
     * not stop early, so if two items matched, the later one would win; with no match or an empty
     * list it returns null.
     */
    private SkuDetails getSkuDetails()
    {
        SkuDetails details = null;

        for( int i=0;i<allItems.size();i++)
        {
            if(allItems.get(i).getSku().equalsIgnoreCase(selectedSKU))
            {
                details = allItems.get(i);
            }
        }
        return details;
    }
    /**
     * OK and ITEM_ALREADY_OWNED, each with a non-null list, both pass every purchase to
     * handlePurchase, so an owned but unrecorded purchase still goes through acknowledgement and
     * recording. USER_CANCELED and ITEM_NOT_OWNED are only logged, and any other code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases)
    {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            Log.wtf("-this : ","Purchase Successful : "+purchases.toString());
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Log.wtf("-this : ","User Canceled");
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED)
        {
            Log.wtf("-this : ","Item Not Owned");
        }
        else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED && purchases != null)
        {
            Log.wtf("-this : ","Item Already Purchased");
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        }
    }

    /**
     * Only PURCHASED purchases that are not yet acknowledged are processed; pending or already
     * acknowledged ones are only logged, so they are not saved or reported again from here.
     */
    void handlePurchase(Purchase purchase)
    {
        Log.wtf("-this : ","284 in Handle Purchase");

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            Log.wtf("-this : ","297 in Handle Purchase");
            if (!purchase.isAcknowledged())
            {
                Log.wtf("-this : ","300 in Not Acknowledged");
                UserDefaults userDefaults = new UserDefaults(getApplicationContext());
                // Acknowledging with the purchase token confirms the purchase to the store, which
                // otherwise refunds unacknowledged purchases after a few days.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        Log.wtf("-this : ","321 onAcknowledgePurchaseResponse : "+purchase.getOriginalJson());
                        // This runs for any acknowledge result. It stores the token, time, state,
                        // order ID and first SKU and sets the user type to 3. The token and SKU
                        // stored here are what the buy methods later read for the
                        // already-subscribed check and for plan replacement.
                        userDefaults.setPurchaseToken(purchase.getPurchaseToken());
                        userDefaults.setPurchaseTimeMillis(""+purchase.getPurchaseTime());
                        userDefaults.setPurchaseState(""+purchase.getPurchaseState());
                        userDefaults.setConsumptionState("1");
                        userDefaults.setOrderId(purchase.getOrderId());
                        userDefaults.setAcknowledgementState("1");
                        userDefaults.setPackageName(purchase.getPackageName());
                        userDefaults.setSku(purchase.getSkus().get(0));
                        userDefaults.setUserType("3");
                        // Saved before the server call, so the local record stays even if the
                        // report later fails.
                        userDefaults.save();
                        //Now make successful inApp Purchase Call to our server
                        subscribePremiumToAPI(purchase);
                    }
                };
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
            else
            {
                Log.wtf("Purchase : ","Purchase Acknowledged");
            }
        }
        else
        {
            Log.wtf("Purchase : ","Purchase Failed");
        }
    }

    /**
     * Builds the subscribeDeviceToPremium request from device info, stored credentials and the
     * purchase JSON, then hands it to premiumViewModel. The reply is handled by the observer
     * registered in getPremiumAPIObserveViewModel.
     */
    void subscribePremiumToAPI(Purchase purchase)
    {
        ApiUtils apiUtils = new ApiUtils();
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.getIsFreeOrTrialOrPremium();

        PremiumModel model = new PremiumModel();

        model.setAction("subscribeDeviceToPremium");
        model.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        model.setDeviceType(apiUtils.getDeviceType());
        model.setDevicePlatform(apiUtils.getDevicePlatform());
        model.setDeviceVersion(apiUtils.getDeviceVersion());
        model.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        // Both version fields receive the same getAppVersion value.
        model.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        model.setBrandCode(apiUtils.getBrandCode());
        model.setBrandName(getString(R.string.brandName).toLowerCase());
        model.setAppSecretStringForFunctionCalls(defaults.getSecretString());
        model.setRequestKey(defaults.getRequestKey());
        model.setUserObj(defaults.getUserObj());
        GoogleSubscriptionReceiptObj googleSubscriptionReceiptObj = new GoogleSubscriptionReceiptObj();
        // Gson maps the purchase's original JSON onto the receipt object by field name, and JSON
        // keys with no matching field are dropped.
        googleSubscriptionReceiptObj = new Gson().fromJson(purchase.getOriginalJson(),GoogleSubscriptionReceiptObj.class);
        model.setGoogleSubscriptionReceiptObj(googleSubscriptionReceiptObj);
        premiumViewModel.setPremiumAPI(model);
    }

    /**
     * Observes the server's answer to the subscription report. Only a SUCCESS status with a
     * non-null body is parsed; ERROR and null emissions are only logged.
     */
    private void getPremiumAPIObserveViewModel(PremiumViewModel premiumViewModel)
    {
        premiumViewModel.getResponse().observe(this, response -> {
            if (response != null)
            {
                if (response.status == Status.SUCCESS)
                {
                    // response.data is untyped and cast to a Retrofit response; the HTTP status is
                    // not checked here, only the body.
                    retrofit2.Response<ResponseBody> initObj = (retrofit2.Response<ResponseBody>) response.data;

                    try
                    {
                        if (initObj.body() != null) {
                            // ResponseBody.string() consumes the stream, so the body is read once
                            // into a local string and parsed from there.
                            String initObjstring = initObj.body().string();
                            Log.wtf("-this", "452 Premium API response body: " + initObjstring);
                            JSONObject jsonObject = new JSONObject(initObjstring);
                            // getBoolean throws JSONException when success is missing or not a
                            // boolean; that goes to the outer catch, which shows the server error
                            // toast.
                            boolean success = jsonObject.getBoolean("success");
                            try
                            {
                                if(success)
                                {
                                    Log.wtf("-this", "462 PremiumAPI Success : "+success);
                                    // LiveData observers already run on the main thread, so this
                                    // post only defers the dialog until the current callback has
                                    // returned.
                                    final Handler handler = new Handler(Looper.getMainLooper());
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Log.wtf("-this","465 I am the UI thread");
                                            callDialogue();
                                        }
                                    });
                                }
                                else
                                {
                                    // On a false success the user stays here with a toast, while
                                    // the purchase data saved in handlePurchase stays stored.
                                    Application.getInstance().showToast("Subscription is not verified. Try again!");
                                }
                            }
                            catch (Exception e)
                            {
                                Log.wtf("-this", "484 PremiumAPI Exception : "+e.getMessage());
                            }
                        }
                    }
                    catch (IOException | JSONException e)
                    {
                        e.printStackTrace();
                        Log.wtf("-this", "490 PremiumAPI Exception : "+e.getMessage());
                        Application.getInstance().showToast(getString(R.string.server_error));

                    }

                }
                else if (response.status == Status.ERROR)
                {
                    // An ERROR status is only logged; no message is shown to the user.
                    Log.wtf("-this", "495 PremiumAPI Error : ");
                }
            }
            else
            {
                Log.wtf("-this", "498 PremiumAPI Else : ");
            }
        });
    }

    /**
     * Shows a non-cancelable confirmation dialog: back presses and outside taps do nothing, so OK
     * is the only way out, and it starts the init refresh.
     */
    public void callDialogue()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.incomplete_dialog_layout);


        final TextView dialog_title = (TextView) dialog.findViewById(R.id.tv_title_dialog);
        final TextView dialog_message = (TextView) dialog.findViewById(R.id.tv_message_dialog);
        dialog_title.setText("Purchase!");
        dialog_message.setText("Subscription Verified");
        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
        ok_btn.setOnClickListener(v -> {
            dialog.dismiss();
            getDetailFromInitAPI();
        });
        dialog.show();



    }


    /**
     * Chooses the connect screen from the stored value that the init reply may just have updated:
     * 3 opens PremiumConnectActivity, and any other value opens FreeConnectActivity. This activity
     * then finishes.
     */
    void gotoMainPage()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        Intent intent = new Intent(this, FreeConnectActivity.class);

        Log.wtf("-this", " Goto Main Page : "+defaults.getIsFreeOrTrialOrPremium());
        if(defaults.getIsFreeOrTrialOrPremium() == 3)
            intent = new Intent(this, PremiumConnectActivity.class);

        startActivity(intent);
        finish();
    }

    /**
     * Sends an init request built from device info and stored keys; the observer from
     * getInitObserveViewModel copies the reply into UserDefaults and then navigates.
     */
    private void getDetailFromInitAPI()
    {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        CommonRequestModel model = new CommonRequestModel();
        model.setAction("init");
        model.setRequestKey(defaults.getRequestKey());
        model.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        model.setBrandName(getString(R.string.brandName).toLowerCase());
        model.setDeviceType(apiUtils.getDeviceType());
        model.setDevicePlatform(apiUtils.getDevicePlatform());
        model.setDeviceVersion(apiUtils.getDeviceVersion());
        model.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        model.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        model.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        model.setBrandCode(apiUtils.getBrandCode());
        getInitViewModel.getInit(model);
    }
    /**
     * Applies the init reply only on SUCCESS with HTTP 200 and a non-null body; any other status
     * code does nothing. An IOException or JSONException anywhere stops the copy before save() and
     * before navigation, so the user stays on this screen.
     */
    private void getInitObserveViewModel(GetInitViewModel getInitViewModel)
    {

        getInitViewModel.getResponse().observe(this, response -> {
            if (response != null) {
                if (response.status == Status.SUCCESS) {
                    Log.wtf("-this", "Get Init Response : "+response.data);
                    Log.wtf("-this", "Get Init Response Code : "+((retrofit2.Response) response.data).code());
                    if(((retrofit2.Response) response.data).code() == 200)
                    {
                        retrofit2.Response<ResponseBody> initObj = (retrofit2.Response<ResponseBody>) response.data;

                        try
                        {
                            if (initObj.body() != null) {
                                String initObjstring = initObj.body().string();
                                // The raw body is logged only when the flavour resource equals
                                // development.
                                if(getString(R.string.flavour).equalsIgnoreCase("development"))
                                    Log.wtf("-this", "Get init response body: "+initObjstring);

                                JSONObject jsonObject = new JSONObject(initObjstring);

                                UserDefaults defaults = new UserDefaults(getApplicationContext());
                                defaults.setIsFullScreenFirstTimeShouldShow(false);

                                if(jsonObject.has("intPkBrandsStatusID"))
                                    defaults.setIntPkBrandsStatusID(jsonObject.getInt("intPkBrandsStatusID"));
                                //if initPoolsArray changed, clear the server selected for removal
                                if(!defaults.getServerListForCheck().isEmpty())
                                    if(!defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString()))
                                    {
                                        // Runs only when a stored server list exists and differs
                                        // from the new initPoolsArray; it clears the removal
                                        // selection and turns removal off.
                                        defaults.setSelectedServerPositionForRemove(null);
                                        defaults.setRemovalOfServer(false);
                                    }
                                // Checked again after the possible reset: a stored list equal to
                                // the new array turns removal on. With an empty stored list
                                // neither branch runs, and the removal settings keep their old
                                // values. For example, identical arrays give removal true, while
                                // different arrays give a cleared selection and removal false.
                                if(!defaults.getServerListForCheck().isEmpty())
                                    if(defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString()))
                                    {
                                        defaults.setRemovalOfServer(true);
                                    }

                                // An absent initPoolsArray makes getJSONArray throw JSONException
                                // here or in the checks above, which skips every remaining step of
                                // this handler.
                                if(jsonObject.getJSONArray("initPoolsArray") != null)
                                    defaults.setServerList(jsonObject.getJSONArray("initPoolsArray").toString());
                                if(jsonObject.has("userObj"))
                                    defaults.setUserObj(jsonObject.getString("userObj"));
                                if(jsonObject.has("expiryDate"))
                                    defaults.setExpiryDate(jsonObject.getString("expiryDate"));
                                if(jsonObject.has("isEligibleForTrial"))
                                    defaults.setEligibleForTrial(jsonObject.getBoolean("isEligibleForTrial"));
                                if(jsonObject.has("displayMainScreenBannerAdd"))
                                    defaults.setDisplayMainScreenBannerAdd(jsonObject.getBoolean("displayMainScreenBannerAdd"));
                                if(jsonObject.has("displayFullScreenAddOnStartup"))
                                    defaults.setDisplayFullScreenAddOnStartup(jsonObject.getBoolean("displayFullScreenAddOnStartup"));
                                if(jsonObject.has("displayFullScreenAddOnDisconnect"))
                                    defaults.setDisplayFullScreenAddOnDisconnect(jsonObject.getBoolean("displayFullScreenAddOnDisconnect"));
                                if(jsonObject.has("startupFullScreenAdType"))
                                    defaults.setStartupFullScreenAdType(jsonObject.getInt("startupFullScreenAdType"));
                                if(jsonObject.has("disconnectFullScreenAdType"))
                                    defaults.setDisconnectFullScreenAdType(jsonObject.getInt("disconnectFullScreenAdType"));

                                // This is the value gotoMainPage reads to choose between the free
                                // and premium connect screens.
                                if(jsonObject.has("isFreeOrTrialOrPremium"))
                                    defaults.setIsFreeOrTrialOrPremium(jsonObject.getInt("isFreeOrTrialOrPremium"));

                                if(jsonObject.has("displayMenuScreenBannerAd"))
                                    defaults.setDisplayMenuScreenBannerAd(jsonObject.getBoolean("displayMenuScreenBannerAd"));
                                if(jsonObject.has("displayOnTapMyAccountInterstitialAd"))
                                    defaults.setDisplayOnTapMyAccountInterstitialAd(jsonObject.getBoolean("displayOnTapMyAccountInterstitialAd"));
                                if(jsonObject.has("displayOnTapFaqsInterstitialAd"))
                                    defaults.setDisplayOnTapFaqsInterstitialAd(jsonObject.getBoolean("displayOnTapFaqsInterstitialAd"));
                                if(jsonObject.has("displayOnTapSpeedtestInterstitialAd"))
                                    defaults.setDisplayOnTapSpeedtestInterstitialAd(jsonObject.getBoolean("displayOnTapSpeedtestInterstitialAd"));
                                if(jsonObject.has("displayOnTapShareWithFriendsInterstitialAd"))
                                    defaults.setDisplayOnTapShareWithFriendsInterstitialAd(jsonObject.getBoolean("displayOnTapShareWithFriendsInterstitialAd"));
                                if(jsonObject.has("displayOnTapSplitTunnelInterstitialAd"))
                                    defaults.setDisplayOnTapSplitTunnelInterstitialAd(jsonObject.getBoolean("displayOnTapSplitTunnelInterstitialAd"));
                                if(jsonObject.has("displayInfoScreenBannerAdd"))
                                    defaults.setDisplayInfoScreenBannerAdd(jsonObject.getBoolean("displayInfoScreenBannerAdd"));
                                if(jsonObject.has("displayBuyPremiumScreenBannerAdd"))
                                    defaults.setDisplayBuyPremiumScreenBannerAdd(jsonObject.getBoolean("displayBuyPremiumScreenBannerAdd"));
                                if(jsonObject.has("displayFullScreenAdd"))
                                    defaults.setDisplayFullScreenAdd(jsonObject.getBoolean("displayFullScreenAdd"));
                                if(jsonObject.has("disconnectVpnSessionOnIncompleteAdd"))
                                    defaults.setDisconnectVpnSessionOnIncompleteAdd(jsonObject.getBoolean("disconnectVpnSessionOnIncompleteAdd"));
                                if(jsonObject.has("intPkDeviceID"))
                                    defaults.setIntPkDeviceID(jsonObject.getInt("intPkDeviceID")+"");
                                if(jsonObject.has("displayPinScreen"))
                                    defaults.setDisplayPinScreen(jsonObject.getBoolean("displayPinScreen"));
                                if(jsonObject.has("displayShareScreen"))
                                    defaults.setDisplayShareScreen(jsonObject.getBoolean("displayShareScreen"));
                                if(jsonObject.has("displaySpeedtestScreen"))
                                    defaults.setDisplaySpeedtestScreen(jsonObject.getBoolean("displaySpeedtestScreen"));
                                if(jsonObject.has("displayPinScreenBannerAd"))
                                    defaults.setDisplayPinScreenBannerAd(jsonObject.getBoolean("displayPinScreenBannerAd"));
                                if(jsonObject.has("displayShareScreenBannerAd"))
                                    defaults.setDisplayShareScreenBannerAd(jsonObject.getBoolean("displayShareScreenBannerAd"));
                                if(jsonObject.has("displaySpeedtestScreenBannerAd"))
                                    defaults.setDisplaySpeedtestScreenBannerAd(jsonObject.getBoolean("displaySpeedtestScreenBannerAd"));
                                if(jsonObject.has("tapDelayOfPinScreenButtonMillis"))
                                    defaults.setTapDelayOfPinScreenButtonMillis(jsonObject.getInt("tapDelayOfPinScreenButtonMillis"));
                                if(jsonObject.has("tapDelayOfShareScreenButtonMillis"))
                                    defaults.setTapDelayOfShareScreenButtonMillis(jsonObject.getInt("tapDelayOfShareScreenButtonMillis"));
                                if(jsonObject.has("tapDelayOfSpeedtestScreenButtonMillis"))
                                    defaults.setTapDelayOfSpeedtestScreenButtonMillis(jsonObject.getInt("tapDelayOfSpeedtestScreenButtonMillis"));
                                if(jsonObject.has("speedTestScreenBrowserUrl"))
                                    defaults.setSpeedTestScreenBrowserUrl(jsonObject.getString("speedTestScreenBrowserUrl"));
                                if(jsonObject.has("displayRewardAdScreen"))
                                    defaults.setDisplayRewardAdScreen(jsonObject.getBoolean("displayRewardAdScreen"));
                                if(jsonObject.has("enforceToCompleteRewardAd"))
                                    defaults.setEnforceToCompleteRewardAd(jsonObject.getBoolean("enforceToCompleteRewardAd"));
                                if(jsonObject.has("displayFullScreenAdOnCountrySelect"))
                                    defaults.setDisplayFullScreenAdOnCountrySelect(jsonObject.getBoolean("displayFullScreenAdOnCountrySelect"));
                                if(jsonObject.has("displayFullScreenAdOnConnect"))
                                    defaults.setDisplayFullScreenAdOnConnect(jsonObject.getBoolean("displayFullScreenAdOnConnect"));
                                if(jsonObject.has("displayOnReOpenInterstitialAd"))
                                    defaults.setDisplayOnReOpenInterstitialAd(jsonObject.getBoolean("displayOnReOpenInterstitialAd"));
                                if(jsonObject.has("connectFullScreenAdType"))
                                    defaults.setConnectFullScreenAdType(jsonObject.getInt("connectFullScreenAdType"));
                                if(jsonObject.has("displaySplitTunnelButton"))
                                    defaults.setDisplaySplitTunnelButton(jsonObject.getBoolean("displaySplitTunnelButton"));
                                if(jsonObject.has("displayFaqsScreenBannerAd"))
                                    defaults.setDisplayFaqsScreenBannerAd(jsonObject.getBoolean("displayFaqsScreenBannerAd"));

                                // Values are read from the nested policy object. Its
                                // displaySplitTunnelButton overrides the top-level one set above,
                                // while its keepAliveApiCallDelayMS is always overwritten below by
                                // the top-level value or the 4500 default.
                                if(jsonObject.has("splitTunnelPolicy"))
                                {
                                    JSONObject splitTunnelPolicy = (JSONObject)jsonObject.get("splitTunnelPolicy");
                                    if(splitTunnelPolicy.has("allowToChangeSplitTunnelSettings"))
                                        defaults.setAllowToChangeSplitTunnelSettings(splitTunnelPolicy.getBoolean("allowToChangeSplitTunnelSettings"));
                                    if(splitTunnelPolicy.has("enforceSplitTunnelPolicy"))
                                        defaults.setEnforceSplitTunnelPolicy(splitTunnelPolicy.getBoolean("enforceSplitTunnelPolicy"));
                                    if(splitTunnelPolicy.has("allowAllAppsInSplitTunnelExcept"))
                                        defaults.setAllowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("allowAllAppsInSplitTunnelExcept").toString());
                                    if(splitTunnelPolicy.has("disallowAllAppsInSplitTunnelExcept"))
                                        defaults.setDisallowAllAppsInSplitTunnelExcept(splitTunnelPolicy.getJSONArray("disallowAllAppsInSplitTunnelExcept").toString());
                                    if(splitTunnelPolicy.has("blackListedApps"))
                                        defaults.setBlackListedApps(splitTunnelPolicy.getJSONArray("blackListedApps").toString());
                                    if(splitTunnelPolicy.has("displaySplitTunnelButton"))
                                        defaults.setDisplaySplitTunnelButton(splitTunnelPolicy.getBoolean("displaySplitTunnelButton"));
                                    if(splitTunnelPolicy.has("keepAliveApiCallDelayMS"))
                                        defaults.setKeepAliveApiCallDelayMS(splitTunnelPolicy.getInt("keepAliveApiCallDelayMS"));
                                }

                                // The base URL is chosen by the current hour. At 14:00 hourOfDay
                                // is 14, so a list of 24 entries gives index 14, while a list of
                                // 10 entries fails the size check and leaves the base URL
                                // unchanged. The list is read from the application's shared
                                // UserDefaults instance, not the local one written just above.
                                if(jsonObject.has("proxyArray"))
                                {
                                    defaults.setProxyArray(jsonObject.getJSONArray("proxyArray").toString());
                                    Calendar calendar = Calendar.getInstance();
                                    int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                                    if(Application.getInstance().defaults.getProxyArrayList().size() > 0)
                                        if(Application.getInstance().defaults.getProxyArrayList().size() > hourOfDay)
                                            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hourOfDay));
                                }
                                // Always written: the top-level value when present, otherwise
                                // 4500.
                                if(jsonObject.has("keepAliveApiCallDelayMS"))
                                    defaults.setKeepAliveApiCallDelayMS(jsonObject.getInt("keepAliveApiCallDelayMS"));
                                else
                                    defaults.setKeepAliveApiCallDelayMS(4500);
                                if(jsonObject.has("userRequestSourceIPv4"))
                                    defaults.setUserRequestSourceIPv4(jsonObject.getString("userRequestSourceIPv4"));

                                // One save after all setters, then navigation; both are skipped if
                                // parsing threw earlier.
                                defaults.save();
                                gotoMainPage();
                            }
                        }
                        catch (IOException | JSONException e)
                        {
                            e.printStackTrace();
                            Log.wtf("-this", " Premium Init Exception : "+e.getMessage());


                        }
                    }
                } else if (response.status == Status.ERROR) {
                    // Error replies are only logged, and the user stays on this screen.
                    Log.wtf("-this", "Get Init Response : "+response.error.getMessage());

                }
            }
        });
    }

}
