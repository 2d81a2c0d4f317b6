package app.freecall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.ServiceCompat;

import app.db.VPNDatabase;
import app.freecall.Application;
import app.freecall.activity.SplashActivity;
import app.freecall.model.InstalledApp;
import app.freecall.vpn.R;
import app.openconnect.VpnProfile;
import app.openconnect.core.ProfileManager;
import app.utils.UserDefaults;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.openconnect.OpenConnectEngine;

/**
 * The OpenConnect VPN service. Started by GrantPermissionsActivity with the profile UUID under
 * "<package>.UUID"; it reads the node and the credentials from UserDefaults, builds the tunnel
 * (split tunneling from VPNDatabase and the policy lists) and runs the tunnel engine. Screens bind
 * to it through VPNConnector and read getConnectionState():
 * 1 authenticating, 2 authentication failed, 3 authenticated, 4 connecting, 5 connected,
 * 6 disconnected (also the state before any start).
 * Reaching the node: 4, then 1 while the credentials are checked. Refused or unreachable: 2 → 6.
 * Accepted: 3 → 4 → 5, then 6 when the tunnel ends. The state only changes on the main thread;
 * bound connectors are told of each change at once, and changes made while none was bound are
 * told in turn to the next one that binds.
 */
public class OpenVpnService extends VpnService {

    private static final String TAG = "OpenVpnService";

    public static final int STATE_AUTHENTICATING = 1;
    public static final int STATE_AUTH_FAILED = 2;
    public static final int STATE_AUTHENTICATED = 3;
    public static final int STATE_CONNECTING = 4;
    public static final int STATE_CONNECTED = 5;
    public static final int STATE_DISCONNECTED = 6;

    /** Boolean extra: re-apply the split tunneling choices to the running tunnel. */
    public static final String EXTRA_NEED_UPDATE = "IS_NEED_UPDATE";

    private static final String CHANNEL_ID = "openconnect_vpn";
    private static final int NOTIFICATION_ID = 21;
    private static final String TUN_ADDRESS = "10.10.0.2";
    private static final int DEFAULT_PORT = 443;
    /** A node that closes the tunnel this close to the session limit has ended it for the limit. */
    private static final long SESSION_LIMIT_SLACK_MS = 2000;

