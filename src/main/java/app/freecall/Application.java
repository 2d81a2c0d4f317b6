package app.freecall;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;

import java.security.Security;
import java.util.UUID;

import app.utils.UserDefaults;

/**
 * App-wide state: the stored settings, the tunnel flags every screen reads, the shared ad request
 * and the Volley queue the background services post through.
 */
public class Application extends android.app.Application {

    private static final String TAG = "-app";

    private static Application instance;

    /**
     * Which tunnel path is in use: true for OpenConnect, false for V2Ray/Shadowsocks. The connect
     * screens set it before each connect request; at start-up the splash screen reads it to find
     * a tunnel that is already running.
     */
    public static boolean isOpenConnect = false;
    public static boolean isConnected = false;
    public static boolean isConnecting = false;

    public UserDefaults defaults;
    public AdRequest adRequest;

    /**
     * Interstitial ad units for the connect and disconnect taps. The init settings carry no ad
     * unit ids, so these are the ad SDK's public test units.
     */
    public String onConnectAndroidInterstitialAdID = "ca-app-pub-3940256099942544/1033173712";
    public String onDisconnectAndroidInterstitialAdID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Analytics tags. sessionId names this run of the app; vpnSessionId names the tunnel session
     * and stays null until one is assigned.
     */
    public String sessionId;
    public String vpnSessionId;

    private RequestQueue requestQueue;
    private Dialog disconnectedDialog;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        defaults = new UserDefaults(this);
        sessionId = UUID.randomUUID().toString();
        adRequest = new AdRequest.Builder().build();
        // Starts loading the app-open ad that the post-splash screen offers a few seconds later.
        OpenAdManager.getInstance(this);
    }

    /**
     * Safe from any thread: the toast is posted to the main thread.
     */
    public void showToast(String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * The queue is created on first use; KeepAliveService posts from its timer thread.
     */
    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    /**
     * Dismisses the disconnected dialog if one is showing over a screen, so it does not outlive
     * the screen that is being destroyed.
     */
    public void hideDisconnectedDialog() {
        if (disconnectedDialog != null && disconnectedDialog.isShowing()) {
            disconnectedDialog.dismiss();
        }
        disconnectedDialog = null;
    }

    /**
     * Play services' provider installer is not available here, so nothing is patched and the
     * platform's own security provider stays in use.
     */
    public void updateAndroidSecurityProvider(Activity callingActivity) {
        Log.i(TAG, "Security provider not updated, using the platform provider "
                + Security.getProviders()[0].getName() + " for " + callingActivity.getLocalClassName());
    }
}
