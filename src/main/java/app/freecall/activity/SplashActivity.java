/*
 * Runs the start-up screen. It makes sure a Firebase user exists, settles which base URL API calls
 * go to, and checks whether a VPN tunnel is already up. If a tunnel is up it opens the connected
 * screen at once; otherwise it sends an init request and opens the next screen after a delay.
 * Control runs from onStart to getBaseURL, either directly or after anonymous sign-in, then
 * through getConfigs or the recovery ladder into setConnector, and from there to gotoConnectedPage
 * or getDetailFromInitAPI. The init response arrives in the observer registered by
 * setupViewModels. A good response is copied into the defaults store before gotoNormalPage runs; a
 * failed one clears the base URL and re-enters getBaseURL, steered by connectCounter and delay.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.freecall.Application;
import app.freecall.ang.api.repository.AppRepository;
import app.freecall.ang.viewmodel.SplashViewModel;
import app.freecall.ang.viewmodel.ViewModelProviderFactory;
import app.freecall.model.CommonRequestModel;
import app.freecall.networks.Status;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.service.OpenVpnService;
import app.freecall.viewModels.GetInitViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivitySplashBinding;
import app.openconnect.core.VPNConnector;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.Calendar;
import java.util.Random;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {

    private FirebaseAuth mAuth;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Dialog dialogError;
    /**
     * Milliseconds that gotoNormalPage waits before leaving. When the base URL is empty,
     * getBaseURL rewrites it to 8000, 5000 or 3000 according to the ladder step. A stored base URL
     * leaves whatever value it already holds.
     */
    int delay = 8000;
    /**
     * Created in setupViewModels. Its response LiveData is what getInitObserveViewModel listens
     * to, and getDetailFromInitAPI sends requests through it.
     */
    GetInitViewModel getInitViewModel;
    private View view;
    /**
     * Set only in the OpenConnect branch of setConnector. onPause unbinds it, and setConnector
     * unbinds it again before creating a replacement.
     */
    private VPNConnector mConn;
    /**
     * Holds the "extra_key" extra from the launching intent, read once in onCreate before the
     * extras are cleared.
     */
    private String link;
    FirebaseDatabase database;
    DatabaseReference myRef;
    FirebaseFirestore db;
    private ActivitySplashBinding binding;
    /**
     * Built through the factory in setupViewModels. Its isRunning LiveData reports tunnel state in
     * the non-OpenConnect branch of setConnector.
     */
    SplashViewModel viewModel;
    int tries = 0;
    /**
     * Per-activity settings object created in onCreate. Setters change it and save() persists the
     * changes. Application.getInstance().defaults is a different object, and the proxy list is
     * read from that one.
     */
    UserDefaults defaults ;
    /**
     * Counts init requests sent by this activity instance. Only getDetailFromInitAPI increments
     * it, just before each request, and nothing here resets it. getBaseURL reads it to pick the
     * next recovery step.
     */
    int connectCounter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding supplies pbar, tvRetry and tvVersion, which later steps toggle, so it must
        // exist before any callback can run.
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        Window window = getWindow();
        // Must be created before the version check and the hourly proxy pick below, which both
        // read and write it.
        defaults = new UserDefaults(getApplicationContext());
        mAuth = FirebaseAuth.getInstance();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        database = FirebaseDatabase.getInstance();
        myRef = database.getReference("Urls");

        db = FirebaseFirestore.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTimeMillis", currentTimeMillis);
        // Marks the start of the splash with a millisecond timestamp, so later analytics events
        // such as init_called and init_response can be set against it.
        mFirebaseAnalytics.logEvent("splash_started", bundle);

        // Registers the init response observer here, before onStart can lead to
        // getDetailFromInitAPI, so every init result has a listener.
        setupViewModels();

        try {
            // Compares the installed versionCode with the one stored by the last run. A mismatch
            // clears the stored base URL and proxy array and records the new code, so getBaseURL
            // will not reuse a URL saved by an earlier build.
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            int verCode = pInfo.versionCode;
            if (verCode != defaults.getVersionCode()) {
                // new build
                defaults.setBase_url("");
                defaults.setProxyArray("");
                defaults.setVersionCode(verCode);
                defaults.save();
            }
            Log.wtf("-this", "121 Version code  : " + verCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.wtf("-this", "121 Version code Exception  : " + e.getMessage());
        }


        // pick the proxy assigned to the current hour
        int currentHourIn24Format = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Log.wtf("-this", "132 currentHourIn24Format  : " + currentHourIn24Format);
        // HOUR_OF_DAY is 0 to 23 and is used directly as a list index. Example: at hour 14 with 24
        // entries, entry 14 becomes the base URL; with 10 entries, 10 > 14 fails and the base URL
        // stays as it was. The list is read from the application-wide defaults object, but the
        // result is written to this activity's defaults.
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0) {
            if(Application.getInstance().defaults.getProxyArrayList().size() > currentHourIn24Format){
                defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(currentHourIn24Format));
                defaults.save();
            }
        }


        // After reading, replaceExtras(null) empties the intent's extras, so later
        // getIntent().getExtras() calls on this intent find none.
        if (getIntent() != null && getIntent().getExtras()!=null) {
            link = getIntent().getExtras().getString("extra_key");
            getIntent().replaceExtras((Bundle) null);
        }

        // setStatusBarColor only takes effect when the window draws system bar backgrounds and the
        // status bar is not translucent. That is why the two flag changes come before the colour
        // is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        // A manual retry hides the retry label, shows progress and goes straight to Firestore for
        // a base URL. It bypasses getBaseURL, so connectCounter does not change the step taken.
        binding.tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
               binding.pbar.setVisibility(View.VISIBLE);
                binding.tvRetry.setVisibility(View.GONE);
                getBaseURLFromFirebase();
            }
        });

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            Application.getInstance().updateAndroidSecurityProvider(this);
        }


        // Runs in onCreate, before onStart or setConnector can clear the first-time flag, so the
        // device ID and install time are written while that flag is still set. Install time is in
        // seconds, for example 1234567890123 ms becomes 1234567890.
        if (defaults.isFirstTime()) {
            long currentUnixTime = System.currentTimeMillis();
            long installUnixTime = currentUnixTime / 1000L;
            Random random = new Random();
            // device id built by concatenating random digits around the current time
            Long deviceId = Long.valueOf("" + random.nextInt(31) + currentUnixTime + (random.nextInt(31) + 40));
            defaults.setFirebaseDeviceID(deviceId);
            defaults.setInstallUnixTime(installUnixTime);
            defaults.save();
        }

        ApiUtils utils = new ApiUtils();
        binding.tvVersion.setText("Version : "+utils.getAppVersion(this));

        // Starts the FCM token request early; its result arrives asynchronously and does not block
        // the rest of start-up.
        getFirebaseToken();
    }

    /**
     * Creates the init ViewModel and attaches its observer first, then builds SplashViewModel
     * through the factory with a new AppRepository. Broadcast listening starts here and is stopped
     * only on the connected branch in setConnector.
     */
    public void setupViewModels() {
        getInitViewModel = new ViewModelProvider(this).get(GetInitViewModel.class);
        getInitObserveViewModel(getInitViewModel);
        AppRepository repository = new AppRepository();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(getApplication(), repository);

        viewModel = new ViewModelProvider(this, factory).get(SplashViewModel.class);
        viewModel.startListenBroadcast();


    }

    /**
     * Re-runs the same tunnel check that follows a base URL being settled, without touching the
     * ladder or the base URL.
     */
    public void buttonTempClicked(View v) {

        setConnector();
    }

    /**
     * Decides whether a tunnel is already running and routes to gotoConnectedPage or
     * getDetailFromInitAPI. Every path that has a base URL in place ends up here.
     */
    private void setConnector() {

        // onStart clears the first-time flag too; whichever of the two runs first ends first-time
        // state, and the other finds it already false.
        if (defaults.isFirstTime()) {

            defaults.setFirstTime(false);
            defaults.save();

        }


        // The static Application.isOpenConnect flag chooses how tunnel state is read: through the
        // broadcast-backed isRunning LiveData, or by binding to OpenVpnService through
        // VPNConnector.
        if (!Application.isOpenConnect) {
            // One observer at a time: a later call replaces the earlier one.
            viewModel.isRunning().removeObservers(this);
            viewModel.isRunning().observe(this, new Observer<Boolean>() {


                @Override
                public void onChanged(@Nullable Boolean status) {

                    // On true the app is marked connected, broadcast listening stops and the
                    // connected screen opens; isOpenConnect is kept false. Each false value
                    // delivered here sends another init request, which also advances
                    // connectCounter.
                    if (status){
                        Application.isOpenConnect = false;
                        Application.getInstance().isConnected = true;
                        viewModel.stopListenBroadcast();
                        gotoConnectedPage();
                    }else {
                        Application.getInstance().isConnected = false;
                        getDetailFromInitAPI();
                    }
                }
            });
        } else {
            // The connector binds to the VPN service. The state is read 500 ms after each update,
            // and then decides between the connected screen and an init request. A connector from
            // an earlier call is unbound first.
            if (mConn != null) mConn.unbind();
            mConn = new VPNConnector(this, true) {
                public void onUpdate(final OpenVpnService service) {

                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            // Only STATE_CONNECTED counts as running. In that case the static flag
                            // is set to true, so the next setConnector call uses this binding
                            // branch again.
                            if (service.getConnectionState() == OpenVpnService.STATE_CONNECTED) {
                                Application.isOpenConnect = true;
                                Application.getInstance().isConnected = true;
                                gotoConnectedPage();
                            } else {
                                Application.getInstance().isConnected = false;
                                // Each onUpdate that finds no connected state sends its own init
                                // request and raises connectCounter by one.
                                getDetailFromInitAPI();
                            }
                        }
                    }, 500);

                }
            };
        }
    }


    @Override protected void onPause() {

        // While the activity is paused, any dialog from the connector is stopped and the service
        // is unbound, and only then does the framework's onPause run. mConn keeps its reference
        // afterwards.
        if (mConn != null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();
    }

    /**
     * Chooses the next screen from the stored plan value: 3 opens PremiumConnectActivity and any
     * other value opens PostSplashActivity. The hand-off waits delay milliseconds. Example: one
     * failed init sets delay to 5000, and if the second init succeeds the splash stays about five
     * seconds.
     */
    void gotoNormalPage() {
        Intent intent;
        if(defaults.getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        }else{
            intent = new Intent(this, PostSplashActivity.class);
        }

        // The intent is built immediately but launched only when the delayed runnable fires, so
        // the plan value read above is the one stored at the moment init succeeded.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);

        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (isFinishing()) return; // gotoConnectedPage found a running tunnel meanwhile
                binding.pbar.setVisibility(View.INVISIBLE);
                stackBuilder.startActivities();
                finish();
            }
        }, delay);


    }

    /**
     * Logs app_start with is_connected true, then opens PremiumConnectActivity for plan value 3 or
     * FreeConnectActivity otherwise, with no delay. Finishing here makes any pending
     * gotoNormalPage runnable return early.
     */
    private void gotoConnectedPage() {

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "SplashActivity");
        bundle.putBoolean("is_connected", true);
        mFirebaseAnalytics.logEvent("app_start", bundle);
        Intent intent;
        if(defaults.getIsFreeOrTrialOrPremium() == 3) {
            intent = new Intent(this, PremiumConnectActivity.class);
        }else{
            intent = new Intent(this, FreeConnectActivity.class);
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntent(intent);
        stackBuilder.startActivities();
        finish();
    }



    /**
     * Builds the init request from stored values (request key, brand status ID) and device data
     * from ApiUtils. The request key comes from Firestore or from the recovery ladder, whichever
     * last saved it.
     */
    private void getDetailFromInitAPI() {

        Log.wtf("-this","260 Splash getDetailFromInitAPI called");

        ApiUtils utils = new ApiUtils();

        CommonRequestModel init = new CommonRequestModel();
        init.setAction("init");
        init.setRequestKey(defaults.getRequestKey());
        init.setDeviceID(utils.getDeviceID(getApplicationContext()));
        // The brand name resource is sent lowercased, so the request is the same whatever case the
        // resource uses.
        init.setBrandName(getString(R.string.brandName).toLowerCase());
        init.setDeviceType(utils.getDeviceType());
        init.setDevicePlatform(utils.getDevicePlatform());
        init.setDeviceVersion(utils.getDeviceVersion());
        init.setAppVersion(utils.getAppVersion(getApplicationContext()));
        init.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        // The versionCode field is filled from getAppVersion, the same source as the app version
        // field above.
        init.setVersionCode(utils.getAppVersion(getApplicationContext()));
        init.setBrandCode(utils.getBrandCode());

        binding.pbar.setVisibility(View.VISIBLE);

        long currentTimeMillis = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTimeMillis", currentTimeMillis);
        mFirebaseAnalytics.logEvent("init_called", bundle);

        // Incremented before the request, so failure handlers already see this attempt counted.
        // Example: the first request raises it from 0 to 1; if it fails, getBaseURL takes its "1
        // or 2" step.
        connectCounter++;
        getInitViewModel.getInit(init);
    }

    /**
     * Handles every init result on the main thread, bound to this activity's lifecycle. Success
     * with code 200 copies the response into defaults and calls gotoNormalPage. Any failure logs
     * init_response with success false, then posts emptyBaseURL followed by getBaseURL.
     */
    private void getInitObserveViewModel(GetInitViewModel initViewModel) {
        initViewModel.getResponse().observe(this, response -> {
            if (response != null) {

                // A status other than SUCCESS or ERROR matches neither branch and leaves the
                // screen unchanged.
                if (response.status == Status.SUCCESS) {
                    //api calling success
                    Log.wtf("-this","Get Init Response Code : "+ ((Response) response.data).code());
                // response.data is cast to a Retrofit Response. Only 200 is treated as a good
                // reply; any other code takes the clear-and-retry branch further down.
                if (((Response) response.data).code() == 200) {

                        Response res = (Response) response.data;
                        String jsonData = null;
                        try {
                            // With a null body none of the steps inside run: nothing is stored, no
                            // screen opens and no retry is posted.
                            if (res.body() != null) {
                                // ResponseBody.string() reads the whole body and closes it, so the
                                // body can be read only this once.
                                jsonData = ((ResponseBody) res.body()).string();

                                // The raw response body is logged only when the flavour resource
                                // is "development", compared without regard to case.
                                if(getString(R.string.flavour).equalsIgnoreCase("development")){
                                    Log.wtf("-this", "Get init response body: "+ jsonData);
                                }

                                JSONObject jsonObject = new JSONObject(jsonData);
                                // Set to false on every parsed response, before any optional key
                                // is checked.
                                defaults.setIsFullScreenFirstTimeShouldShow(false);

                                // Each optional key below is copied only when present. A key
                                // missing from the response leaves the value stored by an earlier
                                // run unchanged.
                                if (jsonObject.has("intPkBrandsStatusID")) {
                                    int intPkBrandsStatusID = jsonObject.getInt("intPkBrandsStatusID");
                                    defaults.setIntPkBrandsStatusID(intPkBrandsStatusID);
                                }

                                // The stored server list is compared before it is overwritten. If
                                // it differs from the new initPoolsArray, any pending removal
                                // selection is cleared and removal is switched off; if it matches,
                                // removal is switched on. An empty stored list skips both checks.
                                if(!defaults.getServerListForCheck().isEmpty() && !(defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString()))){
                                    defaults.setSelectedServerPositionForRemove(null);
                                    defaults.setRemovalOfServer(false);
                                }
                                if(!defaults.getServerListForCheck().isEmpty() && defaults.getServerListForCheck().equalsIgnoreCase(jsonObject.getJSONArray("initPoolsArray").toString())){
                                    defaults.setRemovalOfServer(true);
                                }

                                // initPoolsArray is the one required key. If it is missing,
                                // getJSONArray throws JSONException, and the catch below clears
                                // the base URL and retries.
                                defaults.setServerList(jsonObject.getJSONArray("initPoolsArray").toString());

                                if (jsonObject.has("userObj")){
                                    String userObj = jsonObject.getString("userObj");
                                    defaults.setUserObj(userObj);
                                }
                                if (jsonObject.has("expiryDate")) {
                                    String expiryDate = jsonObject.getString("expiryDate");
                                    defaults.setExpiryDate(expiryDate);
                                }
                                if (jsonObject.has("isEligibleForTrial")) {
                                    Boolean isEligibleForTrial = jsonObject.getBoolean("isEligibleForTrial");
                                    defaults.setEligibleForTrial(isEligibleForTrial);
                                }
                                if (jsonObject.has("displayMainScreenBannerAdd")) {
                                    Boolean displayMainScreenBannerAdd = jsonObject.getBoolean("displayMainScreenBannerAdd");
                                    defaults.setDisplayMainScreenBannerAdd(displayMainScreenBannerAdd);
                                }

                                if (jsonObject.has("displayFullScreenAddOnStartup")) {
                                    Boolean displayFullScreenAddOnStartup = jsonObject.getBoolean("displayFullScreenAddOnStartup");
                                    defaults.setDisplayFullScreenAddOnStartup(displayFullScreenAddOnStartup);
                                }

                                if (jsonObject.has("displayFullScreenAddOnDisconnect")) {
                                    Boolean displayFullScreenAddOnDisconnect = jsonObject.getBoolean("displayFullScreenAddOnDisconnect");
                                    defaults.setDisplayFullScreenAddOnDisconnect(displayFullScreenAddOnDisconnect);
                                }

                                if (jsonObject.has("startupFullScreenAdType")) {
                                    int startupFullScreenAdType = jsonObject.getInt("startupFullScreenAdType");
                                    defaults.setStartupFullScreenAdType(startupFullScreenAdType);
                                }

                                if (jsonObject.has("disconnectFullScreenAdType")) {
                                    int disconnectFullScreenAdType = jsonObject.getInt("disconnectFullScreenAdType");
                                    defaults.setDisconnectFullScreenAdType(disconnectFullScreenAdType);
                                }

                                // The SKU is kept only when the plan value is 3 and purchaseObj
                                // carries productID. Every other combination, including a missing
                                // plan value, stores an empty SKU.
                                if (jsonObject.has("isFreeOrTrialOrPremium")) {
                                    int isFreeOrTrialOrPremium = jsonObject.getInt("isFreeOrTrialOrPremium");
                                    defaults.setIsFreeOrTrialOrPremium(isFreeOrTrialOrPremium);
                                    if (isFreeOrTrialOrPremium == 3) {
                                        if (jsonObject.has("purchaseObj")) {
                                            JSONObject purchaseObj = (JSONObject) jsonObject.get("purchaseObj");
                                            if (purchaseObj.has("productID")) {
                                                String sku = purchaseObj.getString("productID");
                                                defaults.setSku(sku);
                                            }else{
                                                defaults.setSku("");
                                            }
                                        }else{
                                            defaults.setSku("");
                                        }
                                    }else{
                                        defaults.setSku("");
                                    }
                                }else{
                                    defaults.setSku("");
                                }

                                if (jsonObject.has("displayMenuScreenBannerAd")) {
                                    Boolean displayMenuScreenBannerAd = jsonObject.getBoolean("displayMenuScreenBannerAd");
                                    defaults.setDisplayMenuScreenBannerAd(displayMenuScreenBannerAd);
                                }

                                if (jsonObject.has("displayOnTapMyAccountInterstitialAd")) {
                                    Boolean displayOnTapMyAccountInterstitialAd = jsonObject.getBoolean("displayOnTapMyAccountInterstitialAd");
                                    defaults.setDisplayOnTapMyAccountInterstitialAd(displayOnTapMyAccountInterstitialAd);
                                }

                                if (jsonObject.has("displayOnTapFaqsInterstitialAd")) {
                                    Boolean displayOnTapFaqsInterstitialAd = jsonObject.getBoolean("displayOnTapFaqsInterstitialAd");
                                    defaults.setDisplayOnTapFaqsInterstitialAd(displayOnTapFaqsInterstitialAd);
                                }

                                if (jsonObject.has("displayOnTapSpeedtestInterstitialAd")) {
                                    Boolean displayOnTapSpeedtestInterstitialAd = jsonObject.getBoolean("displayOnTapSpeedtestInterstitialAd");
                                    defaults.setDisplayOnTapSpeedtestInterstitialAd(displayOnTapSpeedtestInterstitialAd);
                                }

                                if (jsonObject.has("displayOnTapShareWithFriendsInterstitialAd")) {
                                    Boolean displayOnTapShareWithFriendsInterstitialAd = jsonObject.getBoolean("displayOnTapShareWithFriendsInterstitialAd");
                                    defaults.setDisplayOnTapShareWithFriendsInterstitialAd(displayOnTapShareWithFriendsInterstitialAd);
                                }

                                if (jsonObject.has("displayOnTapSplitTunnelInterstitialAd")) {
                                    Boolean displayOnTapSplitTunnelInterstitialAd = jsonObject.getBoolean("displayOnTapSplitTunnelInterstitialAd");
                                    defaults.setDisplayOnTapSplitTunnelInterstitialAd(displayOnTapSplitTunnelInterstitialAd);
                                }


                                if (jsonObject.has("displayInfoScreenBannerAdd")) {
                                    Boolean displayInfoScreenBannerAdd = jsonObject.getBoolean("displayInfoScreenBannerAdd");
                                    defaults.setDisplayInfoScreenBannerAdd(displayInfoScreenBannerAdd);
                                }

                                if (jsonObject.has("displayBuyPremiumScreenBannerAdd")) {
                                    Boolean displayBuyPremiumScreenBannerAdd = jsonObject.getBoolean("displayBuyPremiumScreenBannerAdd");
                                    defaults.setDisplayBuyPremiumScreenBannerAdd(displayBuyPremiumScreenBannerAdd);
                                }

                                if (jsonObject.has("displayFullScreenAdd")) {
                                    Boolean displayFullScreenAdd = jsonObject.getBoolean("displayFullScreenAdd");
                                    defaults.setDisplayFullScreenAdd(displayFullScreenAdd);
                                }

                                if (jsonObject.has("disconnectVpnSessionOnIncompleteAdd")) {
                                    Boolean disconnectVpnSessionOnIncompleteAdd = jsonObject.getBoolean("disconnectVpnSessionOnIncompleteAdd");
                                    defaults.setDisconnectVpnSessionOnIncompleteAdd(disconnectVpnSessionOnIncompleteAdd);
                                }

                                if (jsonObject.has("intPkDeviceID")) {
                                    int intPkDeviceID = jsonObject.getInt("intPkDeviceID");
                                    defaults.setIntPkDeviceID("" + intPkDeviceID);
                                }

                                if (jsonObject.has("displayPinScreen")) {
                                    Boolean displayPinScreen = jsonObject.getBoolean("displayPinScreen");
                                    defaults.setDisplayPinScreen(displayPinScreen);
                                }

                                if (jsonObject.has("displayShareScreen")) {
                                    Boolean displayShareScreen = jsonObject.getBoolean("displayShareScreen");
                                    defaults.setDisplayShareScreen(displayShareScreen);
                                }

                                if (jsonObject.has("displaySpeedtestScreen")) {
                                    Boolean displaySpeedtestScreen = jsonObject.getBoolean("displaySpeedtestScreen");
                                    defaults.setDisplaySpeedtestScreen(displaySpeedtestScreen);
                                }

                                if (jsonObject.has("displayPinScreenBannerAd")) {
                                    Boolean displayPinScreenBannerAd = jsonObject.getBoolean("displayPinScreenBannerAd");
                                    defaults.setDisplayPinScreenBannerAd(displayPinScreenBannerAd);
                                }

                                if (jsonObject.has("displayShareScreenBannerAd")) {
                                    Boolean displayShareScreenBannerAd = jsonObject.getBoolean("displayShareScreenBannerAd");
                                    defaults.setDisplayShareScreenBannerAd(displayShareScreenBannerAd);
                                }

                                if (jsonObject.has("displaySpeedtestScreenBannerAd")) {
                                    Boolean displaySpeedtestScreenBannerAd = jsonObject.getBoolean("displaySpeedtestScreenBannerAd");
                                    defaults.setDisplaySpeedtestScreenBannerAd(displaySpeedtestScreenBannerAd);
                                }

                                if (jsonObject.has("tapDelayOfPinScreenButtonMillis")) {
                                    int tapDelayOfPinScreenButtonMillis = jsonObject.getInt("tapDelayOfPinScreenButtonMillis");
                                    defaults.setTapDelayOfPinScreenButtonMillis(tapDelayOfPinScreenButtonMillis);
                                }

                                if (jsonObject.has("tapDelayOfShareScreenButtonMillis")) {
                                    int tapDelayOfShareScreenButtonMillis = jsonObject.getInt("tapDelayOfShareScreenButtonMillis");
                                    defaults.setTapDelayOfShareScreenButtonMillis(tapDelayOfShareScreenButtonMillis);
                                }

                                if (jsonObject.has("tapDelayOfSpeedtestScreenButtonMillis")) {
                                    int tapDelayOfSpeedtestScreenButtonMillis = jsonObject.getInt("tapDelayOfSpeedtestScreenButtonMillis");
                                    defaults.setTapDelayOfSpeedtestScreenButtonMillis(tapDelayOfSpeedtestScreenButtonMillis);
                                }

                                if (jsonObject.has("speedTestScreenBrowserUrl")) {
                                    String speedTestScreenBrowserUrl = jsonObject.getString("speedTestScreenBrowserUrl");
                                    defaults.setSpeedTestScreenBrowserUrl(speedTestScreenBrowserUrl);
                                }

                                if (jsonObject.has("displayRewardAdScreen")) {
                                    Boolean displayRewardAdScreen = jsonObject.getBoolean("displayRewardAdScreen");
                                    defaults.setDisplayRewardAdScreen(displayRewardAdScreen);
                                }

                                if (jsonObject.has("enforceToCompleteRewardAd")) {
                                    Boolean enforceToCompleteRewardAd = jsonObject.getBoolean("enforceToCompleteRewardAd");
                                    defaults.setEnforceToCompleteRewardAd(enforceToCompleteRewardAd);
                                }

                                if (jsonObject.has("displayFullScreenAdOnCountrySelect")) {
                                    Boolean displayFullScreenAdOnCountrySelect = jsonObject.getBoolean("displayFullScreenAdOnCountrySelect");
                                    defaults.setDisplayFullScreenAdOnCountrySelect(displayFullScreenAdOnCountrySelect);
                                }

                                if (jsonObject.has("displayFullScreenAdOnConnect")) {
                                    Boolean displayFullScreenAdOnConnect = jsonObject.getBoolean("displayFullScreenAdOnConnect");
                                    defaults.setDisplayFullScreenAdOnConnect(displayFullScreenAdOnConnect);
                                }

                                if (jsonObject.has("displayOnReOpenInterstitialAd")) {
                                    Boolean displayOnReOpenInterstitialAd = jsonObject.getBoolean("displayOnReOpenInterstitialAd");
                                    defaults.setDisplayOnReOpenInterstitialAd(displayOnReOpenInterstitialAd);
                                }

                                if (jsonObject.has("connectFullScreenAdType")) {
                                    int connectFullScreenAdType = jsonObject.getInt("connectFullScreenAdType");
                                    defaults.setConnectFullScreenAdType(connectFullScreenAdType);
                                }

                                // The split-tunnel policy block below can set this same setting
                                // again. Because that write comes later, a nested value replaces
                                // this top-level one.
                                if (jsonObject.has("displaySplitTunnelButton")) {
                                    boolean displaySplitTunnelButton = jsonObject.getBoolean("displaySplitTunnelButton");
                                    defaults.setDisplaySplitTunnelButton(displaySplitTunnelButton);
                                }

                                if (jsonObject.has("displayFaqsScreenBannerAd")) {
                                    Boolean displayFaqsScreenBannerAd = jsonObject.getBoolean("displayFaqsScreenBannerAd");
                                    defaults.setDisplayFaqsScreenBannerAd(displayFaqsScreenBannerAd);
                                }



                                // splitTunnelPolicy is cast directly to JSONObject. Each key
                                // inside it is optional, like the top-level keys.
                                if (jsonObject.has("splitTunnelPolicy")) {
                                    JSONObject splitTunnelPolicy = (JSONObject) jsonObject.get("splitTunnelPolicy");

                                    if (splitTunnelPolicy.has("allowToChangeSplitTunnelSettings")) {
                                        boolean allowToChangeSplitTunnelSettings = splitTunnelPolicy.getBoolean("allowToChangeSplitTunnelSettings");
                                        defaults.setAllowToChangeSplitTunnelSettings(allowToChangeSplitTunnelSettings);
                                    }

                                    if (splitTunnelPolicy.has("enforceSplitTunnelPolicy")) {
                                        boolean enforceSplitTunnelPolicy = splitTunnelPolicy.getBoolean("enforceSplitTunnelPolicy");
                                        defaults.setEnforceSplitTunnelPolicy(enforceSplitTunnelPolicy);
                                    }

                                    if (splitTunnelPolicy.has("allowAllAppsInSplitTunnelExcept")) {
                                        // Array values are stored as their JSON text, as
                                        // toString() gives it, not as Java lists.
                                        String allowAllAppsInSplitTunnelExcept = splitTunnelPolicy.getJSONArray("allowAllAppsInSplitTunnelExcept").toString();
                                        defaults.setAllowAllAppsInSplitTunnelExcept(allowAllAppsInSplitTunnelExcept);
                                    }

                                    if (splitTunnelPolicy.has("disallowAllAppsInSplitTunnelExcept")) {
                                        String disallowAllAppsInSplitTunnelExcept = splitTunnelPolicy.getJSONArray("disallowAllAppsInSplitTunnelExcept").toString();
                                        defaults.setDisallowAllAppsInSplitTunnelExcept(disallowAllAppsInSplitTunnelExcept);
                                    }

                                    if (splitTunnelPolicy.has("blackListedApps")) {
                                        String blackListedApps = splitTunnelPolicy.getJSONArray("blackListedApps").toString();
                                        defaults.setBlackListedApps(blackListedApps);
                                    }

                                    if (splitTunnelPolicy.has("displaySplitTunnelButton")) {
                                        boolean displaySplitTunnelButton = splitTunnelPolicy.getBoolean("displaySplitTunnelButton");
                                        defaults.setDisplaySplitTunnelButton(displaySplitTunnelButton);
                                    }

                                    // The top-level keep-alive step further down always writes
                                    // this setting, either from the response or with 4500. So the
                                    // value that remains after save() is the one from that later
                                    // step.
                                    if (splitTunnelPolicy.has("keepAliveApiCallDelayMS")) {
                                        int keepAliveApiCallDelayMS = splitTunnelPolicy.getInt("keepAliveApiCallDelayMS");
                                        defaults.setKeepAliveApiCallDelayMS(keepAliveApiCallDelayMS);
                                    }
                                }

                                // The new proxy array is stored, and then the hourly pick from
                                // onCreate is repeated. The list is again read from the
                                // application-wide defaults object, and the chosen entry becomes
                                // this activity's base URL, persisted by the save() below.
                                if (jsonObject.has("proxyArray")) {
                                    String proxyArray = jsonObject.getJSONArray("proxyArray").toString();
                                    defaults.setProxyArray(proxyArray);
                                    int currentHourIn24Format = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

                                    if (Application.getInstance().defaults.getProxyArrayList().size() > 0){
                                        if(Application.getInstance().defaults.getProxyArrayList().size() > currentHourIn24Format){
                                            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(currentHourIn24Format));
                                        }
                                    }
                                }

                                // With no top-level value, 4500 ms is stored, so every good init
                                // response leaves a defined keep-alive delay.
                                if (jsonObject.has("keepAliveApiCallDelayMS")) {
                                    int keepAliveApiCallDelayMS = jsonObject.getInt("keepAliveApiCallDelayMS");
                                    defaults.setKeepAliveApiCallDelayMS(keepAliveApiCallDelayMS);
                                }else{
                                    defaults.setKeepAliveApiCallDelayMS(4500);
                                }

                                if (jsonObject.has("userRequestSourceIPv4")) {
                                    String userRequestSourceIPv4 = jsonObject.getString("userRequestSourceIPv4");
                                    defaults.setUserRequestSourceIPv4(userRequestSourceIPv4);
                                }

                                if (jsonObject.has("useSsOnly")) {
                                    boolean useSsOnly = jsonObject.getBoolean("useSsOnly");
                                    defaults.setUseSsOnly(useSsOnly);
                                }

                                if (jsonObject.has("showUpdatePopupIfNewBuildAvailableAtPlayStore")) {
                                    boolean showUpdatePopupIfNewBuildAvailableAtPlayStore = jsonObject.getBoolean("showUpdatePopupIfNewBuildAvailableAtPlayStore");
                                    defaults.setShowUpdatePopupIfNewBuildAvailableAtPlayStore(showUpdatePopupIfNewBuildAvailableAtPlayStore);
                                }

                                if (jsonObject.has("enforceUserToUpdateLatestBuild")) {
                                    boolean enforceUserToUpdateLatestBuild = jsonObject.getBoolean("enforceUserToUpdateLatestBuild");
                                    defaults.setEnforceUserToUpdateLatestBuild(enforceUserToUpdateLatestBuild);
                                }

                                if (jsonObject.has("ispDomain")) {
                                    String ispDomain = jsonObject.getString("ispDomain");
                                    defaults.setIspDomain(ispDomain);
                                }

                                if (jsonObject.has("ASN")) {
                                    String ASN = jsonObject.getString("ASN");
                                    defaults.setASN(ASN);
                                }

                                if (jsonObject.has("countryName")) {
                                    String countryName = jsonObject.getString("countryName");
                                    defaults.setCountryName(countryName);
                                }

                                // One save() persists every setter call above, and it runs before
                                // gotoNormalPage so the next screen reads the new values.
                                defaults.save();

                                long currentTimeMillis = System.currentTimeMillis();
                                Bundle bundle = new Bundle();
                                bundle.putLong("currentTimeMillis", currentTimeMillis);
                                bundle.putString("init_url",defaults.getBase_url());
                                bundle.putBoolean("success", true);
                                bundle.putString("error","");
                                // The proxy count is sent as a float parameter, for example 24
                                // entries becomes 24.0.
                                bundle.putFloat("proxy_list_size", defaults.getProxyArrayList().size());
                                mFirebaseAnalytics.logEvent("init_response", bundle);

                                gotoNormalPage();

                            }


                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            Log.wtf("-this", "650 Exception "+e.getMessage());
                            long currentTimeMillis = System.currentTimeMillis();
                            Bundle bundle = new Bundle();
                            bundle.putLong("currentTimeMillis", currentTimeMillis);
                            bundle.putString("init_url",defaults.getBase_url());
                            bundle.putBoolean("success", false);
                            bundle.putString("error",e.getMessage());
                            bundle.putFloat("proxy_list_size", 0);
                            mFirebaseAnalytics.logEvent("init_response", bundle);
                            // Posting to the main looper defers the retry until this observer
                            // callback has returned, rather than starting the next request from
                            // inside it.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    emptyBaseURL();
                                    getBaseURL();
                                }
                            });
                        }

                    }else{
                        long currentTimeMillis = System.currentTimeMillis();
                        Bundle bundle = new Bundle();
                        bundle.putLong("currentTimeMillis", currentTimeMillis);
                        bundle.putString("init_url",defaults.getBase_url());
                        bundle.putBoolean("success", false);
                        bundle.putString("error","Json parsing error");
                        bundle.putFloat("proxy_list_size", 0);
                        mFirebaseAnalytics.logEvent("init_response", bundle);

                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                emptyBaseURL();
                                getBaseURL();
                            }
                        });
                    }


                } else if (response.status == Status.ERROR) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Bundle bundle = new Bundle();
                    bundle.putLong("currentTimeMillis", currentTimeMillis);
                    bundle.putString("init_url",defaults.getBase_url());
                    bundle.putBoolean("success", false);
                    bundle.putString("error",response.error.getMessage());
                    bundle.putFloat("proxy_list_size", 0);
                    mFirebaseAnalytics.logEvent("init_response", bundle);

                    //api calling error
                    Log.wtf("-this","663 Get Init Response : "+response.error.getMessage());

                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            emptyBaseURL();
                            getBaseURL();
                        }
                    });

                }
            }else{
                Log.wtf("-this","675 Exception ");
                long currentTimeMillis = System.currentTimeMillis();
                Bundle bundle = new Bundle();
                bundle.putLong("currentTimeMillis", currentTimeMillis);
                bundle.putString("init_url",defaults.getBase_url());
                bundle.putBoolean("success", false);
                bundle.putString("error","Backend Error Null Response");
                bundle.putFloat("proxy_list_size", 0);
                mFirebaseAnalytics.logEvent("init_response", bundle);

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        emptyBaseURL();
                        getBaseURL();
                    }
                });
            }
        });
    }


    /**
     * Keeps only the first FCM token this code receives. Once a token is stored, later results,
     * even different ones, are not written. A failed task is dropped silently.
     */
    private void getFirebaseToken() {


        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        if(StringChecker.isEmpty(defaults.getFirebaseToken())){
                            defaults.setFirebaseToken(token);
                        }
                    }

                });


    }
    @Override public void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Without a user, getBaseURL runs only after anonymous sign-in succeeds. With a user it
        // runs at once, before the UID is recorded below.
        if (currentUser == null) {
            Log.wtf("-this", "Null User");
            signInAnonymously();
        }
        else{
            getBaseURL();

            if (!StringChecker.isEmpty(currentUser.getUid())) {
                defaults.setFirebaseAuthUId(currentUser.getUid());
                defaults.save();
                // Clears first-time state once a signed-in user with a UID is confirmed. onCreate
                // has already used the flag for the device ID by this point.
                if (defaults.isFirstTime()) {
                    defaults.setFirstTime(false);
                    defaults.save();
                }
            }
        }

        // This second token request only logs a failure. It does not touch the stored token.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.wtf("-fcm", "FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                    }
                });
    }

    /**
     * The completion listener is scoped to this activity, so the Tasks API drops it when the
     * activity stops. On failure nothing further runs, and the progress state stays as it is.
     */
    private void signInAnonymously() {
        mAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            if (!StringChecker.isEmpty(user.getUid())) {
                                defaults.setFirebaseAuthUId(user.getUid());
                                defaults.save();
                            }
                            getBaseURL();
                        }

                    }
                });
    }


    /**
     * Starts two independent Firestore reads of rating and ad settings. Then, without waiting for
     * either, it chooses between fetching a base URL and checking the tunnel.
     */
    private void getConfigs() {
        Log.wtf("-fire", "getConfigs called");
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("configurations").document("rateUsConfigs").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {

                                // getLong returns null when the field is absent, so these setters
                                // may receive null.
                                Long rateUsDuration = document.getLong("repeatInAppRatePopupDaysDelay");
                                defaults.setPopupPeriod(rateUsDuration);

                                Long initialDelay = document.getLong("showInAppRatePopupToFreshUserAfterDays");
                                defaults.setInAppRatePopup(initialDelay);
                                defaults.save();


                            } else {
                                Log.wtf("-fire", "No such document");
                            }
                        } else {
                            Log.wtf("-fire", "get failed with ", task.getException());
                        }
                    }
                });


        // This read completes independently of the rating read above. Each one saves its own
        // values when it finishes.
        db.collection("configurations").document("globalAdsConfigs").get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.wtf("-fire", "DocumentSnapshot data 3: " + document.getLong("maxDaysDelayForDisplayAdsForFreshUser"));

                                Long adInitialDelay = document.getLong("maxDaysDelayForDisplayAdsForFreshUser");
                                defaults.setAdsAfterDays(adInitialDelay);
                                defaults.save();

                            } else {
                                Log.wtf("-fire", "No such document");
                            }
                        } else {
                            Log.wtf("-fire", "get failed with ", task.getException());
                        }
                    }
                });


        // This decision is made right away, so setConnector can run before either Firestore read
        // above has finished.
        if (StringChecker.isEmpty(defaults.getBase_url())) {
            getBaseURLFromFirebase();
        } else {
            setConnector();
        }


    }

    /**
     * Fetches base_url and requestKey from the Firestore document named after the flavour
     * resource. Both are stored and saved, then setConnector runs. A missing document or a failed
     * read only logs analytics: no retry is started and the retry label keeps its current state.
     */
    private void getBaseURLFromFirebase() {

        long currentTimeMillis = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTimeMillis", currentTimeMillis);
        mFirebaseAnalytics.logEvent("base_url_from_firebase_called", bundle);
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        db.collection("vezcoreAPI").document(getString(R.string.flavour))
                .get()
                .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                    @Override public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            DocumentSnapshot document = task.getResult();
                            if (document.exists()) {
                                Log.wtf("-fire",
                                        "DocumentSnapshot base_url: " + document.getString("base_url"));
                                // Both values are stored as returned; getString gives null for an
                                // absent field.
                                String url = document.getString("base_url");
                                String key = document.getString("requestKey");
                                defaults.setRequestKey(key);
                                defaults.setBase_url(url);
                                defaults.save();

                                long currentTimeMillis = System.currentTimeMillis();
                                Bundle bundle = new Bundle();
                                bundle.putLong("currentTimeMillis", currentTimeMillis);
                                bundle.putString("firebase_url",url);
                                bundle.putBoolean("success", true);
                                mFirebaseAnalytics.logEvent("firebase_response", bundle);

                                // Runs only after save(), so the init request reads the new URL
                                // and key from defaults.
                                setConnector();

                            } else {
                                Log.wtf("-fire", "No such document");
                                long currentTimeMillis = System.currentTimeMillis();
                                Bundle bundle = new Bundle();
                                bundle.putLong("currentTimeMillis", currentTimeMillis);
                                bundle.putString("firebase_url","");
                                bundle.putBoolean("success", false);
                                mFirebaseAnalytics.logEvent("firebase_response", bundle);
                            }
                        } else {
                            Log.wtf("-fire", "get failed with ", task.getException());
                            long currentTimeMillis = System.currentTimeMillis();
                            Bundle bundle = new Bundle();
                            bundle.putLong("currentTimeMillis", currentTimeMillis);
                            bundle.putString("firebase_url","");
                            bundle.putBoolean("success", false);
                            mFirebaseAnalytics.logEvent("firebase_response", bundle);
                        }
                    }
                });

    }

    /**
     * Clears the stored base URL and proxy array, logs empty_base_url, and swaps the progress bar
     * for the retry label. Failure paths call getBaseURL right after, and it hides the label again
     * unless the ladder is used up.
     */
    final void emptyBaseURL() {
        long currentTimeMillis = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putLong("currentTimeMillis", currentTimeMillis);
        mFirebaseAnalytics.logEvent("empty_base_url", bundle);
        defaults.setBase_url("");
        defaults.setProxyArray("");
        defaults.save();
        binding.pbar.setVisibility(View.GONE);
        binding.tvRetry.setVisibility(View.VISIBLE);
    }

    /**
     * Recovery ladder, keyed on connectCounter, the number of init requests already sent. With an
     * empty base URL: 0 sent uses the fixed proxy with an 8000 ms hand-off delay; 1 or 2 sent uses
     * the fixed proxy with 5000 ms; exactly 3 sent asks Firestore for a fresh URL with 3000 ms; 4
     * or more gives up and leaves the retry control showing. A stored base URL skips the ladder
     * and is reused as is, through getConfigs, which also refreshes the stored configs.
     */
    final void getBaseURL() {
        Log.wtf("-thisRand", "getBaseURL called: "+connectCounter);
        // Failure handlers run emptyBaseURL first, so every retry from them enters this empty-URL
        // branch. A stored URL reaches it only after a new-build clear, or when nothing set one.
        if (StringChecker.isEmpty(defaults.getBase_url())) {
            // The retry control shows only once the ladder is used up (emptyBaseURL below).
            binding.tvRetry.setVisibility(View.GONE);
            if (connectCounter == 0) {
                delay = 8000;
                // The URL and request key are saved before setConnector, because
                // getDetailFromInitAPI reads both from defaults.
                defaults.setBase_url(defaults.getHardCodedProxy());
                defaults.setRequestKey("REQUEST_KEY_PLACEHOLDER");
                defaults.save();
                setConnector();
            }else if (connectCounter < 3 ) {
                delay = 5000;
                defaults.setBase_url(defaults.getHardCodedProxy());
                defaults.setRequestKey("REQUEST_KEY_PLACEHOLDER");
                defaults.save();
                setConnector();
            } else if (connectCounter == 3) {
                // delay is set before the asynchronous Firestore read, so if that read and the
                // next init succeed, gotoNormalPage waits 3000 ms.
                delay = 3000;
                getBaseURLFromFirebase();
            } else {
                // Reached once four init requests have been sent. emptyBaseURL leaves the retry
                // label showing; tapping it goes to Firestore, and the counter keeps growing.
                emptyBaseURL();
            }
        } else {
            // A stored URL is used as it stands, and getConfigs refreshes the Firestore settings
            // before the tunnel check.
            getConfigs();
        }
    }
}