    public class LocalBinder extends Binder {
        public OpenVpnService getService() {
            return OpenVpnService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> mListeners = new ArrayList<>();

    private volatile int mState = STATE_DISCONNECTED;
    /** The state the listeners were last told; getConnectionState() gives it. */
    private int mReported = STATE_DISCONNECTED;
    private final List<Integer> mUnseen = new ArrayList<>();
    private boolean mRunning;
    /** Engine of the running session, or of the last one (its byte counts stay readable). */
    private OpenConnectEngine mEngine;
    private VpnProfile mProfile;
    private ParcelFileDescriptor mTun;
    private long mStartedAt;
    private long mSessionLimitMs;
    private String mAuthFailure;

    private final Runnable mSessionLimitReached = () -> {
        Log.i(TAG, "session limit reached");
        endSession(true);
    };

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            return super.onBind(intent);
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            if (!mRunning) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        if (intent.getBooleanExtra(EXTRA_NEED_UPDATE, false)) {
            if (mRunning && mState == STATE_CONNECTED) {
                reapplySplitTunneling();
            } else if (!mRunning) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        VpnProfile profile = ProfileManager.get(intent.getStringExtra(getPackageName() + ".UUID"));
        if (profile == null) {
            Log.w(TAG, "no profile for the UUID passed; nothing started");
            if (!mRunning) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        startSession(profile);
        return START_NOT_STICKY;
    }

    private void startSession(VpnProfile profile) {
        if (mRunning) {
            // A new start replaces the running session.
            mHandler.removeCallbacks(mSessionLimitReached);
            mEngine.stop();
            closeTun();
            mRunning = false;
        }
        UserDefaults defaults = Application.getInstance().defaults;
        String server = defaults.getAnyConnectServer();
        int defaultPort = defaults.getNodePort() > 0 ? defaults.getNodePort() : DEFAULT_PORT;
        mProfile = profile;
        mAuthFailure = null;
        // The backend counts the session from the credentials it just issued: so does the limit.
        mStartedAt = System.currentTimeMillis();
        mSessionLimitMs = defaults.getMaxSessionTimeLong() * 1000;
        if (mSessionLimitMs > 0) {
            mHandler.postDelayed(mSessionLimitReached, mSessionLimitMs);
        }

        SessionListener listener = new SessionListener();
        OpenConnectEngine engine = new OpenConnectEngine(server, defaultPort, defaults.getUserName(),
                defaults.getPassword(), this::protect, listener);
        listener.engine = engine;
        mEngine = engine;
        mRunning = true;
        Log.i(TAG, "profile " + profile.mName + ": connecting to " + engine.getHost() + ":" + engine.getPort());
        setState(STATE_CONNECTING);
        engine.start();
    }

    /** Engine callbacks arrive on the engine's thread; states are set on the main thread. */
    private class SessionListener implements OpenConnectEngine.Listener {
        OpenConnectEngine engine;

        private boolean isCurrent() {
            return mRunning && engine == mEngine;
        }

        @Override
        public void onAuthenticating() {
            mHandler.post(() -> {
                if (isCurrent()) setState(STATE_AUTHENTICATING);
            });
        }

        @Override
        public void onAccepted() {
            mHandler.post(() -> {
                if (!isCurrent()) return;
                setState(STATE_AUTHENTICATED);
                setState(STATE_CONNECTING);
            });
            ParcelFileDescriptor tun = establishTunnel();
            mHandler.post(() -> {
                if (!isCurrent()) {
                    closeQuietly(tun);
                    return;
                }
                mTun = tun;
                UserDefaults defaults = Application.getInstance().defaults;
                defaults.setConnectionUnixTime(System.currentTimeMillis());
                defaults.save();
                setState(STATE_CONNECTED);
            });
        }

        @Override
        public void onRefused(String reason) {
            mHandler.post(() -> {
                if (!isCurrent()) return;
                Log.w(TAG, "authentication failed: " + reason);
                mAuthFailure = reason;
                setState(STATE_AUTH_FAILED);
                endSession(false);
            });
        }

        @Override
        public void onClosed(String reason) {
            mHandler.post(() -> {
                if (!isCurrent()) return;
                Log.i(TAG, "tunnel closed: " + reason);
                boolean limitReached = mSessionLimitMs > 0
                        && System.currentTimeMillis() - mStartedAt >= mSessionLimitMs - SESSION_LIMIT_SLACK_MS;
                endSession(limitReached);
            });
        }
    }

    /**
     * Ends the running session (main thread): stores the end time, reports state 6, drops the
     * notification and stops the service. At the session limit TimerService posts the
     * session-expired notification.
     */
    private void endSession(boolean limitReached) {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mSessionLimitReached);
        mEngine.stop();
        closeTun();
        UserDefaults defaults = Application.getInstance().defaults;
        defaults.setEndConnectionInMillis(System.currentTimeMillis());
        defaults.save();
        setState(STATE_DISCONNECTED);
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE);
        if (limitReached) {
            startService(new Intent(this, TimerService.class));
        }
        stopSelf();
    }

    /** Disconnects the running session; does nothing when none runs. */
    public void stopVPN() {
        endSession(false);
    }

    @Override
    public void onRevoke() {
        stopVPN();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        stopVPN();
        super.onDestroy();
    }

    public int getConnectionState() {
        return mReported;
    }

    /** Bytes received in the running (or last) session. */
    public long getRxBytes() {
        return mEngine == null ? 0 : mEngine.getRxBytes();
    }

    /** Bytes sent in the running (or last) session. */
    public long getTxBytes() {
        return mEngine == null ? 0 : mEngine.getTxBytes();
    }

    /** The node's reason for the last refusal, once; null when there is none left to show. */
    public String takeAuthFailure() {
        String reason = mAuthFailure;
        mAuthFailure = null;
        return reason;
    }

    /** Called on the main thread on every state change. */
    public void addUpdateListener(Runnable listener) {
        mListeners.add(listener);
        while (!mUnseen.isEmpty()) {
            report(mUnseen.remove(0));
        }
    }

    public void removeUpdateListener(Runnable listener) {
        mListeners.remove(listener);
    }

