/*
 * Runs the main connect screen of a VPN client that can start either of two tunnel types: an
 * OpenConnect session or a V2Ray Shadowsocks session. A tap on connect goes through connectVPN,
 * which asks the backend for node details, stores the reply in UserDefaults, and then starts the
 * chosen tunnel. Status comes back through the ConnectViewModel running LiveData for V2Ray, or
 * through VPNConnector callbacks into updateOpenConnectUI for OpenConnect. Both paths set the
 * isConnected and isConnecting flags that setupView draws, and both send the success, failed or
 * disconnect reports. The static Application.isOpenConnect flag chooses which status source
 * onResume listens to, so each connect path sets it before starting.
 */
package app.freecall.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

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
import app.freecall.memeParent.memecreator.WelcomeScreenActivity;
import app.freecall.model.CommonRequestModel;
import app.freecall.model.Server;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.service.KeepAliveService;
import app.freecall.service.OpenVpnService;
import app.freecall.viewModels.DisconnectCallViewModel;
import app.freecall.viewModels.FailedConnectCallViewModel;
import app.freecall.viewModels.GetGSSNodeViewModel;
import app.freecall.viewModels.SuccessConnectCallViewModel;
import app.freecall.viewModels.VpnUserPassViewModel;
import app.freecall.vpn.R;
import app.freecall.vpn.databinding.ActivityPremiumConnectBinding;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.openconnect.core.VPNConnector;
import app.utils.StringChecker;
import app.utils.UserDefaults;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class PremiumConnectActivity extends AppCompatActivity implements DrawerFragment.DrawerListener{
    private ActivityPremiumConnectBinding binding;
    private View view;
    /**
     * setupView reads these flags in order: isConnected first, then isConnecting, and idle when
     * both are false. updateOpenConnectUI and the ConnectViewModel running observer also read them
     * to decide which backend report to send. A report depends on the flags the screen held just
     * before the change.
     */
    private boolean isConnected = false,isConnecting = false;
    /** The running-state observer that onResume adds; the next resume replaces it. */
    private Observer<Boolean> resumeObserver;
    public static final String TAG = "-this";
    /**
     * Rebuilt on every onResume in OpenConnect mode and unbound in onPause. It stays null in V2Ray
     * mode, and its service field stays null until binding completes, so every user here checks
     * both for null first.
     */
    private VPNConnector mConn;
    /**
     * Wall-clock timestamps taken around the credentials request. Only the OpenConnect response
     * handler subtracts them and stores the result as the request delay. The Shadowsocks path only
     * resets them.
     */
    private long initResponseDelay = 0, finResponseDelay = 0;


    private VpnUserPassViewModel vpnUserPassViewModel;
    DisconnectCallViewModel disconnectCallViewModel;
    FailedConnectCallViewModel failedConnectCallViewModel;
    SuccessConnectCallViewModel successConnectCallViewModel;

    GetGSSNodeViewModel getGSSNodeViewModel;
    /**
     * Key under which saveServer stores the Shadowsocks server config through MmkvManager.
     */
    public final String editGuid = "SHADOWSOCKS";

    /**
     * Both stores open in MMKV multi-process mode, so other processes of the app can open the same
     * named store. startv2Ray reads SELECTED_SERVER from MAIN. pref_speed_enabled and pref_mode
     * live in SETTING.
     */
    private MMKV mainStorage = MMKV.mmkvWithID("MAIN", MMKV.MULTI_PROCESS_MODE);
    private MMKV settingsStorage = MMKV.mmkvWithID("SETTING", MMKV.MULTI_PROCESS_MODE);

    ConnectViewModel viewModel;
    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started. After the user answers the VPN consent screen, only
     * RESULT_OK goes on to startv2Ray. Any other result leaves this callback without acting.
     */
    private ActivityResultLauncher<Intent> requestPermission = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
        Log.wtf(TAG, "Permission Result : " + result);
        if (result.getResultCode() == RESULT_OK) {
            Log.wtf(TAG, "Permission Granted");
            startv2Ray();
        }
    });
    boolean connectedInternet = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPremiumConnectBinding.inflate(getLayoutInflater());
        view = binding.getRoot();
        setContentView(view);

        // View models and their observers are set up first. initV2Ray starts a background
        // migration whose callback uses viewModel, and later connect responses rely on these
        // observers already being attached.
        setupViewModels();
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        // The current hour (0 to 23) picks one entry of the proxy list as the API base URL. For
        // example, at 14:05 with 24 entries, entry 14 is saved. With only 10 entries, the stored
        // URL stays unchanged because the size check fails.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hour) {
            defaults.setBase_url(Application.getInstance().defaults.getProxyArrayList().get(hour));
            defaults.save();
        }
        // Syncing the toggle with the DrawerLayout keeps the drawer indicator in step. The menu
        // icon opens the drawer from the start edge.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, binding.drawerLayout,R.string.open,R.string.close);
        binding.drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        binding.ivMenu.setOnClickListener(view -> {
            binding.drawerLayout.openDrawer(GravityCompat.START);
        });

        // The security provider update runs only below Lollipop. Any failure is printed and
        // ignored, so start-up goes on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                Application.getInstance().updateAndroidSecurityProvider(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // setupAdView is posted on a main-thread Handler to run 500 ms after onCreate returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupAdView();
            }
        }, 500);
        initV2Ray();
    }

    public void setupViewModels(){
        // ViewModelProvider(this) hands back the same instance for the same class for as long as
        // this activity's ViewModelStore lives. Each get is paired with a method that attaches a
        // lifecycle-bound observer to that model's response LiveData.
        vpnUserPassViewModel = new ViewModelProvider(this).get(VpnUserPassViewModel.class);
        getVPNUserPassObserveViewModel(vpnUserPassViewModel);

        successConnectCallViewModel = new ViewModelProvider(this).get(SuccessConnectCallViewModel.class);
        getSuccessConnectObserveViewModel(successConnectCallViewModel);

        failedConnectCallViewModel = new ViewModelProvider(this).get(FailedConnectCallViewModel.class);
        getFailedConnectObserveViewModel(failedConnectCallViewModel);

        disconnectCallViewModel = new ViewModelProvider(this).get(DisconnectCallViewModel.class);
        getDisconnectObserveViewModel(disconnectCallViewModel);

        getGSSNodeViewModel = new ViewModelProvider(this).get(GetGSSNodeViewModel.class);
        getSSNodeObserveViewModel(getGSSNodeViewModel);

        // ConnectViewModel needs the application and an AppRepository, so it is built through
        // ViewModelProviderFactory rather than the default factory.
        AppRepository appRepository = new AppRepository();
        ViewModelProviderFactory factory = new ViewModelProviderFactory(getApplication(), appRepository);
        viewModel = new ViewModelProvider(this, factory).get(ConnectViewModel.class);
        setupViewModelObserver(viewModel);
        viewModel.startListenBroadcast();
    }


    @Override
    protected void onResume() {
        super.onResume();
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        // The status source depends on which tunnel the last connect chose. In V2Ray mode the
        // running LiveData is watched, and the earlier observer is removed so repeated resumes do
        // not stack observers. In OpenConnect mode a new VPNConnector is made. Its onUpdate hops
        // to the UI thread because it touches views.
        if (!Application.isOpenConnect){
            if (resumeObserver != null) viewModel.isRunning().removeObserver(resumeObserver);
            viewModel.isRunning().observe(this, resumeObserver = isRunning -> {
                Log.e(TAG, "resume Connected : "+isRunning);
                isConnected  = isRunning;
            });
        }else{
            mConn = new VPNConnector(PremiumConnectActivity.this, true) {
                @Override
                public void onUpdate(OpenVpnService vpnService) {
                    PremiumConnectActivity.this.runOnUiThread(() -> {
                        updateOpenConnectUI();
                    });

                }
            };
        }
        // The location flag and the connect state are redrawn on every resume, for example after
        // coming back from LocationActivity or another drawer page.
        setLocation();
        setupView();

    }

    /**
     * Saves the start time that callDisconnecttAPI later subtracts to get the session length. The
     * tunnel itself is started by GrantPermissionsActivity, which gets the profile UUID under the
     * extra key made of the package name plus ".UUID".
     */
    private void startOpenConnectVPN(VpnProfile vp) {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setInitConnectionInMillis(System.currentTimeMillis());
        defaults.save();
        Intent intent = new Intent(this, GrantPermissionsActivity.class);
        intent.putExtra(this.getPackageName()+".UUID", vp.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);

    }

    /**
     * Stops only the OpenConnect service, and only when the connector is bound to it. The V2Ray
     * tunnel is stopped through stopV2RayVPN or stopShadowSocks instead.
     */
    void stopAllVpn(){
        if (mConn !=null && mConn.service != null){
               mConn.service.stopVPN();
        }
    }

    @Override
    protected void onPause() {

        // Unbinding before super.onPause pairs with the new VPNConnector built in onResume, so
        // each resume/pause cycle holds at most one binding.
        if (mConn !=null) {
            mConn.stopActiveDialog();
            mConn.unbind();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Maps the OpenConnect service state onto the screen flags and the backend reports. Nothing
     * happens until mConn has a bound service. For example, a state sequence of CONNECTING,
     * AUTHENTICATING, CONNECTED during a user-started attempt sends exactly one success report,
     * because isConnected guards later CONNECTED updates.
     */
    private void updateOpenConnectUI(){
        if (mConn != null && mConn.service != null) {
            switch (mConn.service.getConnectionState()){
                case OpenVpnService.STATE_CONNECTED:
                    Log.e("VPN Status : ", "Connected");
                    // The success call is sent only on the switch into STATE_CONNECTED during an attempt
                    // this screen started. If onResume rebinds to a session that is already up,
                    // isConnecting is false and nothing is reported.
                    if(!isConnected){
                        isConnected  = true;
                        if (isConnecting){
                            callSuccessConnectAPI();
                        }
                        isConnecting = false;
                        Application.getInstance().isConnecting = false;
                        mConn.service.displayForegroundNotification();
                        setupView();
                    }

                    try {

                        // deltaStats holds the traffic since the previous update, shown in SI
                        // units. Formatting or view errors are caught so a stats problem does not
                        // break the state handling above.
                        String txbytes = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.txBytes);

                        String rxbytes = OpenVpnService.humanReadableByteCountSI(mConn.deltaStats.rxBytes);
                        // Update UI
                        binding.tvUpVol.setText(txbytes);
                        binding.tvDownVol.setText(rxbytes);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A failed authentication is still drawn as connecting. The attempt is treated as
                // over only when the service later reports DISCONNECTED.
                case OpenVpnService.STATE_AUTH_FAILED:
                    Log.e("VPN Status : ", "Authentication Failed");
                    isConnected  = false;
                    isConnecting  = true;
                    setupView();
                    break;
                case OpenVpnService.STATE_AUTHENTICATED:
                    Log.e("VPN Status : ", "Authenticated");
                    isConnected  = false;
                    isConnecting  = true;
                    setupView();
                    break;
                case OpenVpnService.STATE_CONNECTING:
                    Log.e("VPN Status : ", "Connecting");
                    Application.getInstance().isConnecting = true;
                    isConnected  = false;
                    isConnecting  = true;
                    setupView();
                    break;
                case OpenVpnService.STATE_AUTHENTICATING:
                    Log.e("VPN Status : ", "Authenticating");
                    isConnected  = false;
                    isConnecting  = true;
                    setupView();
                    break;
                // There are three outcomes. If an attempt was running, a failed report is sent. If
                // the session was up, a disconnect report is sent and KeepAliveService is stopped.
                // Otherwise nothing is reported. In the failed-attempt case
                // Application.isConnecting is still true afterwards, so the block below also runs
                // and shows the failure toast. That means one failed attempt gives both the report
                // and the toast.
                case OpenVpnService.STATE_DISCONNECTED:
                    Log.e("VPN Status : ", "Disconnected");
                    if (isConnecting  && Application.getInstance().isConnecting) {
                        callFailedConnectAPI();
                        isConnected = false;
                        isConnecting = false;
                        setupView();
                    } else if (isConnected){
                        callDisconnecttAPI();
                        stopService(new Intent(getBaseContext(), KeepAliveService.class));
                        isConnected = false;
                        isConnecting = false;
                        setupView();

                    }
                    isConnected = false;

                    try {
                        // The traffic labels go back to their placeholder strings whenever the
                        // tunnel is down.
                        binding.tvUpVol.setText(getResources().getString(R.string.demo_up_data_text));
                        binding.tvDownVol.setText(getResources().getString(R.string.demo_down_data_text));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (Application.getInstance().isConnecting) {
                        Application.getInstance().isConnecting = false;
                        isConnecting  = false;
                        binding.animationView.setVisibility(View.GONE);
                        setupView();
                        Application.getInstance().showToast("VPN Server Connection Failed, please try again later.");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    void startAnyConnect(String serverIP, String port){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        defaults.setAnyConnectServer(serverIP +":" +port);
        defaults.save();
        VpnProfile vp;
        if (ProfileManager.getProfiles().size() > 0) {
            vp = ProfileManager.getProfiles().iterator().next();

        }else{
            vp = ProfileManager.create("1.1.1.1");
        }
        startOpenConnectVPN(vp);
    }

    @Override
    public void onDrawerListener(int viewId) {
        // The drawer closes before any page opens. Split tunneling can only be changed while the
        // OpenConnect service is not connected. checkConnectionState looks only at that service,
        // so an active V2Ray tunnel does not block the page.
        binding.drawerLayout.closeDrawers();
        switch (viewId) {
            case R.id.rl_meme_creator:
                goToMemeCreator();
                break;

            case R.id.rl_about:
                goToAboutPage();
                break;

            case R.id.rl_faq:
                goToFAQ();
                break;

            case R.id.rl_like_us:
                goToLikePage();
                break;

            case R.id.rl_my_account:
                goToMyAccount();
                break;

            case R.id.rl_privacy_policy:
                goToPrivacyPolicy();
                break;

            case R.id.rl_report:
                goToReportIssue();
                break;

            case R.id.rl_share:
                shareApp();
                break;

            case R.id.rl_split_tunneling:

                if (!checkConnectionState()){
                    goToSplitTunneling();
                } else{
                    showSplitConnectDialog();
                }

                break;
        }
    }

    /**
     * This and the other drawer pages call finish after starting their activity, so Back does not
     * return here. Coming back builds a new instance that runs onCreate again.
     */
    private void goToMemeCreator() {
        Intent intent = new Intent(this, WelcomeScreenActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToSplitTunneling() {
        Intent intent = new Intent(this, SplitTunnelingActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToMyAccount() {
        Intent intent = new Intent(this, AccountActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Opens the store listing for this app through a market: URI. If no app handles that scheme,
     * startActivity throws and the exception is only printed.
     */
    private void goToLikePage() {
        final String appPackageName = PremiumConnectActivity.this.getPackageName();
        try {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)
                    )
            );
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Sends a plain-text recommendation through the system chooser. Any failure is swallowed
     * without feedback.
     */
    private void shareApp() {
        // Invite friends
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Freecall VPN");
            String sAux = "\nLet me recommend you this application\n\n";
            sAux =
                    sAux
                            + "https://play.google.com/store/apps/details?id=app.freecall.vpn";
            i.putExtra(Intent.EXTRA_TEXT, sAux);
            startActivity(Intent.createChooser(i, "Share via"));
        } catch (Exception ignore) {
        }
    }

    private void goToAboutPage() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToFAQ() {
        Intent intent = new Intent(this, FAQActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToPrivacyPolicy() {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToReportIssue() {
        Intent intent = new Intent(this, ReportIssueActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * User tier 1 hides the premium banner. Tier 2 shows it labelled as trial, and any other value
     * shows it labelled as premium. For the connection area, isConnected wins over isConnecting:
     * both true still draws the connected background.
     */
    private void setupView() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
         if(defaults.getIsFreeOrTrialOrPremium() == 1){
            binding.llViewPremium.setVisibility(View.GONE);

        } else {
             binding.llViewPremium.setVisibility(View.VISIBLE);
             if(defaults.getIsFreeOrTrialOrPremium() == 2){
                 binding.tvUserType.setText(getResources().getString(R.string.trial));
             } else {
                 binding.tvUserType.setText(getResources().getString(R.string.premium));
             }
        }

        if (isConnected){
            binding.llTopView.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.INVISIBLE);
            binding.llTopView.setBackgroundResource(R.mipmap.icon_connected);

        }else if (isConnecting ){
            binding.llTopView.setVisibility(View.GONE);
            binding.animationView.setVisibility(View.VISIBLE);
        }else{
            binding.llTopView.setVisibility(View.VISIBLE);
            binding.animationView.setVisibility(View.INVISIBLE);
            binding.llTopView.setBackgroundResource(R.mipmap.icon_disconnected);
        }
    }

    /**
     * Starts from the selected position and then switches to the last entry whose list place
     * number equals the stored server list position. Any exception, such as a selected position of
     * 5 in a three-entry list, falls back to the default flag icon. An empty or "AUTO" display
     * string also uses the default icon. Any other value lets Glide load the flag URL with a
     * circular crop.
     */
    private void setLocation(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        try {
            ArrayList<Server> serverList = defaults.getServerList();
            Server server = serverList.get(defaults.getSelectedServerPosition());
                for (int i = 0; i < serverList.size(); ++i) {
                    if (serverList.get(i).getListPlaceNumber() == defaults.getServerListPosition()) {
                        server = serverList.get(i);
                    }
                }


            if(StringChecker.isEmpty(server.getDisplayString())){
                binding.ivLocation.setImageResource(R.mipmap.country);
            } else {
                if (server.getDisplayString().equalsIgnoreCase("AUTO")) {
                    binding.ivLocation.setImageResource(R.mipmap.country);
                } else {
                    Glide.with(this)
                            .load(server.getFlagImageUrl())
                            .apply(RequestOptions.circleCropTransform())
                            .into(binding.ivLocation);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            binding.ivLocation.setImageResource(R.mipmap.country);

        }

    }
    /**
     * When connected, the spinner shows for one second before stopping. For OpenConnect the flags
     * are left to updateOpenConnectUI, which resets them when DISCONNECTED arrives. The V2Ray
     * branch stops the tunnel and resets the flags itself, because running-state changes only
     * reach the observer if it is attached.
     */
    public void connectVPN(View view){


        if (isConnected){
            binding.animationView.setVisibility(View.VISIBLE);
            binding.llTopView.setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(Application.isOpenConnect){
                        stopAllVpn();
                    } else {
                        stopV2RayVPN();
                        isConnected = false;
                        isConnecting  = false;
                        setupView();                    }
                }
            }, 1000);


        } else {
            connectVPN();

        }
    }
    /**
     * An empty stored server list sends the user to location selection, which also finishes this
     * screen. Otherwise isUseSsOnly chooses the Shadowsocks path over OpenConnect.
     */
    public void connectVPN(){
        UserDefaults defaults = new UserDefaults(this);
        if (defaults.getServerList().isEmpty()) {
            // No stored server to connect to: the user picks a location first.
            Application.getInstance().showToast("Please select location");
            goToLocationPage();
        } else if (defaults.isUseSsOnly()){
            shadowShocksVPN();
        } else {
            OpenConnectVPN();

        }
    }

    /**
     * Application.isOpenConnect is set before the request so that a later onResume listens to the
     * status source for the tunnel being started.
     */
    public void shadowShocksVPN(){
        isConnecting = true;
        setupView();        Application.isOpenConnect = false;
        startShadowSocks();

    }
    public void OpenConnectVPN(){
        isConnecting = true;
        setupView();        Application.isOpenConnect = true;
        connectVPNServer();
    }


    /**
     * A route prefix of "Auto" (any case) first makes the first server the selected one. The
     * credentials request then goes out through getServerInfo.
     */
    public void connectVPNServer(){
        binding.animationView.setVisibility(View.VISIBLE);
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        if (defaults.getRoutePrefix().equalsIgnoreCase("Auto")){
            selectDefaultServer();
        }
        getServerInfo(defaults.getRoutePrefix(), defaults.getRoutePrefix());
    }




    /**
     * Makes entry 0 the current server and copies its list place number and display string into
     * the stored route settings. An empty list makes get(0) throw, which is why connectVPN checks
     * for emptiness before any path reaches here.
     */
    private void selectDefaultServer(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        Server server = defaults.getServerList().get(0);
        defaults.setServerListPosition(server.getListPlaceNumber());
        defaults.setRoutePrefix(server.getDisplayString());
        defaults.setSelectedServerPosition(0);
        defaults.save();
    }


    /**
     * Sends the selected server, or the first one when the stored position is past the end of the
     * list, with the device and app details in a getPremiumUserpass request. For example, with 4
     * servers and a stored position of 6, the position is reset and server 0 is sent. The reply
     * arrives in getVPNUserPassObserveViewModel.
     */
    private void getServerInfo(String routeID, String routePrefix) {
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

            ArrayList<Server> serverList = defaults.getServerList();
            Server server = null;
            if (defaults.getSelectedServerPosition() < serverList.size()){
                server = serverList.get(defaults.getSelectedServerPosition());
            } else {
                selectDefaultServer();
                server = serverList.get(0);
            }

            defaults.setServerListPosition(server.getListPlaceNumber());

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("getPremiumUserpass");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());

        requestModel.setUserSelectedPoolObj(server);

        initResponseDelay         = System.currentTimeMillis();
        Log.wtf("-time", "598 initResponseDelay : " +initResponseDelay);
        finResponseDelay          = 0;
        vpnUserPassViewModel.getvpnuserpass(requestModel);

    }

    /**
     * Handles the credentials reply. A null apiResponse is ignored. The body is read once into a
     * string, since an OkHttp ResponseBody can only be consumed once, and then parsed as JSON.
     * Every exception, including a JSONException for a missing required key, ends in the catch
     * block, which shows the server-error toast and returns the screen to idle.
     */
    private void getVPNUserPassObserveViewModel(VpnUserPassViewModel viewModel) {

        viewModel.getResponse().observe(this, apiResponse -> {
            if (apiResponse != null) {

                switch (apiResponse.status) {
                    case SUCCESS:
                        Log.wtf(TAG, "Get Init Profiles Response : " + apiResponse.data);
                        Response<ResponseBody> response = (Response<ResponseBody>) apiResponse.data;
                        try {
                            if (response.body() != null) {
                                String JsonResponse = response.body().string();
                                Log.wtf("retrofit_", "Get Shoe Profiles response body length: " + JsonResponse.length());
                                JSONObject jsonObject = new JSONObject(JsonResponse);
                                UserDefaults defaults = new UserDefaults(getApplicationContext());
                                // The key's presence alone ends handling, whatever its value. In
                                // that case no connection is started and the screen returns to
                                // idle. The dialog shows only when the flag is true or a message
                                // is given. A missing resetSessionMessage throws JSONException and
                                // ends in the catch below.
                                if (jsonObject.has("resetSessionAndStartOver")) {
                                    Boolean resetSession = jsonObject.getBoolean("resetSessionAndStartOver");
                                    String message = jsonObject.getString("resetSessionMessage");
                                    if (resetSession || !message.isEmpty())   {
                                        final Dialog deleteDialog = new Dialog(PremiumConnectActivity.this);
                                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                        deleteDialog.getWindow()
                                                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                        deleteDialog.setCancelable(false);
                                        deleteDialog.setCanceledOnTouchOutside(false);
                                        deleteDialog.setContentView(R.layout.incomplete_dialog_layout);

                                        TextView tv_message = deleteDialog.findViewById(R.id.tv_message_dialog);
                                        if (!message.isEmpty()) {
                                            tv_message.setText("" + message);
                                        } else {
                                            tv_message.setText(message + "session ended, tapping ok will renew your session.");

                                        }

                                        AppCompatButton btn_ok = deleteDialog.findViewById(R.id.ok_btn);
                                        btn_ok.setOnClickListener(v -> {
                                            deleteDialog.dismiss();
                                        });

                                        deleteDialog.show();
                                    }
                                    isConnecting = false;
                                    setupView();
                                    return;
                                }
                                // username and password select the success path.
                                // maxSessionTimeMilliSeconds, nodeIP and nodePort are then
                                // required as well, while intPkAppLegSessionID is optional. Values
                                // are saved before any connect, because connectWithVPNServer and
                                // the report calls read them back from UserDefaults.
                                if (jsonObject.has("username") && jsonObject.has("password")) {
                                    finResponseDelay = System.currentTimeMillis();
                                    // The delay is the round trip of this request; for example, a
                                    // request sent at 1000 ms and answered at 1350 ms stores 350.
                                    long requestDelay      = finResponseDelay - initResponseDelay;
                                    Log.wtf("-time", "598 finResponseDelay : " +requestDelay);
                                    defaults.setRequestDelay(requestDelay);
                                    defaults.setUserName(jsonObject.getString("username"));
                                    defaults.setPassword(jsonObject.getString("password"));
                                    defaults.setMaxSessionTime(jsonObject.getInt("maxSessionTimeMilliSeconds") + "");
                                    defaults.setNodeIP(jsonObject.getString("nodeIP"));
                                    defaults.setNodePort(jsonObject.getInt("nodePort"));
                                    if (jsonObject.has("intPkAppLegSessionID")){
                                        defaults.setIntPkAppLegSessionID(jsonObject.getInt("intPkAppLegSessionID"));
                                    }

                                    defaults.save();
                                    // When forceSelectFirstRoute is true, no tunnel starts.
                                    // Pressing OK marks the current server for removal, switches
                                    // to the first server and redraws the flag, and the user then
                                    // has to tap connect again. When the flag is false or missing,
                                    // the tunnel starts only if a node IP was stored.
                                    if (jsonObject.has("forceSelectFirstRoute")) {
                                        if (jsonObject.getBoolean("forceSelectFirstRoute")) {
                                            final Dialog deleteDialog = new Dialog(PremiumConnectActivity.this);
                                            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            deleteDialog.getWindow()
                                                    .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            deleteDialog.setCancelable(false);
                                            deleteDialog.setCanceledOnTouchOutside(false);
                                            deleteDialog.setContentView(R.layout.incomplete_dialog_layout);

                                            TextView tv_message = deleteDialog.findViewById(R.id.tv_message_dialog);
                                            tv_message.setText("Your selected server is under maintenance, routing you to a default server, or plz choose some other server");

                                            AppCompatButton btn_ok = deleteDialog.findViewById(R.id.ok_btn);
                                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    deleteDialog.dismiss();
                                                    setRemovalOfThisServerInfuture();
                                                    selectDefaultServer();
                                                    setLocation();

                                                }
                                            });

                                            deleteDialog.show();
                                            isConnecting = false;
                                            setupView();

                                        } else {
                                            if (!defaults.getNodeIP().isEmpty()){
                                                connectWithVPNServer();
                                            }
                                        }
                                    }else{
                                        if (!defaults.getNodeIP().isEmpty()){
                                            connectWithVPNServer();
                                        }
                                    }

                                } else {
                                    // A reply without both username and password is treated as a
                                    // server error and the screen goes back to idle.
                                    Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                                    isConnecting = false;
                                    setupView();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("Server Exception : ", e.toString());
                            Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                            isConnecting = false;
                            setupView();
                        }

                        break;

                    // A failed request only logs the error message and returns the screen to idle;
                    // no toast is shown.
                    case ERROR:
                        Log.wtf(TAG, "Get Shoe Profiles Response : " + apiResponse.error.getMessage());
                        isConnecting = false;
                        setupView();
                        break;
                }
            }
        });
    }

    /**
     * Appends the current server list position to the stored removal list, creating the list if
     * none is stored yet. Values are not checked for duplicates; for example, a stored [3] with
     * current position 7 becomes [3, 7].
     */
    private void setRemovalOfThisServerInfuture(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        int toRemove = defaults.getServerListPosition();
            ArrayList<Integer> removalListpos = new ArrayList<>();
            if ( defaults.getSelectedServerPositionForRemove() != null)  {
                removalListpos = defaults.getSelectedServerPositionForRemove();
            }

            removalListpos.add(toRemove);
            defaults.setSelectedServerPositionForRemove(removalListpos);
            defaults.save();

    }
    /**
     * A selected position past the end of the list is reset to 0 and saved before the flag is
     * redrawn. The port is turned into text for startAnyConnect. An empty node IP sends the user
     * to location selection. Any exception, such as get(0) on an empty list, is only printed.
     */
    private void connectWithVPNServer() {
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        try{
                ArrayList<Server> serverList = defaults.getServerList();
                Server server = serverList.get(0);

            if (serverList.size() > defaults.getSelectedServerPosition()){
                server = serverList.get(defaults.getSelectedServerPosition());
            }  else {
                defaults.setSelectedServerPosition(0);
                defaults.save();
            }
                setLocation();
                String nodeIP = defaults.getNodeIP();
                String nodePort = defaults.getNodePort()+"";
                if (!nodeIP.isEmpty()) {
                    startAnyConnect(nodeIP, nodePort);
                } else {
                    Application.getInstance().showToast("Please select location");
                    goToLocationPage();
                }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The confirm button stops only the OpenConnect service. The resulting DISCONNECTED state then
     * drives the disconnect report through updateOpenConnectUI.
     */
    private  void showDisconnectAlert(){
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        int userLevel = defaults.getIsFreeOrTrialOrPremium();
        final Dialog disconnectAlert = new Dialog(this);
        disconnectAlert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(disconnectAlert.getWindow())
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        disconnectAlert.setCancelable(false);
        disconnectAlert.setCanceledOnTouchOutside(false);
        disconnectAlert.setContentView(R.layout.confirm_dialog_layout_2);

        AppCompatButton btn_ok = disconnectAlert.findViewById(R.id.yes_btn);
        AppCompatButton btn_no = disconnectAlert.findViewById(R.id.no_btn);
        btn_ok.setOnClickListener(v -> {
            disconnectAlert.dismiss();
            stopAllVpn();
        });
        btn_no.setOnClickListener(v -> {
            disconnectAlert.dismiss();
        });

        disconnectAlert.show();
    }

    /**
     * Shows the incomplete-dialog layout with whatever text the layout holds, closed only by its
     * OK button.
     */
    private void displayIncompleteAlert(){

        final Dialog deleteDialog = new Dialog(this);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        deleteDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        deleteDialog.setCancelable(false);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setContentView(R.layout.incomplete_dialog_layout);

        AppCompatButton btn_ok = deleteDialog.findViewById(R.id.ok_btn);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });

        deleteDialog.show();

    }
    public void selectLocation(View view){
        // The location row is made unclickable so a second tap cannot start LocationActivity twice
        // before this screen finishes.
        binding.llLocation.setClickable(false);
        goToLocationPage();
    }
    private void goToLocationPage(){
        Intent intent = new Intent(this, LocationActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * usertype "2" shows the trial-expired text; any other value shows the premium-expired text.
     * Pressing OK sets the user type to "1" and clears the purchase fields. If the route prefix is
     * "default", the first server becomes current. The credentials are then requested again.
     */
    private void showExpiredDialog(Context context, String usertype) {
        // Dialog telling the user that the trial or premium period has expired
        final Dialog dialogExpired = new Dialog(context);
        dialogExpired.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExpired.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialogExpired.setCancelable(false);
        dialogExpired.setCanceledOnTouchOutside(false);
        dialogExpired.setContentView(R.layout.dialog_expired_layout);


        TextView tv_message = dialogExpired.findViewById(R.id.tv_message);

        if (usertype.equalsIgnoreCase("2")) {
            tv_message.setText(getString(R.string.trial_expired));
        }else{
            tv_message.setText(getString(R.string.premium_expired));
        }

        AppCompatButton btn_ok = dialogExpired.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            UserDefaults defaults = new UserDefaults(getApplicationContext());
            defaults.setUserType("1");
            defaults.setPackageName("");
            defaults.setSku("");
            defaults.setPurchaseToken("");
            defaults.setPurchaseTimeMillis("");
            defaults.setPurchaseState("");
            defaults.setConsumptionState("");
            defaults.setOrderId("");
            defaults.setAcknowledgementState("");
            defaults.save();

            dialogExpired.dismiss();
            if(defaults.getRoutePrefix().equalsIgnoreCase("default")){
                selectDefaultServer();
            }
            getServerInfo(defaults.getRoutePrefix(), defaults.getRoutePrefix());
        });
        dialogExpired.show();
    }

    public void goToPremiumPage(View view) {
        Intent intent = new Intent(this, PremiumActivity.class);
        // Tags the launch with RootPage set to this screen's class name before this screen
        // finishes.
        intent.putExtra("RootPage", "PremiumConnectActivity");
        startActivity(intent);
        finish();
    }

    private boolean checkConnectionState() {
        // True only when the connector is bound and the OpenConnect service reports
        // STATE_CONNECTED.
        return mConn != null && mConn.service !=null && mConn.service.getConnectionState() == OpenVpnService.STATE_CONNECTED;
    }

    private void showSplitConnectDialog() {
        // The only button is OK, so the dialog just explains that the VPN must be disconnected
        // before the split-tunnel setting can change.
        Log.wtf("-thiss", "1897 showSplitConnectDialog ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());

        final Dialog alertSplitTunnelDialog = new Dialog(this);
        alertSplitTunnelDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertSplitTunnelDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertSplitTunnelDialog.setCancelable(false);
        alertSplitTunnelDialog.setCanceledOnTouchOutside(false);
        alertSplitTunnelDialog.setContentView(R.layout.dialog_authenticate_layout);

        TextView tvMain  = alertSplitTunnelDialog.findViewById(R.id.tvMain);
        String mainText = "Please disconnect the VPN to change the setting.";

        tvMain.setText(mainText);
        AppCompatButton btn_ok = alertSplitTunnelDialog.findViewById(R.id.ok_btn);
        btn_ok.setOnClickListener(v -> {
            alertSplitTunnelDialog.dismiss();

        });
        alertSplitTunnelDialog.show();
    }

    /**
     * Also starts KeepAliveService; stopV2RayVPN or an OpenConnect disconnect (STATE_DISCONNECTED) stops it
     * again.
     */
    public void callSuccessConnectAPI(){
        // Node IP, username and leg session ID are read from UserDefaults. They hold either the
        // credentials reply or, on the Shadowsocks path, the fixed values written by
        // startShadowSocks and the SSNode handler.
        Log.wtf("-VPN", " callSuccessConnectAPI called ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("successConnectCall");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserRequestSourceIPv4(defaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(defaults.getIntPkAppLegSessionID());
        requestModel.setNodeIP(defaults.getNodeIP());
        requestModel.setUsername(defaults.getUserName());
        successConnectCallViewModel.getSuccessConnectCall(requestModel);

        Intent foregroundServiceIntent = new Intent(this, KeepAliveService.class);
        startService(foregroundServiceIntent);

    }
    public void callFailedConnectAPI(){
        // Sends the same fields as the success report plus the brand status ID. Called only from
        // updateOpenConnectUI, when an attempt ends in DISCONNECTED.
        Log.wtf("-VPN", " callFailedConnectAPI called ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("failedConnectCall");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setUserRequestSourceIPv4(defaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(defaults.getIntPkAppLegSessionID());
        requestModel.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        requestModel.setNodeIP(defaults.getNodeIP());
        requestModel.setUsername(defaults.getUserName());
        failedConnectCallViewModel.getFailedConnectCall(requestModel);
    }

    public void callDisconnecttAPI(){
        Log.wtf("-VPN", " callDisconnecttAPI called ");
        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();
        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("disconnectCall");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());
        requestModel.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        requestModel.setUserRequestSourceIPv4(defaults.getUserRequestSourceIPv4());
        requestModel.setIntPkAppLegSessionID(defaults.getIntPkAppLegSessionID());
        requestModel.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        requestModel.setNodeIP(defaults.getNodeIP());
        requestModel.setUsername(defaults.getUserName());

        // The traffic total is added only while the OpenConnect connector is bound. It sums the
        // received and sent byte counters from newStats.
        if (mConn != null && mConn.service != null){
            long totalDataTransfer = mConn.newStats.rxBytes + mConn.newStats.txBytes;
            Log.wtf("-VPN", " callDisconnecttAPI totalDataTransfer  : " + totalDataTransfer);
            requestModel.setTotalDataTransferInBytes(totalDataTransfer);
        }

        // The duration is computed from the stored end and start times with integer division. For
        // example, a start of 10000 ms and an end of 75500 ms gives 65500 / 1000 = 65 seconds; the
        // fraction is dropped.
        long totalConnectedTimeSeconds = (defaults.getEndConnectionInMillis() - defaults.getInitConnectionInMillis())/ 1000 ;
        requestModel.setTotalConnectedTimeInSeconds(totalConnectedTimeSeconds);
        disconnectCallViewModel.getDisconnectCall(requestModel);
    }


    /**
     * The three report observers only log errors. A successful report needs no further action, and
     * neither outcome changes the screen state.
     */
    private void getSuccessConnectObserveViewModel(SuccessConnectCallViewModel viewModel) {

        viewModel.getResponse().observe(this, apiResponse -> {
            if (apiResponse != null) {

                switch (apiResponse.status) {
                    case SUCCESS:
                        break;

                    case ERROR:
                        Log.wtf(TAG, "FailedConnect Response : " + apiResponse.error.getMessage());
                        break;
                }
            }
        });
    }

    private void getFailedConnectObserveViewModel(FailedConnectCallViewModel viewModel) {

        viewModel.getResponse().observe(this, apiResponse -> {
            if (apiResponse != null) {

                switch (apiResponse.status) {
                    case SUCCESS:
                        break;

                    case ERROR:
                        Log.wtf(TAG, "FailedConnect Response : " + apiResponse.error.getMessage());
                        break;
                }
            }
        });
    }

    private void getDisconnectObserveViewModel(DisconnectCallViewModel viewModel) {

        viewModel.getResponse().observe(this, apiResponse -> {
            if (apiResponse != null) {

                switch (apiResponse.status) {
                    case SUCCESS:
                        break;

                    case ERROR:
                        Log.wtf(TAG, "Disconnect Response : " + apiResponse.error.getMessage());
                        break;
                }
            }
        });
    }
    //--------------------------------------------------------------------------------------
    //----------------------------------Shadow Socks----------------------------------------
    //----------------------------------------------------------------------------------------
    public void startShadowSocks(){
        // The stored node fields are cleared before the request so that earlier OpenConnect values
        // are not reused. The fixed username "v2Ray" and session ID 1000 fill the fields the
        // report calls read. The server is chosen as in getServerInfo, and the reward flag is set
        // to true on this request.
        Application.isOpenConnect = false;
        isConnected = false;
        isConnecting  = true;
        setupView();

        UserDefaults defaults = new UserDefaults(getApplicationContext());
        ApiUtils apiUtils = new ApiUtils();

        ArrayList<Server> serverList = defaults.getServerList();
        Server server = null;
        if (defaults.getSelectedServerPosition() < serverList.size()){
            server = serverList.get(defaults.getSelectedServerPosition());
        } else {
            selectDefaultServer();
            server = serverList.get(0);
        }

        defaults.setServerListPosition(server.getListPlaceNumber());

        CommonRequestModel requestModel = new CommonRequestModel();
        requestModel.setAction("getSSNode");
        requestModel.setRequestKey(defaults.getRequestKey());
        requestModel.setDeviceID(apiUtils.getDeviceID(getApplicationContext()));
        requestModel.setBrandName(getString(R.string.brandName).toLowerCase());
        requestModel.setDeviceType(apiUtils.getDeviceType());
        requestModel.setDevicePlatform(apiUtils.getDevicePlatform());
        requestModel.setDeviceVersion(apiUtils.getDeviceVersion());
        requestModel.setAppVersion(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setIntPkBrandsStatusID(defaults.getIntPkBrandsStatusID());
        requestModel.setVersionCode(apiUtils.getAppVersion(getApplicationContext()));
        requestModel.setBrandCode(apiUtils.getBrandCode());

        requestModel.setUserSelectedPoolObj(server);
        requestModel.setRewardButtonClicked(true);
        Log.wtf(TAG, "2302 shadowShocksConnect called ");
        initResponseDelay         = System.currentTimeMillis();
        Log.wtf("-time", "2304 initResponseDelay : " +initResponseDelay);
        finResponseDelay          = 0;

        defaults.setNodeIP("");
        defaults.setNodePort(0);
        defaults.setPassword("");
        defaults.setMaxSessionTime("");
        defaults.setUserName("v2Ray");
        defaults.setIntPkAppLegSessionID(1000);


        defaults.save();
        
        getGSSNodeViewModel.getSSNode(requestModel);
    
    }
    
    public void stopShadowSocks(){
        // Stops the V2Ray service and sets Application.isOpenConnect back to true. Unlike
        // stopV2RayVPN, it sends no disconnect report and leaves KeepAliveService running.
        Log.wtf(TAG, "onFabClick : IF executed");
        Utils.INSTANCE.stopVService(this);
        isConnected = false;
        isConnecting = false;
        Application.isOpenConnect = true;
        setupView();


    }
    /**
     * Every field in the SSNode reply is optional. Missing ones stay empty or 0 and are stored
     * that way. saveServer returns true on every path that does not throw, so a parsed reply
     * always goes on to startV2RayVPN. A null apiResponse, an error status or any exception
     * returns the screen to idle.
     */
    private void getSSNodeObserveViewModel(GetGSSNodeViewModel viewModel) {

        viewModel.getResponse().observe(this, apiResponse -> {
            if (apiResponse != null) {
                 switch (apiResponse.status) {
                    case SUCCESS:
                        Response<ResponseBody> response = (Response<ResponseBody>) apiResponse.data;
                        try {
                            if (response.body() != null) {
                                String JsonResponse = response.body().string();
                                Log.wtf(TAG, "Get StandardVPNPas SSNode response body length: " + JsonResponse.length());
                                JSONObject jsonObject = new JSONObject(JsonResponse);
                                String nodeIP = "";
                                int nodePort =0;
                                String password = "";
                                String method = "";
                                long maxSessionMiliSecond = 0;
                                if (jsonObject.has("nodeIP")){
                                     nodeIP = jsonObject.getString("nodeIP");
                                }
                                if (jsonObject.has("nodePort")){
                                    nodePort = jsonObject.getInt("nodePort");
                                }
                                if (jsonObject.has("password")){
                                     password = jsonObject.getString("password");
                                }
                                if (jsonObject.has("security")){
                                     method = jsonObject.getString("security");
                                }
                                if (jsonObject.has("maxSessionTimeMilliSeconds")){
                                    // The session length is read as a long and stored as text; for
                                    // example, 3600000 is saved as "3600000".
                                    maxSessionMiliSecond    = jsonObject.getLong("maxSessionTimeMilliSeconds");
                                }

                                UserDefaults defaults = new UserDefaults(this);
                                defaults.setNodeIP(nodeIP);
                                defaults.setNodePort(nodePort);
                                defaults.setPassword(password);
                                defaults.setMaxSessionTime(""+maxSessionMiliSecond);
                                defaults.setUserName("v2Ray");
                                defaults.setIntPkAppLegSessionID(1000);
                                defaults.save();


                                if (saveServer("shadow_socks", nodeIP, nodePort, password, method)){
                                    startV2RayVPN();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Application.getInstance().showToast("Server Error, Please Choose other server and try again!");
                            isConnecting = false;
                            setupView();
                        }
                        break;

                    case ERROR:
                        isConnecting = false;
                        setupView();
                        break;
                }
            } else {
                isConnecting = false;
                setupView();
            }
        });
    }

    public boolean saveServer(String remarks_, String server_address, int server_port, String password_, String selected_encryption) {
    // Builds a SHADOWSOCKS config from the reply: address, port, password and the encryption
    // method in lower case. Lowercasing with Locale.US gives the same result whatever the device
    // language is.
    ServerConfig config = ServerConfig.Companion.create(EConfigType.SHADOWSOCKS);
        config.setRemarks(remarks_);
        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean user = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean();
        user.setId(selected_encryption.trim());
        List<V2rayConfig.OutboundBean.OutSettingsBean.VnextBean.UsersBean> usersBeans =  new ArrayList<>();
        usersBeans.add(user);
        V2rayConfig.OutboundBean.OutSettingsBean.VnextBean vnext = new V2rayConfig.OutboundBean.OutSettingsBean.VnextBean(server_address,server_port, usersBeans);

        if (config.getOutboundBean() != null &&
                config.getOutboundBean().getSettings() != null &&
                config.getOutboundBean().getSettings().getVnext() != null){
            V2rayConfig.OutboundBean.OutSettingsBean.VnextBean item = config.getOutboundBean().getSettings().getVnext().get(0);

        } else {
            vnext.setAddress(server_address.trim());
            vnext.setPort(server_port);
            vnext.getUsers().get(0).setId(selected_encryption.trim());
        }

            // Assumes the created config already has at least one entry in its servers list.
            // get(0) throws otherwise, and the SSNode observer's catch block handles that.
            config.getOutboundBean().getSettings().getServers().get(0).setAddress(server_address.trim());
            config.getOutboundBean().getSettings().getServers().get(0).setPort(server_port);
            config.getOutboundBean().getSettings().getServers().get(0).setPassword(password_);
            config.getOutboundBean().getSettings().getServers().get(0).setMethod(selected_encryption.toLowerCase(Locale.US));

            // Transport is set to plain tcp with empty values. The TLS settings receive the SNI
            // value that populateTransportSettings returns, with the boolean argument set to
            // false.
            String sni = "";
            V2rayConfig.OutboundBean.StreamSettingsBean streamSetting = config.getOutboundBean().getStreamSettings();
            if (streamSetting != null) {
                sni = streamSetting.populateTransportSettings("tcp", "", "", "", "", "", "", "", "");
                streamSetting.populateTlsSettings("", false, sni);
            }

        // Each save overwrites the config stored under the same editGuid key, so only the latest
        // node is kept.
        MmkvManager.INSTANCE.encodeShadowSockServerConfig(editGuid,config);
        return true;
    }
    public void initV2Ray() {
        // Turns on the speed-stats setting before the legacy migration starts on its background
        // thread.
        settingsStorage.encode("pref_speed_enabled", true);

        // Call the migration function
        migrateLegacy();
    }
    public void startV2RayVPN(){
        // With no pref_mode stored, VpnService.prepare returns null when the app already holds VPN
        // consent, and the tunnel starts at once. Otherwise the consent screen is launched and
        // requestPermission continues after RESULT_OK. Any stored pref_mode value skips the
        // consent step.
        if (settingsStorage!=null && settingsStorage.decodeString("pref_mode")==null){
            Intent intent = VpnService.prepare(this);
            Log.wtf(TAG, "" + intent);
            if (intent==null){
                startv2Ray();
            }else{
                requestPermission.launch(intent);
            }
        }else{
            startv2Ray();
        }
    }
    public void stopV2RayVPN(){
        // The order is: stop the tunnel service, report the disconnect, then stop
        // KeepAliveService.
        Utils.INSTANCE.stopVService(this);
        callDisconnecttAPI();
        stopService(new Intent(getBaseContext(), KeepAliveService.class));

    }

    private void setupViewModelObserver(ConnectViewModel viewModel) {
        // Applies the running state to the flags and redraws. A start is reported only when this
        // screen was connecting at that moment, so re-observing a tunnel that is already up sends
        // no duplicate success report.
        viewModel.isRunning().observe(this, isRunning -> {
            if (isRunning){
                // Only an attempt this screen started is reported; a reopened screen finds the
                // tunnel already running.
                boolean started = isConnecting;
                isConnected = true;
                isConnecting = false;
                setupView();
                if (started) callSuccessConnectAPI();
            }else{
                isConnected = false;
                isConnecting = false;
                setupView();
            }
        });

        viewModel.getConnectedTimeInSec().observe(this, data-> {});

        // Expects the text "upload - download"; for example "1.2 KB/s - 3.4 KB/s" puts "1.2 KB/s"
        // in the upload label and "3.4 KB/s" in the download label.
        viewModel.getConnectedStatsData().observe(this, data-> {

                Log.wtf(TAG, "callstatsSpeed :" + data);
                String[] results = data.split(" - ");
                String upSpeed = results[0];
                String downSpeed = results[1];
                binding.tvUpVol.setText(""+upSpeed);
                binding.tvDownVol.setText(""+downSpeed);

        });
        viewModel.startListenBroadcast();
    }

    private void migrateLegacy() {
        // Migration runs off the main thread. A null first result ends it with no toast. Otherwise
        // the migration is called a second time, and only a true second result counts as success
        // and reloads the server list. The toast and the reload are posted back to the UI thread.
        new Thread(() -> {
            Boolean result = AngConfigManager.INSTANCE.migrateLegacyConfig(this);
            if (result != null) {
                Boolean secondResult = AngConfigManager.INSTANCE.migrateLegacyConfig(this);
                boolean isMigrationSuccess = secondResult != null && secondResult;

                // Toasts need the main thread
                runOnUiThread(() -> {
                    if (isMigrationSuccess) {
                        Toast.makeText(this, getString(R.string.migration_success), Toast.LENGTH_SHORT).show();
                       viewModel.reloadServerList();
                    } else {
                        Toast.makeText(this, getString(R.string.migration_fail), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
    private void startv2Ray(){

        // The V2Ray service starts only when a selected server key is stored and is not the empty
        // string. Otherwise the call does nothing and the screen keeps its current state.
        if(mainStorage.decodeString("SELECTED_SERVER")!=null && !mainStorage.decodeString("SELECTED_SERVER").equals("")){
            V2RayServiceManager.INSTANCE.startV2Ray(this);
        }
    }

    private void setupAdView(){

    }

}
