/*
 * Runs the main connect screen of a VPN client that can start either an OpenConnect tunnel or a
 * V2Ray Shadowsocks tunnel; the stored isUseSsOnly preference picks the engine and the static
 * Application.isOpenConnect flag records it. A tap on the main button sends a request through one
 * of the request view models, and the observers here write the returned node details into
 * UserDefaults. They then start an OpenConnect profile through GrantPermissionsActivity or a V2Ray
 * service after VPN permission. Tunnel state comes back through VPNConnector.onUpdate or
 * ConnectViewModel.isRunning; both set isConnected and isConnecting and call setupView to redraw.
 * Interstitial ads, Firebase analytics events, a Play update check and drawer navigation sit
 * around this flow.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.freecall.AdsManager;
import app.freecall.Application;
import app.freecall.ang.api.repository.AppRepository;
import app.freecall.ang.dto.EConfigType;
import app.freecall.ang.dto.ServerConfig;
import app.freecall.ang.dto.V2rayConfig;
import app.freecall.ang.service.V2RayServiceManager;
import app.freecall.ang.util.AngConfigManager;
import app.freecall.ang.util.MmkvManager;
import app.freecall.ang.util.Utils;
import app.freecall.ang.viewmodel.ConnectViewModel;
import app.freecall.ang.viewmodel.ViewModelProviderFactory;
import app.freecall.fragment.DrawerFragment;
import app.freecall.model.CommonRequestModel;
import app.freecall.model.Server;
import app.freecall.networks.Status;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.service.OpenVpnService;
import app.freecall.viewModels.GetGSSNodeViewModel;
import app.freecall.viewModels.RewardedVpnUserPassViewModel;
import app.freecall.viewModels.StandardVpnUserPassViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityFreeConnectBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class FreeConnectActivity extends BaseActivity implements DrawerFragment.DrawerListener {

    /**
     * Log tag for most Log.wtf calls in this class; other calls use their own literal tags.
     */
    public static final String TAG = "-this";
    private ActivityFreeConnectBinding binding;
    private View view;
    /**
     * Standard/premium choice of the last getServerInfo call; the response observers pass this
     * field, not a value from the response, to connectWithVPNServer.
     */
    private boolean Standard = false;
    /**
     * Screen state read by setupView. isConnected is checked first, so when both flags are true
     * the screen shows Connected. Both OpenConnect updates and the V2Ray running observer write
     * these flags.
     */
    private boolean isConnected = false;
    private boolean isConnecting = false;
    /** The running-state observer that onResume adds; the next resume replaces it. */
    private Observer<Boolean> resumeObserver;
    boolean isFirstAd = true;
    /**
     * Wall-clock millis around the credential request: initResponseDelay is set when the request
     * is sent and finResponseDelay when credentials arrive. For example, 10_000 and 10_450 give a
     * stored request delay of 450 ms.
     */
    private long initResponseDelay = 0, finResponseDelay = 0;
    private boolean onResumed = false;
    /**
     * Gates the on-connect interstitial. A new ad is loaded only when the count is 0 or above 3; a
     * shown ad resets it to 1 and each skipped call adds one. Traced from 1, the calls see 1, 2
     * and 3 and skip, raising it to 4, and the next call loads an ad.
     */
    private int onConnectTapCount = 0;
    /**
     * Set by connectVPN(View) when a session lasted at least 150 s and cleared once a disconnect
     * ad is shown. While set, an OpenConnect disconnect redraws the screen 3 s late instead of at
     * once.
     */
    private boolean showDisConnectAd = false;
    /**
     * MMKV key under which saveServer stores the generated Shadowsocks config.
     */
    public final String editGuid = "SHADOWSOCKS";
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * A null value means no ad is held. The preload methods skip loading while an ad is present,
     * and the show callbacks null the field once it is shown or dismissed.
     */
    InterstitialAd onConnectAndroidInterstitialAd;
    InterstitialAd onDisconnectAndroidInterstitialAd;

    StandardVpnUserPassViewModel standardVpnUserPassViewModel;
    RewardedVpnUserPassViewModel rewardedVpnUserPassViewModel;
    GetGSSNodeViewModel getGSSNodeViewModel;

    UserDefaults defaults;
    /**
     * Server chosen by getServerInfo; analytics events read its display string. startShadowSocks
     * uses its own local server variable, so that path does not update this field.
     */
    Server server = new Server();
    /**
     * Millis at which each interstitial load began; the load callbacks subtract it from the
     * current time to report the load duration.
     */
    long act_start_time = 0;
    long disconnect_load_start_time = 0;
    long connect_load_start_time = 0;

    /**
     * Keep loadFullScreenAdsForDisconnect from starting a second load while one is in flight or an
     * ad is already waiting. The load callbacks set them, and the show callbacks reset
     * isDisconnectAdLoaded.
     */
    boolean isDisconnectAdLoading = false, isDisconnectAdLoaded = false;

    /**
     * OpenConnect service connector. onResume creates it only when Application.isOpenConnect is
     * true, and onPause unbinds it, so its service field can be null outside a resumed, bound
     * screen.
     */
    private VPNConnector mConn;
    /**
     * Both MMKV stores open in multi-process mode so that other processes of the app can read the
     * same values. The main store holds SELECTED_SERVER; the settings store holds
     * pref_speed_enabled and pref_mode.
     */
    private MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private MMKV settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity reaches STARTED. It receives the system VPN consent screen launched by
     * startV2RayVPN; only RESULT_OK starts V2Ray, and any other result does nothing here.
     */
    private ActivityResultLauncher<Intent> requestPermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
        Log.wtf(TAG, "Permission Result : " + result);
        if (result.getResultCode() == RESULT_OK) {
            Log.wtf(TAG, "Permission Granted");
            startv2Ray();
        }
    });
    /**
     * Shared V2Ray state holder, built through a factory in setupViewModels. onResume and
     * setupViewModelObserver both observe its isRunning LiveData.
     */
    ConnectViewModel viewModel;
    boolean connectedInternet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the binding must exist before setContentView, and setBaseUrl runs before
        // any request so the base URL for the current hour is stored first.
        super.onCreate(savedInstanceState);
        binding = ActivityFreeConnectBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);
        defaults = new UserDefaults(getApplicationContext());
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        setBaseUrl();
        // Runs asynchronously; the update popup appears only when the Play task later completes.
        checkUpdate();

        // Observers are registered before any request can fire, so the first response delivered by
        // a view model already reaches its handler.
        setupViewModels();
        // Started here and stopped in onPause; it is not restarted on resume.
        binding.shimmerViewContainer.startShimmer();

        // Requests the in-app review flow on every creation; Play decides whether a dialog
        // actually appears, and the launch result is ignored.
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                manager.launchReviewFlow(FreeConnectActivity.this, reviewInfo).addOnCompleteListener(flowTask -> {
                });
            }
        });

        // Keeps the drawer indicator in sync with open and close events; the menu icon opens the
        // drawer from the start edge.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();


        binding.ivMenu.setOnClickListener(view -> {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        });

        // Only on devices older than Lollipop is the security provider updated; any failure is
        // printed and startup continues.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Application.getInstance().updateAndroidSecurityProvider(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The native banner is set up first; initV2Ray then enables the speed setting and starts
        // the legacy migration on a background thread.
        setupAdView();
        initV2Ray();
    }

    // Picks the proxy base URL matching the current hour of day
    void setBaseUrl() {
        // Uses the hour of day (0 to 23) as an index into the proxy list. With 24 entries at
        // 14:30, entry 14 becomes the base URL. With 10 entries at 14:30 the size check fails and
        // the stored base URL stays as it was.
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        Calendar calendar = Calendar.getInstance();
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hourOfDay) {
            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hourOfDay));
            defaults.save();
        }
    }


    public void setupViewModels() {

        // ViewModelProvider(this) scopes each view model to this activity, so each request view
        // model is created once and its observer is attached right after it.
        standardVpnUserPassViewModel = new ViewModelProvider(this).get(StandardVpnUserPassViewModel.class);
        getStandardVPNObserveViewModel(standardVpnUserPassViewModel);
        rewardedVpnUserPassViewModel = new ViewModelProvider(this).get(RewardedVpnUserPassViewModel.class);
        getRewardedVPNObserveViewModel(rewardedVpnUserPassViewModel);
        getGSSNodeViewModel = new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
        getSSNodeObserveViewModel(getGSSNodeViewModel);

        // ConnectViewModel needs a repository, so it is built through ViewModelProviderFactory
        // rather than the default provider.
        AppRepository mainRepository = new AppRepository();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(this.getApplication(), mainRepository);
        viewModel = new ViewModelProvider(this, factory).get(ConnectViewModel.class);
        setupViewModelObserver(viewModel);
        // setupViewModelObserver also calls startListenBroadcast on this same view model, so the
        // call runs twice for each creation.
        viewModel.startListenBroadcast();
    }


    @Override
    protected void onResume() {
        super.onResume();

        UserDefaults defaults = new UserDefaults(getApplicationContext());

        // Each resume picks its state source by the current engine: a LiveData observer for V2Ray,
        // or a fresh VPNConnector for OpenConnect.
        if (!Application.isOpenConnect) {
            // Removes the observer added on the previous resume so observers do not pile up. A
            // newly added LiveData observer receives the current value once the owner is active,
            // so this block runs on each resume with the latest running state.
            if (resumeObserver != null) viewModel.isRunning().removeObserver(resumeObserver);
            viewModel.isRunning().observe(this, resumeObserver = isConnected -> {
                Log.e(TAG, "resume Connected : " + isConnected);
                this.isConnected = isConnected;
                // Hides both connect visuals and shows the wait animation until setupView redraws,
                // either now or after the delay below.
                binding.ImageViewConnect.setVisibility(View.GONE);
                binding.animationViewConnect.setVisibility(View.GONE);
                binding.animationViewWait.setVisibility(View.VISIBLE);

                // When running, the status text reads Checking VPN status... for 3 s while the
                // disconnect ad starts loading; after that, setupView draws the connected state.
                if (this.isConnected) {
                    binding.textViewVPNStatus.setText("Checking VPN status...");
                    loadFullScreenAdsForDisconnect();
                    // A Handler created without a Looper binds to the current thread's looper,
                    // here the main thread, so the delayed setupView runs on the UI thread.
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            setupView();
                        }
                    };
                    handler.postDelayed(r, 3000);
                } else {
                    loadFullScreenAdsForConnect();
                    setupView();
                }
                // Logs one connect_screen event for each delivered state, carrying the connected
                // flag.
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "FreeConnectActivity");
                bundle.putBoolean("connected_status", this.isConnected);
                mFirebaseAnalytics.logEvent("connect_screen", bundle);
            });
        } else {
            // The connector binds to the OpenConnect service. runOnUiThread makes the UI update
            // run on the main thread whichever thread calls onUpdate.
            mConn = new VPNConnector(FreeConnectActivity.this, true) {
                @Override
                public void onUpdate(OpenVpnService service) {
                    runOnUiThread(() -> {
                        updateOpenConnectUI();
                    });
                }
            };
        }
        // Refreshes the flag icon on each resume, because the selection may have changed on
        // another screen.
        setLocation();
    }


    private void startOpenConnectVPN(VpnProfile profile) {
        // Stores the start time of this attempt in UserDefaults, then logs a
        // vpn_connection_initiated event with an empty string in place of the password.
        long currentTimeMillis = System.currentTimeMillis();
        defaults.setInitConnectionInMillis(currentTimeMillis);
        defaults.save();
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        bundle.putString("username", defaults.getUserName());
        bundle.putString("password", "");
        bundle.putString("server", server.getDisplayString() + "");
        bundle.putString("profile", profile.mName);
        mFirebaseAnalytics.logEvent("vpn_connection_initiated", bundle);
        // The profile is handed over by UUID string under the package-prefixed ".UUID" key, so the
        // receiving activity must read that exact key.
        Intent intent = new Intent(this, GrantPermissionsActivity.class);
        intent.putExtra(this.getPackageName() + ".UUID", profile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }


    void stopAllVpn() {
        // Does nothing unless the connector is bound and its service is present, which in practice
        // means OpenConnect mode after onResume.
        if (mConn != null && mConn.service != null) {
            mConn.service.stopVPN();
        }
    }

    @Override
    protected void onPause() {

        // Work is done before super.onPause: the shimmer stops, any connector dialog closes and
        // the connector unbinds. onResume builds a new connector.
        binding.shimmerViewContainer.stopShimmer();
        if (mConn != null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the app-wide disconnected dialog so it does not outlive this screen.
        Application.getInstance().hideDisconnectedDialog();
    }


    private void updateOpenConnectUI() {
        // Updates can arrive before the service binds; without a service there is no state to
        // read, so the method returns.
        if (mConn == null || mConn.service == null)
            return;

        // The three authentication states all draw the screen as connecting; they differ only in
        // the log line.
        switch (mConn.service.getConnectionState()) {
            case OpenVpnService.STATE_AUTHENTICATING:
                Log.wtf("-VPN Status : ", "Authenticating");
                this.isConnected = false;
                this.isConnecting = true;

                setupView();
                break;
            case OpenVpnService.STATE_AUTH_FAILED:
                Log.wtf("-VPN Status : ", "Authentication Failed");
                this.isConnected = false;
                this.isConnecting = true;

                setupView();
                break;
            case OpenVpnService.STATE_AUTHENTICATED:
                Log.wtf("-VPN Status : ", "Authenticated");
                this.isConnected = false;
                this.isConnecting = true;

                setupView();
                break;
            // Also writes the app-level connecting and connected flags, which the
            // STATE_DISCONNECTED branch reads to tell a failed attempt from an ordinary
            // disconnect.
            case OpenVpnService.STATE_CONNECTING:
                Log.wtf("-VPN Status : ", "Connecting");
                Application.getInstance().isConnecting = true;
                Application.getInstance().isConnected = false;
                this.isConnected = false;
                this.isConnecting = true;
                setupView();
                break;
            case OpenVpnService.STATE_CONNECTED:
                Log.wtf("-VPN Status : ", "Connected");
                // Acts only on the change into connected. Later STATE_CONNECTED updates skip this
                // block and only refresh the byte counters below.
                if (!this.isConnected) {
                    this.isConnected = true;
                    Application.getInstance().isConnecting = false;
                    Application.getInstance().isConnected = true;

                    // A local isConnecting flag means this screen started the attempt, so the
                    // foreground notification is shown and the screen drawn right away. Otherwise
                    // the screen found a tunnel already up, for example after returning to it.
                    if (this.isConnecting) {
                        defaults.getConnectionDelay();
                        this.isConnecting = false;
                        mConn.service.displayForegroundNotification();
                        setupView();
                    } else {
                        binding.ImageViewConnect.setVisibility(View.GONE);
                        binding.animationViewConnect.setVisibility(View.GONE);
                        binding.animationViewWait.setVisibility(View.VISIBLE);

                        if (this.isConnected) {
                            // With both ad flags on, the screen waits 9 s before drawing the
                            // connected state while the disconnect ad loads; otherwise it draws at
                            // once.
                            if (defaults.getDisplayFullScreenAddOnDisconnect() && defaults.getDisplayFullScreenAdd()) {
                                binding.textViewVPNStatus.setText("Checking VPN status...");
                                loadFullScreenAdsForDisconnect();
                                Handler handler = new Handler();
                                Runnable r = new Runnable() {
                                    public void run() {
                                        setupView();
                                    }
                                };
                                handler.postDelayed(r, 9000);
                            } else {
                                setupView();
                            }
                        } else {
                            loadFullScreenAdsForConnect();
                            setupView();
                        }
                    }

                }
                try {
                    // Byte counts come from the connector's deltaStats and are formatted with SI
                    // units. Any exception, such as stats not being ready yet, only prints and
                    // leaves the previous text.
                    String uploadBytes = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.txBytes);
                    String downloadBytes = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.rxBytes);

                    binding.tvUpVol.setText(uploadBytes);
                    binding.tvDownVol.setText(downloadBytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case OpenVpnService.STATE_DISCONNECTED:
                Log.wtf("-VPN Status : ", "Disconnected");
                // A disconnect while both the local and app-level flags show connecting means the
                // attempt ended before connecting. The screen resets here, and the failure block
                // below also runs because the app-level flag is still true.
                if (this.isConnecting && Application.getInstance().isConnecting) {
                    this.isConnected = false;
                    this.isConnecting = false;
                    setupView();
                } else if (this.isConnected) {
                    this.isConnected = false;
                    this.isConnecting = false;
                    if (showDisConnectAd && defaults.getDisplayFullScreenAddOnDisconnect() && defaults.getDisplayFullScreenAdd()) {
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                setupView();
                            }
                        };
                        handler.postDelayed(r, 3000);
                    } else {
                        setupView();
                    }
                }

                // After either branch the state is forced to disconnected, including the case
                // where the screen was already idle.
                this.isConnected = false;

                Application.getInstance().isConnected = false;

                try {
                    // Puts the placeholder texts back into both traffic counters.
                    binding.tvUpVol.setText(getResources().getString(R.string.demo_up_data_text));
                    binding.tvDownVol.setText(getResources().getString(R.string.demo_down_data_text));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // An app-level connecting flag that is still set marks a failed attempt. The block
                // logs vpn_connection_response with success false and a pdd of 0, clears every
                // flag, redraws and shows a failure snackbar. Tracing connecting to disconnected:
                // the first branch resets the local flags, then this block reports the failure.
                if (Application.getInstance().isConnecting) {
                    Log.wtf("-VPN Status : ", "Disconnected : isConnecting");
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putString("username", defaults.getUserName());
                    bundle.putString("password", "");
                    bundle.putString("server", server.getDisplayString() + "");
                    bundle.putLong("pdd", 0);
                    bundle.putBoolean("success", false);
                    mFirebaseAnalytics.logEvent("vpn_connection_response", bundle);

                    Application.getInstance().isConnecting = false;
                    Application.getInstance().isConnected = false;
                    this.isConnecting = false;
                    binding.animationViewConnect.setVisibility(View.GONE);
                    setupView();
                    showSnackbar(true, "(VPN Server Auth) VPN Server Connection Failed, please try again later.");
                }
                break;
        }


    }

    void startAnyConnect(String serverIP, String serverPort) {
        // Stores "ip:port" as the AnyConnect server before choosing a profile. For example, node
        // "a.b.c.d" with port "443" is stored as "a.b.c.d:443".
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setAnyConnectServer(serverIP + ":" + serverPort);
        defaults.save();

        VpnProfile vpnProfile = null;

        // Reuses the first existing profile, since the loop breaks after one item, or creates a
        // profile when none exist; the chosen profile is then started.
        if (ProfileManager.getProfiles().size() > 0) {
            for (VpnProfile profile : ProfileManager.getProfiles()) {
                vpnProfile = profile;
                break;
            }
        } else {
            vpnProfile = ProfileManager.create("1.1.1.1");
        }
        startOpenConnectVPN(vpnProfile);
    }

    @Override
    public void onDrawerListener(int viewId) {
        // Closes the drawer before dispatching on the tapped row's view id; ids not listed fall
        // through and only close the drawer.
        binding.drawerLayout.closeDrawers();
        switch (viewId) {
            case R.id.rl_report:
                goToReportIssue();
                break;
            case R.id.rl_privacy_policy:
                goToPrivacyPolicy();
                break;
            case R.id.rl_faq:
                goToFAQ();
                break;
            case R.id.rl_about:
                goToAboutPage();
                break;
            case R.id.rl_share:
                shareApp();
                break;
            case R.id.rl_like_us:
                goToLikePage();
                break;
            case R.id.rl_my_account:
                goToMyAccount();
                break;
            case R.id.rl_split_tunneling:
                goToSplitTunneling();
                break;
        }
    }

    /**
     * Each drawer action logs its own analytics event before acting.
     */
    private void goToSplitTunneling() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("split_tunneling_clicked", bundle);
        // checkConnectionState looks only at the OpenConnect service. When it reports connected, a
        // dialog asks the user to disconnect; otherwise the split tunneling screen opens and this
        // screen finishes.
        if(checkConnectionState() == false){
            startActivity(new Intent(this, SplitTunnelingActivity.class));
            finish();
        } else {
            showSplitConnectDialog();
        }
    }

    /**
     * finish() takes this screen off the back stack after the new screen starts; the other
     * navigation helpers that call finish() behave the same way.
     */
    private void goToMyAccount() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("my_account_clicked", bundle);
        startActivity(new Intent(this, AccountActivity.class));
        finish();
    }

    private void goToLikePage() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("like_us_clicked", bundle);
        // The try block catches the exception thrown when no installed app can handle the store
        // link.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void shareApp() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("share_us_clicked", bundle);
        try {
            // Builds a plain-text share with a fixed subject and store link and opens a chooser.
            // Any exception is ignored without logging.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Freecall VPN");
            String shareMessage = "\nLet me recommend you this application\n\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=app.freecall.vpn";
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        } catch (Exception e) {
        }
    }

    private void goToAboutPage() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("about_us_clicked", bundle);
        startActivity(new Intent(this, AboutActivity.class));
        finish();
    }

    private void goToFAQ() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("faq_clicked", bundle);
        startActivity(new Intent(this, FAQActivity.class));
        finish();
    }

    private void goToPrivacyPolicy() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("privacy_policy_clicked", bundle);
        startActivity(new Intent(this, PrivacyPolicyActivity.class));
        finish();
    }

    private void goToReportIssue() {
        Bundle bundle = new Bundle();
        bundle.putString("screen_name", "FreeConnectActivity");
        mFirebaseAnalytics.logEvent("report_issue_clicked", bundle);
        startActivity(new Intent(this, ReportIssueActivity.class));
        finish();
    }

    /**
     * Maps the two state flags to the status text and visuals. The order is connected, then
     * connecting, then ready, so a true isConnected always wins.
     */
    private void setupView() {
        Log.wtf("-anit", "495 setupView isConnecting : " + isConnecting);


        UserDefaults defaults = new UserDefaults(getApplicationContext());


        if (isConnected) {
            Log.wtf("-anit", "492 isConnected");
            binding.textViewVPNStatus.setText("Connected");
            binding.ImageViewConnect.setVisibility(View.VISIBLE);
            binding.animationViewConnect.setVisibility(View.GONE);
            binding.animationViewWait.setVisibility(View.GONE);

            binding.ImageViewConnect.setImageResource(R.mipmap.icon_connected);
            // Each time the connected state is drawn, a disconnect ad preload is attempted;
            // loadFullScreenAdsForDisconnect skips it when an ad is held or already loading.
            loadFullScreenAdsForDisconnect();


        } else if (isConnecting) {
            binding.textViewVPNStatus.setText("Connecting");
            Log.wtf("-anit", "497 IF isConnecting");
            binding.ImageViewConnect.setVisibility(View.GONE);
            binding.animationViewConnect.setVisibility(View.VISIBLE);
            binding.animationViewWait.setVisibility(View.GONE);
        } else {
            Log.wtf("-anit", "501 ELSE disconnected");
            binding.textViewVPNStatus.setText("Ready");
            binding.ImageViewConnect.setVisibility(View.VISIBLE);
            binding.animationViewConnect.setVisibility(View.GONE);
            binding.animationViewWait.setVisibility(View.GONE);
            binding.ImageViewConnect.setImageResource(R.mipmap.icon_disconnected);
        }
    }


    private void setupAdView() {
        try {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            // The native ad is shown only when an app-level ad request exists and the main-screen
            // banner flag is on; the same container is passed as both arguments. Errors are logged
            // rather than thrown.
            if (Application.getInstance().adRequest != null && defaults.getDisplayMainScreenBannerAdd()) {
                AdsManager.getInstance().showNativeAd(binding.flNativeAd, binding.flNativeAd, getLayoutInflater(), R.layout.ad_with_media);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.wtf("-thisNative", " native Ad Error : " + e.getMessage());
        }
    }


    private void setLocation() {

        // Picks the server whose flag to draw. It starts from the entry at the selected position,
        // then takes the last entry whose list place number equals the stored list position. For
        // example, place numbers [3, 7, 9] with stored position 9 select the third entry.
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        try {
            ArrayList<Server> serverArrayList = defaults.getServerList();
            Server defaultServer = serverArrayList.get(defaults.getSelectedServerPosition());
            for (int i = 0; i < serverArrayList.size(); i++) {
                if (serverArrayList.get(i).getListPlaceNumber() == defaults.getServerListPosition()) {
                    defaultServer = serverArrayList.get(i);
                }
            }
            // An empty display name or "AUTO" shows the world icon; any other name loads the
            // server's flag URL through Glide with a circular crop.
            if (!StringChecker.isEmpty(defaultServer.getDisplayString())) {
                if (defaultServer.getDisplayString().equalsIgnoreCase("AUTO")) {
                    binding.ivLocation.setImageResource(R.drawable.world);
                } else {
                    Glide.with(this)
                            .load(defaultServer.getFlagImageUrl())
                            .apply(RequestOptions.circleCropTransform())
                            .into(binding.ivLocation);
                }
            } else {
                binding.ivLocation.setImageResource(R.drawable.world);
            }
        } catch (Exception e) {
            e.printStackTrace();
            binding.ivLocation.setImageResource(R.drawable.world);
        }


    }


    /**
     * Handles the main button. When connected, it shows Disconnecting, then 1 s later stops the
     * active tunnel and opens DisConnectedActivity. With no stored server it opens the location
     * page. Otherwise it marks the screen connecting, schedules ConnectedActivity in 2 s and starts
     * the connection.
     */
    public void connectVPN(View view) {

        if (isConnected) {

            binding.animationViewConnect.setVisibility(View.VISIBLE);
            binding.ImageViewConnect.setVisibility(View.INVISIBLE);
            binding.textViewVPNStatus.setText("Disconnecting");

            // The session length is the current time minus the stored connection time. Connected
            // at 1,000,000 ms and tapped at 1,200,000 ms gives 200,000 ms, which is at least
            // 150,000 ms, so the disconnect ad flag is set.
            long connectionUnixTime = Application.getInstance().defaults.getConnectionUnixTime();
            long currentTimeMillis = System.currentTimeMillis();
            long delay = currentTimeMillis - connectionUnixTime;
            Log.wtf("-this onDisconnect", "FreeConnectActivity : " + delay);
            if (delay >= 150000) {
                showDisConnectAd = true;
                // State 2 only schedules a runnable that does nothing; showAdPopup opens a screen
                // only for state 1.
                showAdPopup(2);
            }


            // The stop and the move to DisConnectedActivity run 1 s later on the main thread. The
            // V2Ray branch clears the flags itself, while the OpenConnect branch leaves that to
            // the service update.
            Handler handler = new Handler();
            Runnable r = new Runnable() {
                public void run() {
                    if (Application.isOpenConnect) {
                        stopAllVpn();
                    } else {
                        stopV2RayVPN();
                        isConnected = false;
                        isConnecting = false;
                    }
                    Intent intent = new Intent(FreeConnectActivity.this, DisConnectedActivity.class);
                    startActivity(intent);
                }
            };
            handler.postDelayed(r, 1000);

        } else if (defaults.getServerList().isEmpty()) {
            // No stored server to connect to: the user picks a location first.
            showSnackbar(true, "Location Empty. Please select server location");
            goToLocationPage();
        } else {
            // The connecting state is drawn before the request so the tap shows at once.
            // ConnectedActivity opens 2 s later whether or not the tunnel has come up by then.
            isConnecting = true;
            setupView();
            showAdPopup(1);
            connectVPN();
        }
    }

    public void showAdPopup(int state) {
        // After 2 s, state 1 opens ConnectedActivity; every other state does nothing when the
        // delay ends.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if (state == 1) {
                    Intent intent = new Intent(FreeConnectActivity.this, ConnectedActivity.class);
                    startActivity(intent);
                }
            }
        };
        handler.postDelayed(r, 2000);
    }

    public void connectVPN() {
        // isUseSsOnly picks the engine; both paths start with isStandard true.
        UserDefaults defaults = new UserDefaults(this);
        boolean isShadowsocks = defaults.isUseSsOnly();
        if (isShadowsocks) {
            shadowShocksVPN(true);
        } else {
            OpenConnectVPN(true);
        }
    }

    public void shadowShocksVPN(boolean isStandard) {
        // The static flag is set before the request, so a later onResume watches the V2Ray running
        // state instead of building an OpenConnect connector.
        this.isConnecting = true;
        setupView();
        Application.isOpenConnect = false;
        startShadowSocks(isStandard);
    }

    public void OpenConnectVPN(boolean isStandard) {
        this.isConnecting = true;
        setupView();
        // Marks OpenConnect as the active engine before asking for credentials, so the next
        // onResume builds a VPNConnector.
        Application.isOpenConnect = true;
        connectVPNServer(isStandard);
    }

    public void connectVPNServer(Boolean standard) {
        binding.animationViewConnect.setVisibility(View.VISIBLE);
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        // An "Auto" route prefix switches the selection to the first server and replaces the
        // prefix with that server's display name. Later calls therefore no longer see "Auto".
        if (defaults.getRoutePrefix().equalsIgnoreCase("Auto")) {
            selectDefaultServer();
        }
        getServerInfo(defaults.getRoutePrefix(), defaults.getRoutePrefix(), standard);
    }

    private void selectDefaultServer() {
        Log.wtf(TAG, "568 selectDefaultServer");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        // Takes the first stored server as the selection and saves its list place number, display
        // name and position 0. On an empty list, get(0) throws.
        Server server = defaults.getServerList().get(0);
        defaults.setServerListPosition(server.getListPlaceNumber());
        defaults.setRoutePrefix(server.getDisplayString());
        defaults.setSelectedServerPosition(0);
        defaults.save();

    }

    private void getServerInfo(String routeID, String routePrefix, Boolean standard) {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        ArrayList<Server> serverArrayList = defaults.getServerList();

        // Uses the selected position when it is within the list; otherwise it resets to the first
        // server. serverArrayList was read before the reset, so get(0) reads that same list.
        if (defaults.getSelectedServerPosition() < serverArrayList.size()) {
            server = serverArrayList.get(defaults.getSelectedServerPosition());
        } else {
            selectDefaultServer();
            server = serverArrayList.get(0);
        }

        defaults.setServerListPosition(server.getListPlaceNumber());

        // The request model carries the request key, device details, brand, app version, brand
        // status id and the chosen server. The action is set below, depending on standard.
        CommonRequestModel initiateVpn = new CommonRequestModel();
        initiateVpn.setRequestKey(defaults.getRequestKey());
        initiateVpn.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        initiateVpn.setBrandName(getString(R.string.brandName).toLowerCase());
        initiateVpn.setDeviceType(apiUtils.getDeviceType());
        initiateVpn.setDevicePlatform(apiUtils.getDevicePlatform());
        initiateVpn.setDeviceVersion(apiUtils.getDeviceVersion());
        initiateVpn.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        initiateVpn.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        initiateVpn.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        initiateVpn.setBrandCode(apiUtils.getBrandCode());
        initiateVpn.setUserSelectedPoolObj(server);
        Log.wtf(TAG, "762 get Server Info called ");
        // Starts the timer that the credential observers turn into the request delay;
        // finResponseDelay is cleared so no stale end time remains.
        initResponseDelay = System.currentTimeMillis();
        Log.wtf("-time", "608 initResponseDelay : " + initResponseDelay);
        finResponseDelay = 0;
        Standard = standard;
        // Without a valid base URL no request is sent. The UI is reset to ready, the user property
        // is marked empty and setBaseUrl runs again, so a later tap can find a URL for the current
        // hour.
        if (StringChecker.isEmpty(defaults.getBase_url()) || !URLUtil.isValidUrl(defaults.getBase_url())) {
            showSnackbar(true, "(Proxy URL is empty) Internet Issue Restart App or contact support.");
            this.isConnecting = false;
            this.isConnected = false;
            setupView();
            mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");
            setBaseUrl();
            return;
        } else {
            // Only the first 20 characters go into the user property; a 45-character URL is cut to
            // its first 20, and shorter URLs are stored whole.
            if (defaults.getBase_url().length() > 20) {
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", defaults.getBase_url().substring(0, 20));
            } else {
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", defaults.getBase_url());
            }

        }
        // Standard requests go to the standard view model with getStandardUserpass, others to the
        // rewarded one with getPremiumUserpass. The matching observer registered in
        // setupViewModels handles the reply.
        if (standard) {
            initiateVpn.setAction("getStandardUserpass");
            standardVpnUserPassViewModel.getstandardVPNUserPass(initiateVpn);
        } else {
            initiateVpn.setAction("getPremiumUserpass");
            rewardedVpnUserPassViewModel.getRewardedVPNUserPass(initiateVpn);
        }
    }


    private void getStandardVPNObserveViewModel(StandardVpnUserPassViewModel standardVpnUserPassViewModel) {
        // Handles SUCCESS and ERROR; any other status matches no case and is ignored. A null
        // response only logs an analytics event and leaves the screen as it is.
        standardVpnUserPassViewModel.getResponse().observe(this, response -> {
            if (response != null) {
                String bodyText = null;
                switch (response.status) {
                    case SUCCESS:
                        Log.wtf(TAG, "Get StandardVPNPas Response : " + response.data);
                        // The unchecked cast assumes the view model puts a Retrofit Response with
                        // a raw body into data. A different type throws ClassCastException outside
                        // the try block.
                        Response<ResponseBody> res = (Response<ResponseBody>) response.data;
                        try {
                            if (res.body() != null) {
                                // OkHttp's string() reads and closes the body, so the body can be
                                // read only once; the text is kept in bodyText for parsing.
                                bodyText = res.body().string();
                                Log.wtf(TAG, "Get StandardVPNPas openConnect response body length: " + bodyText.length());
                                JSONObject jObject = new JSONObject(bodyText);
                                UserDefaults defaults = new UserDefaults(getApplicationContext());
                                // A reset key takes precedence over credentials. getString throws
                                // when resetSessionMessage is missing, which lands in the catch
                                // below. The dialog appears only when reset is true or the message
                                // is non-empty, and connecting is cleared either way.
                                if (jObject.has("resetSessionAndStartOver")) {
                                    Boolean resetSession = jObject.getBoolean("resetSessionAndStartOver");
                                    String resetMessage = jObject.getString("resetSessionMessage");
                                    if (resetSession || !resetMessage.isEmpty()) {
                                        final Dialog dialogSuc = new Dialog(this);
                                        dialogSuc.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogSuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogSuc.setCancelable(false);
                                        dialogSuc.setCanceledOnTouchOutside(false);
                                        dialogSuc.setContentView(R.layout.incomplete_dialog_layout);
                                        TextView tvMessageDialog = (TextView) dialogSuc.findViewById(R.id.tv_message_dialog);
                                        if (!resetMessage.isEmpty()) {
                                            tvMessageDialog.setText("" + resetMessage);
                                        } else {
                                            // With an empty message the dialog shows the fixed
                                            // renewal text; resetMessage contributes nothing
                                            // there.
                                            tvMessageDialog.setText(resetMessage + "session ended, tapping ok will renew your session.");
                                        }
                                        AppCompatButton btConfirm = (AppCompatButton) dialogSuc.findViewById(R.id.ok_btn);
                                        btConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogSuc.dismiss();
                                            }
                                        });
                                        dialogSuc.show();
                                    }
                                    this.isConnecting = false;
                                    setupView();

                                } else if (jObject.has("username") && jObject.has("password")) {
                                    finResponseDelay = System.currentTimeMillis();

                                    Log.wtf("-time", "654 initResponseDelay :  " + initResponseDelay);
                                    Log.wtf("-time", "655 finResponseDelay :  " + finResponseDelay);
                                    // The credential round trip is the response time minus the
                                    // request time; for example, a request at 5,000 ms answered at
                                    // 5,320 ms stores 320.
                                    long delay = finResponseDelay - initResponseDelay;
                                    Log.wtf("-time", "598 finResponseDelay : " + delay);

                                    defaults.setRequestDelay(delay);

                                    defaults.setUserName(jObject.getString("username"));
                                    defaults.setPassword(jObject.getString("password"));
                                    // The session limit is read as an int and stored as a string.
                                    defaults.setMaxSessionTime("" + jObject.getInt("maxSessionTimeMilliSeconds"));

                                    defaults.setNodeIP(jObject.getString("nodeIP"));
                                    defaults.setNodePort(jObject.getInt("nodePort"));

                                    Bundle bundle = new Bundle();
                                    bundle.putString("screen_name", "FreeConnectActivity");
                                    bundle.putString("url", defaults.getBase_url());
                                    bundle.putBoolean("success", true);
                                    bundle.putString("username", jObject.getString("username"));
                                    bundle.putString("password", "");
                                    bundle.putString("server", server.getDisplayString());
                                    bundle.putFloat("api_delay", delay);
                                    bundle.putString("error", "");
                                    mFirebaseAnalytics.logEvent("connect_api_response", bundle);

                                    // The session id is optional in this response and kept only
                                    // when present; getInt widens into the long.
                                    if (jObject.has("intPkAppLegSessionID")) {
                                        long intPkAppLegSessionID = jObject.getInt("intPkAppLegSessionID");
                                        defaults.setIntPkAppLegSessionID(intPkAppLegSessionID);
                                    }
                                    defaults.save();

                                    // When forceSelectFirstRoute is true, no connection starts. A
                                    // dialog explains, and its OK button records the current
                                    // server for removal, switches to the first server and redraws
                                    // the flag. The user must tap connect again.
                                    if (jObject.has("forceSelectFirstRoute")) {
                                        if (jObject.getBoolean("forceSelectFirstRoute")) {
                                            final Dialog dialogSuc = new Dialog(this);
                                            dialogSuc.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogSuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogSuc.setCancelable(false);
                                            dialogSuc.setCanceledOnTouchOutside(false);
                                            dialogSuc.setContentView(R.layout.incomplete_dialog_layout);
                                            TextView tvMessageDialog = (TextView) dialogSuc.findViewById(R.id.tv_message_dialog);
                                            tvMessageDialog.setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");
                                            AppCompatButton btConfirm = (AppCompatButton) dialogSuc.findViewById(R.id.ok_btn);
                                            btConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogSuc.dismiss();
                                                    setRemovalOfThisServerInfuture();
                                                    selectDefaultServer();
                                                    setLocation();
                                                }
                                            });
                                            dialogSuc.show();
                                            this.isConnecting = false;
                                            setupView();
                                        } else {
                                            // A connection starts only when a node IP was stored.
                                            // With an empty IP nothing is started here and the
                                            // screen keeps its connecting state.
                                            if (!defaults.getNodeIP().isEmpty()) {
                                                connectWithVPNServer(Standard);
                                            }
                                        }
                                    } else {
                                        if (!defaults.getNodeIP().isEmpty()) {
                                            connectWithVPNServer(Standard);
                                        }
                                    }
                                } else {
                                    // A body with neither the reset key nor both credential keys
                                    // counts as a server error. The screen resets and the failure
                                    // is logged with that reason.
                                    showSnackbar(true, "(Creadientials Err)Server Error, Please Choose other server and try again!");
                                    this.isConnecting = false;
                                    setupView();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("screen_name", "FreeConnectActivity");
                                    bundle.putString("url", defaults.getBase_url());
                                    bundle.putBoolean("success", false);
                                    bundle.putString("username", "");
                                    bundle.putString("password", "");
                                    bundle.putString("server", server.getDisplayString());
                                    bundle.putFloat("api_delay", 0);
                                    bundle.putString("error", "No username and password");
                                    mFirebaseAnalytics.logEvent("connect_api_response", bundle);
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or I/O failure in the success path lands here: the
                            // snackbar tagged TC, the reset to ready and an otherIssues analytics
                            // event.
                            e.printStackTrace();
                            showSnackbar(true, "(TC)Server Error, Please Choose other server and try again!");
                            this.isConnecting = false;
                            setupView();
                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("url", defaults.getBase_url());
                            bundle.putBoolean("success", false);
                            bundle.putString("username", "");
                            bundle.putString("password", "");
                            bundle.putString("server", server.getDisplayString());
                            bundle.putFloat("api_delay", 0);
                            bundle.putString("error", "otherIssues");
                            mFirebaseAnalytics.logEvent("connect_api_response", bundle);

                        }
                        break;
                    case ERROR:
                        // A backend error shows the BE snackbar, resets the screen and logs a
                        // failed connect_api_response event.
                        Log.wtf(TAG, "Get StandardVPNPas Response : " + response.error.getMessage());
                        showSnackbar(true, "(BE)Server Error, Please Choose other server and try again!");
                        this.isConnecting = false;
                        setupView();
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("url", defaults.getBase_url());
                        bundle.putBoolean("success", false);
                        bundle.putString("username", "");
                        bundle.putString("password", "");
                        bundle.putString("server", server.getDisplayString());
                        bundle.putFloat("api_delay", 0);
                        bundle.putString("error", "BE Server Error");
                        mFirebaseAnalytics.logEvent("connect_api_response", bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "FreeConnectActivity");
                bundle.putString("url", defaults.getBase_url());
                bundle.putBoolean("success", false);
                bundle.putString("username", "");
                bundle.putString("password", "");
                bundle.putString("server", server.getDisplayString());
                bundle.putFloat("api_delay", 0);
                bundle.putString("error", "BE Api Response is null");
                mFirebaseAnalytics.logEvent("connect_api_response", bundle);
            }
        });
    }

    private void getRewardedVPNObserveViewModel(RewardedVpnUserPassViewModel rewardedVpnUserPassViewModel) {
        // Follows the same steps as the standard observer with these differences:
        // intPkAppLegSessionID is required here, since getInt throws when it is absent. The
        // credential, parse and error failures show a snackbar but leave isConnecting and the
        // screen unchanged and log no analytics.
        rewardedVpnUserPassViewModel.getResponse().observe(this, response -> {
            if (response != null) {
                String bodyText = null;
                switch (response.status) {
                    case SUCCESS:
                        Log.wtf(TAG, "Get PremiumVPNPass Response : " + response.data);
                        Response<ResponseBody> res = (Response<ResponseBody>) response.data;
                        try {
                            if (res.body() != null) {
                                bodyText = res.body().string();
                                JSONObject jObject = new JSONObject(bodyText);
                                UserDefaults defaults = new UserDefaults(getApplicationContext());
                                if (jObject.has("resetSessionAndStartOver")) {
                                    Boolean resetSession = jObject.getBoolean("resetSessionAndStartOver");
                                    String resetMessage = jObject.getString("resetSessionMessage");
                                    if (resetSession || !resetMessage.isEmpty()) {
                                        final Dialog dialogSuc = new Dialog(this);
                                        dialogSuc.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        dialogSuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialogSuc.setCancelable(false);
                                        dialogSuc.setCanceledOnTouchOutside(false);
                                        dialogSuc.setContentView(R.layout.incomplete_dialog_layout);
                                        TextView tvMessageDialog = (TextView) dialogSuc.findViewById(R.id.tv_message_dialog);
                                        if (!resetMessage.isEmpty()) {
                                            tvMessageDialog.setText("" + resetMessage);
                                        } else {
                                            tvMessageDialog.setText(resetMessage + "session ended, tapping ok will renew your session.");
                                        }
                                        AppCompatButton btConfirm = (AppCompatButton) dialogSuc.findViewById(R.id.ok_btn);
                                        btConfirm.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialogSuc.dismiss();
                                            }
                                        });
                                        dialogSuc.show();
                                    }
                                    this.isConnecting = false;
                                    setupView();
                                } else if (jObject.has("username") && jObject.has("password")) {
                                    // Timing and storage match the standard handler; all values
                                    // are saved in one save call after the session id.
                                    finResponseDelay = System.currentTimeMillis();

                                    Log.wtf("-time", "654 initResponseDelay :  " + initResponseDelay);
                                    Log.wtf("-time", "655 finResponseDelay :  " + finResponseDelay);
                                    long delay = finResponseDelay - initResponseDelay;
                                    Log.wtf("-time", "598 finResponseDelay : " + delay);

                                    defaults.setRequestDelay(delay);

                                    defaults.setUserName(jObject.getString("username"));
                                    defaults.setPassword(jObject.getString("password"));
                                    defaults.setMaxSessionTime("" + jObject.getInt("maxSessionTimeMilliSeconds"));

                                    defaults.setNodeIP(jObject.getString("nodeIP"));
                                    defaults.setNodePort(jObject.getInt("nodePort"));
                                    defaults.setIntPkAppLegSessionID(jObject.getInt("intPkAppLegSessionID"));
                                    defaults.save();

                                    // Same force-first-route handling as the standard observer: a
                                    // dialog and no connection when true, a connection when the
                                    // node IP is non-empty otherwise.
                                    if (jObject.has("forceSelectFirstRoute")) {
                                        if (jObject.getBoolean("forceSelectFirstRoute")) {
                                            final Dialog dialogSuc = new Dialog(this);
                                            dialogSuc.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialogSuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialogSuc.setCancelable(false);
                                            dialogSuc.setCanceledOnTouchOutside(false);
                                            dialogSuc.setContentView(R.layout.incomplete_dialog_layout);
                                            TextView tvMessageDialog = (TextView) dialogSuc.findViewById(R.id.tv_message_dialog);
                                            tvMessageDialog.setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");
                                            AppCompatButton btConfirm = (AppCompatButton) dialogSuc.findViewById(R.id.ok_btn);
                                            btConfirm.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialogSuc.dismiss();
                                                    setRemovalOfThisServerInfuture();
                                                    selectDefaultServer();
                                                    setLocation();
                                                }
                                            });
                                            dialogSuc.show();
                                            this.isConnecting = false;
                                            setupView();
                                        } else {
                                            if (!defaults.getNodeIP().isEmpty()) {
                                                connectWithVPNServer(Standard);
                                            }
                                        }
                                    } else {
                                        if (!defaults.getNodeIP().isEmpty()) {
                                            connectWithVPNServer(Standard);
                                        }
                                    }
                                } else {
                                    showSnackbar(true, "(Creadientials Err)Server Error, Please Choose other server and try again!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showSnackbar(true, "(Resp Err)Server Error, Please Choose other server and try again!");
                        }
                        break;
                    case ERROR:
                        showSnackbar(true, "(BE)Server Error, Please Choose other server and try again!");
                        Log.wtf(TAG, "Get PremiumVPNPass Response : " + response.error.getMessage());
                }
            }
        });
    }

    private void setRemovalOfThisServerInfuture() {
        // Adds the current list place number to the stored removal list, or to a new list when
        // none is stored. Nothing here prevents a number from being added twice.
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        int selectedPositionIndefaultList = defaults.getServerListPosition();
        ArrayList<Integer> indexes = new ArrayList<>();

        if (defaults.getSelectedServerPositionForRemove() != null) {
            indexes = defaults.getSelectedServerPositionForRemove();
        }

        indexes.add(selectedPositionIndefaultList);
        defaults.setSelectedServerPositionForRemove(indexes);
        defaults.save();

    }

    private void connectWithVPNServer(Boolean standard) {
        // Clamps the selected position. A position past the end of the list is reset to 0 and
        // saved before the flag is redrawn.
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        try {
            ArrayList<Server> serverArrayList = defaults.getServerList();
            Server defaultServer = serverArrayList.get(0);

            if (serverArrayList.size() > defaults.getSelectedServerPosition()) {
                defaultServer = serverArrayList.get(defaults.getSelectedServerPosition());
            } else {
                defaults.setSelectedServerPosition(0);
                defaults.save();
            }

            setLocation();

            String nodeIP = defaults.getNodeIP();
            int nodePort = defaults.getNodePort();
            String port = (nodePort + "");
            // Starts OpenConnect with the node IP and port the credential observer stored. An
            // empty IP sends the user to the location page. Exceptions, such as an empty server
            // list, are only printed.
            if (!nodeIP.isEmpty()) {
                startAnyConnect(nodeIP, port);
            } else {
                showSnackbar(true, "Location Empty. Please select server location");
                goToLocationPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void selectLocation(View view) {
        // The location row stops taking taps so a double tap cannot start the location page twice;
        // this screen finishes when the page opens.
        binding.llLocation.setClickable(false);
        goToLocationPage();
    }

    private void goToLocationPage() {
        startActivity(new Intent(this, LocationActivity.class));
        finish();
    }

    public void goToPremiumPage(View view) {
        // Passes this screen's name as RootPage to the premium screen, then finishes this one.
        Intent intent = new Intent(this, PremiumActivity.class);
        intent.putExtra("RootPage", "FreeConnectActivity");
        startActivity(intent);
        finish();
    }

    private void loadFullScreenAdsForDisconnect() {
        Log.wtf("-thisOnDisconnect", "loadFullScreenAdsForDisconnect");
        // Preloads only when an ad request and disconnect ad id exist, no ad is held and both
        // disconnect ad flags are on. The inner flags keep a second load from starting while one
        // is in flight or an ad is waiting.
        if (Application.getInstance().adRequest != null && Application.getInstance().onDisconnectAndroidInterstitialAdID != null && onDisconnectAndroidInterstitialAd == null && defaults.getDisplayFullScreenAddOnDisconnect() && defaults.getDisplayFullScreenAdd()) {
            if (!isDisconnectAdLoading && !isDisconnectAdLoaded) {
                Log.wtf("-thisOnDisconnect", "loadFullScreenAdsForDisconnect loading");
                isDisconnectAdLoading = true;
                disconnect_load_start_time = System.currentTimeMillis();
                InterstitialAd.load(this, Application.getInstance().onDisconnectAndroidInterstitialAdID, Application.getInstance().adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        // Holds the ad for a later show and logs the load duration. For example, a
                        // load started at 2,000 ms that completes at 2,600 ms logs 600.
                        onDisconnectAndroidInterstitialAd = interstitialAd;
                        isDisconnectAdLoaded = true;
                        isDisconnectAdLoading = false;
                        Log.wtf("-thisOnDisconnect", "onAdLoaded");

                        long loadTimeMillis = System.currentTimeMillis() - disconnect_load_start_time;
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                        bundle.putLong("currentTimeMillis", loadTimeMillis);
                        bundle.putBoolean("status", true);
                        bundle.putString("error", "");
                        bundle.putString("sessionId", Application.getInstance().sessionId);
                        bundle.putString("userId", defaults.getFirebaseAuthUId());
                        mFirebaseAnalytics.logEvent("load_disconnect_ad", bundle);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.wtf("-thisOnDisconnect", loadAdError.getMessage());
                        // A failed load clears both flags, so the next preload call can try again.
                        onDisconnectAndroidInterstitialAd = null;
                        isDisconnectAdLoaded = false;
                        isDisconnectAdLoading = false;

                        long loadTimeMillis = System.currentTimeMillis() - disconnect_load_start_time;
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                        bundle.putLong("currentTimeMillis", loadTimeMillis);
                        bundle.putBoolean("status", false);
                        bundle.putString("error", "Error :" + loadAdError.getMessage());
                        bundle.putString("sessionId", Application.getInstance().sessionId);
                        bundle.putString("userId", defaults.getFirebaseAuthUId());
                        mFirebaseAnalytics.logEvent("load_disconnect_ad", bundle);
                    }
                });
            }

        }
    }

    /**
     * Shows a preloaded disconnect ad when one is ready; otherwise it loads one and shows it as
     * soon as it arrives. When the ad id, ad request or either flag is missing, it only logs an
     * OuterElse event.
     */
    private void showFullscreenAdsOnDisconnect() {
        Log.wtf("-thisOnDisconnect", "1006 showFullscreenAdsOnDisconnect called ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (Application.getInstance().onDisconnectAndroidInterstitialAdID != null && Application.getInstance().adRequest != null && defaults.getDisplayFullScreenAdd() && defaults.getDisplayFullScreenAddOnDisconnect()) {
            Log.wtf("-thisOnDisconnect", "1013 showFullscreenAdsOnDisconnect called ");
            if (isDisconnectAdLoaded) {
                Log.wtf("-thisOnDisconnect", "1019 showFullscreenAdsOnDisconnect called ");
                try {
                    // Every callback clears the held ad and the loaded flag, so a later preload
                    // can fetch a fresh ad.
                    onDisconnectAndroidInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.wtf("-thisOnDisconnect", "Closed");
                            onDisconnectAndroidInterstitialAd = null;
                            isDisconnectAdLoaded = false;
                            hideLoading();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            Log.wtf("-thisOnDisconnect", "Failed : " + adError);

                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                            bundle.putBoolean("status", false);
                            bundle.putString("error", "Failed to show");
                            bundle.putString("sessionId", Application.getInstance().sessionId);
                            bundle.putString("userId", defaults.getFirebaseAuthUId());
                            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);

                            onDisconnectAndroidInterstitialAd = null;
                            isDisconnectAdLoaded = false;
                            hideLoading();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing showDisConnectAd here means a later OpenConnect disconnect
                            // redraws at once instead of waiting 3 s.
                            onDisconnectAndroidInterstitialAd = null;
                            isDisconnectAdLoaded = false;
                            showDisConnectAd = false;
                            Log.wtf("-thisOnDisconnect", "Opened");

                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                            bundle.putBoolean("status", true);
                            bundle.putString("error", "");
                            bundle.putString("sessionId", Application.getInstance().sessionId);
                            bundle.putString("userId", defaults.getFirebaseAuthUId());
                            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                            hideLoading();
                        }
                    });
                    // The held ad can already be null if an earlier show consumed it. That case
                    // logs "Ad not ready" instead of calling show().
                    if (onDisconnectAndroidInterstitialAd != null) {
                        onDisconnectAndroidInterstitialAd.show(this);
                        hideLoading();
                    } else {
                        Log.wtf("-thisOnDisconnect", "The interstitial ad wasn't ready yet.");
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                        bundle.putBoolean("status", false);
                        bundle.putString("error", "Ad not ready");
                        bundle.putString("sessionId", Application.getInstance().sessionId);
                        bundle.putString("userId", defaults.getFirebaseAuthUId());
                        mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                        hideLoading();
                    }
                } catch (Exception e) {
                    // Any exception while setting up or showing clears the loaded flag so the next
                    // call loads again.
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                    bundle.putBoolean("status", false);
                    bundle.putString("error", "Exception : " + e.getMessage());
                    bundle.putString("sessionId", Application.getInstance().sessionId);
                    bundle.putString("userId", defaults.getFirebaseAuthUId());

                    mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                    hideLoading();
                    isDisconnectAdLoaded = false;
                }

            } else {
                Log.wtf("-thisOnDisconnect", "1057 showFullscreenAdsOnDisconnect called ");
                // The fallback load does not set isDisconnectAdLoading, so a preload started at
                // the same time can run alongside it.
                InterstitialAd.load(this, Application.getInstance().onDisconnectAndroidInterstitialAdID, Application.getInstance().adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        onDisconnectAndroidInterstitialAd = interstitialAd;
                        isDisconnectAdLoaded = true;
                        Log.wtf("-thisOnDisconnect", "onAdLoaded");
                        try {
                            onDisconnectAndroidInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.wtf("-thisOnDisconnect", "Closed");
                                    onDisconnectAndroidInterstitialAd = null;
                                    isDisconnectAdLoaded = false;
                                    hideLoading();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    Log.wtf("-thisOnDisconnect", "Failed : " + adError);
                                    onDisconnectAndroidInterstitialAd = null;
                                    isDisconnectAdLoaded = false;
                                    hideLoading();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    showDisConnectAd = false;
                                    onDisconnectAndroidInterstitialAd = null;
                                    isDisconnectAdLoaded = false;
                                    Log.wtf("-thisOnDisconnect", "Opened");
                                    hideLoading();
                                }
                            });
                            // The ad is shown from inside the load callback, so it appears as soon
                            // as loading finishes.
                            if (onDisconnectAndroidInterstitialAd != null) {
                                onDisconnectAndroidInterstitialAd.show(FreeConnectActivity.this);
                                hideLoading();
                            } else {
                                Log.wtf("-thisOnDisconnect", "The interstitial ad wasn't ready yet.");
                                hideLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.wtf("-thisOnDisconnect", "The interstitial exception : " + e.getMessage());

                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                            bundle.putBoolean("status", false);
                            bundle.putString("error", "loading Exception : " + e.getMessage());
                            bundle.putString("sessionId", Application.getInstance().sessionId);
                            bundle.putString("userId", defaults.getFirebaseAuthUId());
                            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                            isDisconnectAdLoaded = false;
                            hideLoading();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Logs the failure under show_disconnect_ad with "Failed to load" and
                        // clears the held ad.
                        Log.wtf("-this onDisconnect ad", loadAdError.getMessage());
                        onDisconnectAndroidInterstitialAd = null;
                        isDisconnectAdLoaded = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                        bundle.putBoolean("status", false);
                        bundle.putString("error", "Failed to load");
                        bundle.putString("sessionId", Application.getInstance().sessionId);
                        bundle.putString("userId", defaults.getFirebaseAuthUId());
                        mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
                        hideLoading();
                    }

                });
            }
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
            bundle.putBoolean("status", false);
            bundle.putString("error", "OuterElse");
            bundle.putString("sessionId", Application.getInstance().sessionId);
            bundle.putString("userId", defaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("show_disconnect_ad", bundle);
            hideLoading();
        }

    }

    private void loadFullScreenAdsForConnect() {
        Log.wtf("-this onConnect ad", "loadFullScreenAdsForConnect");

        // Preloads the connect ad when none is held. No in-flight flag exists here, so two quick
        // calls can each start a load, and whichever callback runs last leaves its ad in the
        // field.
        if (Application.getInstance().adRequest != null && Application.getInstance().onConnectAndroidInterstitialAdID != null && onConnectAndroidInterstitialAd == null && defaults.getDisplayFullScreenAdOnConnect()) {
            connect_load_start_time = System.currentTimeMillis();
            InterstitialAd.load(this, Application.getInstance().onConnectAndroidInterstitialAdID, Application.getInstance().adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // Keeps the ad and logs the load duration under load_connect_ad.
                    onConnectAndroidInterstitialAd = interstitialAd;
                    Log.i("-this onConnect ad", "onAdLoaded");

                    long loadTimeMillis = System.currentTimeMillis() - connect_load_start_time;
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                    bundle.putLong("currentTimeMillis", loadTimeMillis);
                    bundle.putBoolean("status", true);
                    bundle.putString("error", "");
                    bundle.putString("sessionId", Application.getInstance().sessionId);
                    bundle.putString("userId", defaults.getFirebaseAuthUId());
                    mFirebaseAnalytics.logEvent("load_connect_ad", bundle);
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    Log.i("-this onConnect ad", loadAdError.getMessage());
                    onConnectAndroidInterstitialAd = null;

                    long loadTimeMillis = System.currentTimeMillis() - connect_load_start_time;
                    Bundle bundle = new Bundle();
                    bundle.putString("screen_name", "FreeConnectActivity");
                    bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                    bundle.putLong("currentTimeMillis", loadTimeMillis);
                    bundle.putBoolean("status", false);
                    bundle.putString("error", "Error :" + loadAdError.getMessage());
                    bundle.putString("sessionId", Application.getInstance().sessionId);
                    bundle.putString("userId", defaults.getFirebaseAuthUId());
                    mFirebaseAnalytics.logEvent("load_connect_ad", bundle);
                }

            });
        }
    }

    /**
     * Decides by the tap counter whether to fetch and show a connect ad. A fresh ad is always
     * loaded here; the preloaded ad in onConnectAndroidInterstitialAd is not used. When the ad
     * settings are off, only the counter advances.
     */
    private void showFullscreenAdsOnConnectVPN() {
        Log.wtf("-this onConnect ad", "onConnectTapCount : " + onConnectTapCount);
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (Application.getInstance().onConnectAndroidInterstitialAdID != null && Application.getInstance().adRequest != null && defaults.getDisplayFullScreenAdd() && defaults.getDisplayFullScreenAdOnConnect()) {
            // From a count of 0 the ad loads; after a show resets it to 1, the calls at 1, 2 and 3
            // skip, and the call at 4 loads again.
            if (onConnectTapCount == 0 || onConnectTapCount > 3) {
                InterstitialAd.load(this, Application.getInstance().onConnectAndroidInterstitialAdID, Application.getInstance().adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        onConnectAndroidInterstitialAd = interstitialAd;
                        Log.wtf("-this onConnect ad", "onAdLoaded");
                        try {

                            onConnectAndroidInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.wtf("-this onConnect ad", "Closed" + " : " + isConnected);
                                    hideLoading();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    Log.wtf("-this onConnect ad", "Failed : " + adError);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("screen_name", "FreeConnectActivity");
                                    bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                                    bundle.putBoolean("status", false);
                                    bundle.putString("error", "Failed to show");
                                    bundle.putString("sessionId", Application.getInstance().sessionId);
                                    bundle.putString("userId", defaults.getFirebaseAuthUId());
                                    mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
                                    hideLoading();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Only a shown ad resets the count to 1; a failure to load or
                                    // show leaves the count unchanged, so the next call tries
                                    // again.
                                    onConnectTapCount = 1;
                                    onConnectAndroidInterstitialAd = null;
                                    Log.wtf("-this onConnect ad", "Opened");

                                    Bundle bundle = new Bundle();
                                    bundle.putString("screen_name", "FreeConnectActivity");
                                    bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                                    bundle.putBoolean("status", true);
                                    bundle.putString("error", "");
                                    bundle.putString("sessionId", Application.getInstance().sessionId);
                                    bundle.putString("userId", defaults.getFirebaseAuthUId());
                                    mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
                                    hideLoading();
                                }
                            });


                            // The field was set in this same callback, so it is null only if
                            // another callback cleared it first.
                            if (onConnectAndroidInterstitialAd != null) {
                                onConnectAndroidInterstitialAd.show(FreeConnectActivity.this);
                                hideLoading();
                            } else {
                                Log.wtf("-this onConnect ad", "The interstitial ad wasn't ready yet.");
                                Bundle bundle = new Bundle();
                                bundle.putString("screen_name", "FreeConnectActivity");
                                bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                                bundle.putBoolean("status", false);
                                bundle.putString("error", "Add not ready");
                                bundle.putString("sessionId", Application.getInstance().sessionId);
                                bundle.putString("userId", defaults.getFirebaseAuthUId());
                                mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
                            }
                            hideLoading();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Bundle bundle = new Bundle();
                            bundle.putString("screen_name", "FreeConnectActivity");
                            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                            bundle.putBoolean("status", false);
                            bundle.putString("error", "Exception : " + e.getMessage());
                            bundle.putString("sessionId", Application.getInstance().sessionId);
                            bundle.putString("userId", defaults.getFirebaseAuthUId());
                            mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
                            hideLoading();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.wtf("-this onConnect ad", loadAdError.getMessage());
                        onConnectAndroidInterstitialAd = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("screen_name", "FreeConnectActivity");
                        bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                        bundle.putBoolean("status", false);
                        bundle.putString("error", "Failed to load");
                        bundle.putString("sessionId", Application.getInstance().sessionId);
                        bundle.putString("userId", defaults.getFirebaseAuthUId());
                        mFirebaseAnalytics.logEvent("show_connect_ad", bundle);

                        hideLoading();
                    }
                });
            } else {
                // A skipped show still logs show_connect_ad, with the new count in the error text.
                onConnectTapCount++;
                Bundle bundle = new Bundle();
                bundle.putString("screen_name", "FreeConnectActivity");
                bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
                bundle.putBoolean("status", false);
                bundle.putString("error", "OuterElse/TapCounts : " + onConnectTapCount);
                bundle.putString("sessionId", Application.getInstance().sessionId);
                bundle.putString("userId", defaults.getFirebaseAuthUId());
                mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
                hideLoading();
            }

        } else {
            onConnectTapCount++;
            Bundle bundle = new Bundle();
            bundle.putString("screen_name", "FreeConnectActivity");
            bundle.putString("vpnSessionId", Application.getInstance().vpnSessionId);
            bundle.putBoolean("status", false);
            bundle.putString("error", "OuterElse/TapCounts : " + onConnectTapCount);
            bundle.putString("sessionId", Application.getInstance().sessionId);
            bundle.putString("userId", defaults.getFirebaseAuthUId());
            mFirebaseAnalytics.logEvent("show_connect_ad", bundle);
            hideLoading();
        }

    }


    public void connectVPNStandard(View view) {
        // Tries the connect ad first, then starts the connection. Unlike connectVPN(View), it does
        // not check whether a tunnel is already up.
        showFullscreenAdsOnConnectVPN();
        connectVPN();
    }


    public void ratingRateClicked(View view) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
    }

    // State 5 is the connected state of the OpenConnect service
    private boolean checkConnectionState(){
        // Returns false whenever the connector or its service is missing, so an unbound screen
        // always counts as not connected.
        if(mConn != null && mConn.service != null && mConn.service.getConnectionState() == OpenVpnService.STATE_CONNECTED){
            return true;
        } else {
            return false;
        }
    }

    private void showSplitConnectDialog() {
        // The dialog cannot be cancelled by back or an outside tap; only its OK button closes it.
        Log.wtf(TAG + "s", "1897 showSplitConnectDialog ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        final Dialog dialogSuc = new Dialog(this);
        dialogSuc.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSuc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogSuc.setCancelable(false);
        dialogSuc.setCanceledOnTouchOutside(false);
        dialogSuc.setContentView(R.layout.dialog_authenticate_layout);
        TextView tvMessageDialog = (TextView) dialogSuc.findViewById(R.id.tvMain);
        tvMessageDialog.setText("Please disconnect the VPN to change the setting.");
        AppCompatButton btConfirm = (AppCompatButton) dialogSuc.findViewById(R.id.ok_btn);
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSuc.dismiss();
            }
        });
        dialogSuc.show();
    }

    public void MainSplitClicked(View view) {
        // Same path as the drawer's split tunneling entry.
        goToSplitTunneling();
    }

    public void startShadowSocks(boolean standard) {
        // Marks V2Ray as the engine and draws the connecting state before the request. The server
        // choice falls back to the first entry the same way getServerInfo does.
        Application.isOpenConnect = false;
        this.isConnected = false;
        this.isConnecting = true;
        setupView();

        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        ArrayList<Server> serverArrayList = defaults.getServerList();
        // This local variable shadows the server field, so Shadowsocks requests leave the field
        // unchanged for analytics.
        Server server;

        if (defaults.getSelectedServerPosition() < serverArrayList.size()) {
            server = serverArrayList.get(defaults.getSelectedServerPosition());
        } else {
            selectDefaultServer();
            server = serverArrayList.get(0);
        }

        defaults.setServerListPosition(server.getListPlaceNumber());
        CommonRequestModel initiateVpn = new CommonRequestModel();
        initiateVpn.setAction("getSSNode");
        initiateVpn.setRequestKey(defaults.getRequestKey());
        initiateVpn.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        initiateVpn.setBrandName(getString(R.string.brandName).toLowerCase());
        initiateVpn.setDeviceType(apiUtils.getDeviceType());
        initiateVpn.setDevicePlatform(apiUtils.getDevicePlatform());
        initiateVpn.setDeviceVersion(apiUtils.getDeviceVersion());
        initiateVpn.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        initiateVpn.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        initiateVpn.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        initiateVpn.setBrandCode(apiUtils.getBrandCode());
        initiateVpn.setUserSelectedPoolObj(server);

        // The reward flag is the inverse of standard: true for a rewarded attempt, false for a
        // standard one.
        if (standard) {
            initiateVpn.setRewardButtonClicked(false);
        } else {
            initiateVpn.setRewardButtonClicked(true);
        }

        initResponseDelay = System.currentTimeMillis();
        Log.wtf("-time", "2304 initResponseDelay : " + initResponseDelay);
        finResponseDelay = 0;


        // Stored node details are cleared before the request, so values from an earlier
        // OpenConnect session cannot be reused. The username is fixed to "v2Ray" and the session
        // id to 1000.
        defaults.setNodeIP("");
        defaults.setNodePort(0);
        defaults.setPassword("");
        defaults.setMaxSessionTime("");

        defaults.setUserName("v2Ray");
        defaults.setIntPkAppLegSessionID(1000);
        defaults.save();

        // The same base URL check as getServerInfo: without a valid URL the screen resets and no
        // request is sent.
        if (StringChecker.isEmpty(defaults.getBase_url()) || !URLUtil.isValidUrl(defaults.getBase_url())) {
            showSnackbar(true, "(SS URL is empty) Restart App or contact support.");
            this.isConnecting = false;
            this.isConnected = false;
            setupView();
            mFirebaseAnalytics.setUserProperty("OnConnect_URL", "empty");
            setBaseUrl();
            return;
        } else {
            if (defaults.getBase_url().length() > 20) {
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", defaults.getBase_url().substring(0, 20));
            } else {
                mFirebaseAnalytics.setUserProperty("OnConnect_URL", defaults.getBase_url());
            }

        }
        // The reply is handled by the observer registered in getSSNodeObserveViewModel.
        getGSSNodeViewModel.getSSNode(initiateVpn);
    }


    public void stopShadowSocks() {
        // Stops the V2Ray service, clears both flags and redraws as ready; the static engine flag
        // stays on V2Ray.
        Log.wtf(TAG, "onFabClick : IF executed");
        Utils.INSTANCE.stopVService(this);
        isConnected = false;
        isConnecting = false;
        Application.isOpenConnect = false;
        setupView();
    }

    private void getSSNodeObserveViewModel(GetGSSNodeViewModel getSSNodeViewModel) {
        // Handles the Shadowsocks node reply. A null response resets the screen to ready, an ERROR
        // shows a snackbar and resets, and any other status is ignored.
        getSSNodeViewModel.getResponse().observe(this, response -> {
            if (response != null) {
                String bodyText = null;
                switch (response.status) {
                    case SUCCESS:
                        Response<ResponseBody> res = (Response<ResponseBody>) response.data;
                        try {
                            if (res.body() != null) {
                                bodyText = res.body().string();
                                Log.wtf(TAG, "Get StandardVPNPas SSNode response body length: " + bodyText.length());
                                JSONObject jObject = new JSONObject(bodyText);

                                String nodeIP = "", password = "", security = "";
                                long maxSessionTime = 0;
                                int nodePort = 0;

                                // Every key is optional here: a missing key keeps the default of
                                // an empty string or 0. A reply with only nodeIP and nodePort
                                // therefore leaves password and security empty.
                                if (jObject.has("nodeIP")) {
                                    nodeIP = jObject.getString("nodeIP");
                                }

                                if (jObject.has("nodePort")) {
                                    nodePort = jObject.getInt("nodePort");
                                }

                                if (jObject.has("password")) {
                                    password = jObject.getString("password");
                                }


                                if (jObject.has("security")) {
                                    security = jObject.getString("security");
                                }

                                if (jObject.has("maxSessionTimeMilliSeconds")) {
                                    maxSessionTime = jObject.getLong("maxSessionTimeMilliSeconds");
                                }

                                // The parsed values overwrite the ones cleared in
                                // startShadowSocks, with the same fixed username and session id.
                                UserDefaults defaults = new UserDefaults(this);
                                defaults.setNodeIP(nodeIP);
                                defaults.setNodePort(nodePort);
                                defaults.setPassword(password);
                                defaults.setMaxSessionTime("" + maxSessionTime);

                                defaults.setUserName("v2Ray");
                                defaults.setIntPkAppLegSessionID(1000);
                                defaults.save();

                                // saveServer builds and stores the config and returns true, so
                                // V2Ray starts next. An exception thrown while building the config
                                // lands in the catch below.
                                if (saveServer("shadow_socks", nodeIP, nodePort, password, security)) {
                                    startV2RayVPN();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse or config failure shows the SS TC snackbar and resets the
                            // screen to ready.
                            e.printStackTrace();
                            showSnackbar(true, "(SS TC) Server Error, Please Choose other server and try again!");
                            this.isConnecting = false;
                            setupView();
                        }
                        break;
                    case ERROR:
                        showSnackbar(true, "(SS BE) Server Error, Please Choose other server and try again!");
                        this.isConnecting = false;
                        setupView();
                }
            } else {
                this.isConnecting = false;
                setupView();
            }
        });
    }


    public boolean saveServer(String remarks_, String server_address, int server_port, String password_, String security) {
        // Builds a Shadowsocks ServerConfig and stores it under editGuid. It returns true on every
        // path that finishes; a failure throws to the caller instead of returning false.
        ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);
        config.setRemarks(remarks_);
        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean user = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean();

        // The security string, trimmed, is used as the id of the single user in the vnext entry.
        user.setId(security.trim());

        List<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean> usersBeans = new ArrayList<>();
        usersBeans.add(user);
        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean vnextBean = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(server_address, server_port, usersBeans);

        // A template that already has a vnext list keeps its first entry; otherwise the entry
        // built above gets the address, port and id.
        if (config.getOutboundBean() != null
                && config.getOutboundBean().getSettings() != null
                && config.getOutboundBean().getSettings().getVnext() != null) {
            vnextBean = config.getOutboundBean().getSettings().getVnext().get(0);
        } else {
            vnextBean.setAddress(server_address.trim());
            vnextBean.setPort(server_port);
            vnextBean.getUsers().get(0).setId(security.trim());
        }

        // Assumes the template has outbound settings with at least one entry in servers; a missing
        // one throws, and the caller catches it.
        config.getOutboundBean().getSettings().getServers().get(0).setAddress(server_address.trim());
        config.getOutboundBean().getSettings().getServers().get(0).setPort(server_port);
        config.getOutboundBean().getSettings().getServers().get(0).setPassword(password_);
        // The method is lower-cased with Locale.US so the result does not depend on the device
        // language; for example, "ABC-Def" becomes "abc-def".
        config.getOutboundBean().getSettings().getServers().get(0).setMethod(security.toLowerCase(Locale.US));
        V2rayConfig.OutboundBean.StreamSettingsBean streamSetting = config.getOutboundBean().getStreamSettings();

        // Stream settings get a tcp transport with all other values empty. The returned SNI is
        // passed to the TLS settings, with TLS switched off.
        String sni = streamSetting != null
                ? streamSetting.populateTransportSettings("tcp", "", "", "", "", "", "", "", "") : "";

        if (streamSetting != null) {
            streamSetting.populateTlsSettings("", false, sni);
        }

        MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid, config);
        return true;
    }

    public void initV2Ray() {

        // Turns on the speed setting in the settings store before the legacy config migration
        // starts.
        settingsStorage.encode("pref_speed_enabled", true);


        migrateLegacy();

    }

    public void startV2RayVPN() {
        // With pref_mode unset, VpnService.prepare is required. A null intent means consent was
        // already granted, so V2Ray starts at once; otherwise the consent screen opens and the
        // requestPermission launcher takes over. When pref_mode is set, the permission step is
        // skipped.
        if (settingsStorage != null && settingsStorage.decodeString("pref_mode") == null) {
            Intent intent = VpnService.prepare(this);
            Log.wtf(TAG, "" + intent);
            if (intent == null) {
                startv2Ray();
            } else {
                requestPermission.launch(intent);
            }
        } else {
            startv2Ray();
        }

    }

    public void stopV2RayVPN() {
        // Only stops the V2Ray service; the flags change when the running observer reports false.
        Utils.INSTANCE.stopVService(this);
    }

    private void setupViewModelObserver(ConnectViewModel connectViewModel) {
        // Maps the V2Ray running state straight onto the flags: running means connected, anything
        // else means ready, and connecting is cleared in both cases.
        connectViewModel.isRunning().observe(this, isRunning -> {
            Log.wtf(TAG, "2393 Connected : " + isRunning);
            if (isRunning) {
                isConnected = true;
                isConnecting = false;
                setupView();
            } else {
                isConnected = false;
                isConnecting = false;
                setupView();

            }
        });

        // The connected time is only logged; nothing on screen uses it.
        connectViewModel.getConnectedTimeInSec().observe(this, connectedSeconds -> {
            Log.wtf(TAG, "callstatsSpeed :" + connectedSeconds);
        });

        connectViewModel.getConnectedStatsData().observe(this, statsText -> {
            Log.wtf(TAG, "callstatsSpeed :" + statsText);
            // Stats text must contain " - " with the upload figure before it and the download
            // figure after it. Text without the separator makes split[1] throw.
            String[] split = statsText.split(" - ");
            String upData = split[0];
            String downData = split[1];

            binding.tvUpVol.setText("" + upData);
            binding.tvDownVol.setText("" + downData);

        });

        connectViewModel.startListenBroadcast();
    }

    private void migrateLegacy() {
        // Migration runs off the main thread. The result is checked for null before it is unboxed
        // into a boolean, because unboxing a null Boolean would throw. The server list is reloaded
        // only when migration reports true.
        new Thread(() -> {
            if (AngConfigManager.INSTANCE.migrateLegacyConfig(this) != null) {
                boolean resultBoolean = AngConfigManager.INSTANCE.migrateLegacyConfig(this);
                new Thread(() -> {
                    if (resultBoolean) {
                        viewModel.reloadServerList();
                    }
                }).start();
            }
        }).start();
    }

    private void startv2Ray() {
        // V2Ray starts only when the main store holds a non-empty SELECTED_SERVER. Otherwise the
        // call only logs, and the screen keeps whatever state it showed.
        if (mainStorage.decodeString("SELECTED_SERVER") != null && !mainStorage.decodeString("SELECTED_SERVER").equals("")) {
            Log.wtf(TAG, "startv2Ray IF");
            V2RayServiceManager.INSTANCE.startV2Ray(this);
        } else {
            Log.wtf(TAG, "startv2Ray Else");
        }
    }


    public void showSnackbar(boolean isFailure, String message) {


        // The snackbar is posted to the main looper, so this method can be called from any thread,
        // including callback threads.
        Handler handler = new Handler(Looper.getMainLooper());
        Runnable r = new Runnable() {
            public void run() {

                TSnackbar snackbar = TSnackbar.make(view, message, TSnackbar.LENGTH_LONG);
                snackbar.setActionTextColor(Color.WHITE);
                View snackbarView = snackbar.getView();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
                // The snackbar is pushed down by 100 px from the top. The background color depends
                // on isFailure, and the message text is yellow.
                params.setMargins(0, 100, 0, 0);
                snackbarView.setLayoutParams(params);
                if (isFailure) {
                    snackbarView.setBackgroundColor(Color.parseColor("#F44336"));
                } else {
                    snackbarView.setBackgroundColor(Color.parseColor("#4CAF50"));
                }

                TextView textView = (TextView) snackbarView.findViewById(com.androidadvance.topsnackbar.R.id.snackbar_text);
                textView.setTextColor(Color.YELLOW);
                snackbar.show();
            }
        };
        handler.post(r);
    }

    public void checkUpdate() {
        Log.wtf("-thisUpdate", "checkUpdate called");
        // Asks Play for update info asynchronously. The popup appears only when an update is
        // available and an immediate update is allowed; a failed task is only logged.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(FreeConnectActivity.this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnCompleteListener(new OnCompleteListener<AppUpdateInfo>() {
            @Override
            public void onComplete(@NonNull Task<AppUpdateInfo> task) {
                if (task.isSuccessful()) {
                    AppUpdateInfo appUpdateInfo = task.getResult();


                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        Log.wtf("-thisUpdate", "Update Available");

                        showUpdatePopup();

                    } else {
                        Log.wtf("-thisUpdate", "Update Not Available");

                    }
                } else {
                    Log.wtf("-thisUpdate", "task failed");

                }
            }
        });
    }

    public void showUpdatePopup() {
        // The popup shows only when the remote flag allows it. When updates are enforced, the No
        // Thanks button is hidden so the popup cannot be dismissed from the screen.
        if (defaults.getShowUpdatePopupIfNewBuildAvailableAtPlayStore()) {
            binding.layoutUpdate.setVisibility(View.VISIBLE);
            if (defaults.getEnforceUserToUpdateLatestBuild()) {
                binding.buttonNoThanks.setVisibility(View.GONE);
            } else {
                binding.buttonNoThanks.setVisibility(View.VISIBLE);
            }
        }
    }

    public void closeUpdatePopup() {
        binding.layoutUpdate.setVisibility(View.GONE);
    }

    /**
     * Click handler with an empty body; a tap on the view it is bound to does nothing.
     */
    public void DummyClick(View view) {


    }

    /**
     * Hides the update layout; the update check runs again on the next onCreate.
     */
    public void NoThanskClicked(View view) {
        closeUpdatePopup();
    }

    public void UpdateClicked(View view) {
        // Opens the store listing; if no app can handle the link, the exception is printed and
        // nothing else happens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.playstore_url))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