    private void setState(int state) {
        mState = state;
        if (mListeners.isEmpty()) {
            mUnseen.add(state);
        } else {
            report(state);
        }
    }

    private void report(int state) {
        mReported = state;
        for (Runnable listener : new ArrayList<>(mListeners)) {
            listener.run();
        }
    }

    /** Puts the running tunnel in the foreground with an ongoing "connected" notification. */
    public void displayForegroundNotification() {
        if (!mRunning) {
            return;
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "VPN status",
                    NotificationManager.IMPORTANCE_LOW));
        }
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.fc_white)
                .setContentTitle(getString(R.string.brandName))
                .setContentText("Connected to " + mEngine.getHost())
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .build();
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Builds the tun device. Where the host has none (establish() gives null) the session carries
     * on without it.
     */
    private ParcelFileDescriptor establishTunnel() {
        try {
            Builder builder = new Builder();
            builder.setSession(mProfile.mName);
            // InetAddress overloads: the String ones rely on a hidden Android parser.
            builder.addAddress(InetAddress.getByName(TUN_ADDRESS), 32);
            builder.addRoute(InetAddress.getByName("0.0.0.0"), 0);
            applySplitTunneling(builder);
            ParcelFileDescriptor tun = builder.establish();
            if (tun == null) {
                Log.i(TAG, "no tun device on this host; running without one");
            }
            return tun;
        } catch (RuntimeException | UnknownHostException e) {
            Log.w(TAG, "no tun device on this host; running without one", e);
            return null;
        }
    }

    /**
     * Rows of VPNDatabase that are not selected (or, with the policy enforced, not admin-selected)
     * stay outside the tunnel, and so do the apps of allowAllAppsInSplitTunnelExcept. When
     * disallowAllAppsInSplitTunnelExcept names apps, only those (less the excluded ones) use it.
     */
    private void applySplitTunneling(Builder builder) {
        UserDefaults defaults = Application.getInstance().defaults;
        boolean enforce = defaults.getEnforceSplitTunnelPolicy();
        Set<String> excluded = new LinkedHashSet<>(defaults.getAllowAllAppsInSplitTunnelExceptList());
        List<InstalledApp> rows = VPNDatabase.getDatabase(getApplicationContext()).appDao().getAll();
        for (InstalledApp app : rows) {
            boolean inTunnel = Boolean.TRUE.equals(app.getSelected())
                    && (!enforce || Boolean.TRUE.equals(app.getAdminSelected()));
            if (!inTunnel) {
                excluded.add(app.getPackageName());
            }
        }
        List<String> onlyThese = defaults.getDisallowAllAppsInSplitTunnelExceptList();
        if (!onlyThese.isEmpty()) {
            for (String packageName : onlyThese) {
                if (excluded.contains(packageName)) continue;
                try {
                    builder.addAllowedApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i(TAG, "split tunneling: " + packageName + " is not installed");
                }
            }
        } else {
            for (String packageName : excluded) {
                if (packageName.equals(getPackageName())) continue;
                try {
                    builder.addDisallowedApplication(packageName);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i(TAG, "split tunneling: " + packageName + " is not installed");
                }
            }
        }
    }

    /** Rebuilds the tun device with the current split tunneling choices (IS_NEED_UPDATE). */
    private void reapplySplitTunneling() {
        OpenConnectEngine engine = mEngine;
        new Thread(() -> {
            ParcelFileDescriptor tun = establishTunnel();
            mHandler.post(() -> {
                if (!mRunning || engine != mEngine) {
                    closeQuietly(tun);
                    return;
                }
                ParcelFileDescriptor old = mTun;
                mTun = tun;
                closeQuietly(old);
                Log.i(TAG, "split tunneling re-applied");
            });
        }, "openconnect-split-update").start();
    }

    private void closeTun() {
        closeQuietly(mTun);
        mTun = null;
    }

    private static void closeQuietly(ParcelFileDescriptor pfd) {
        if (pfd != null) {
            try {
                pfd.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** SI units (1000): 4096 gives "4.1 kB". */
    public static String humanReadableByteCountSI(long bytes) {
        return humanReadableByteCount(bytes, true);
    }

    /** si: units of 1000 (kB, MB) else 1024 (KiB, MiB); 512 gives "512 B". */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), prefix);
    }
}
