package app.openconnect.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.freecall.service.OpenVpnService;

/**
 * Binds to OpenVpnService and calls onUpdate on the main thread: when bound (first once for each
 * state change made while no connector was bound), on every state change, and each second while
 * the tunnel is connected (byte counts). newStats holds the session's totals, deltaStats the change
 * since the previous update. Built with an activity and isActivity set, it also shows the node's
 * reason when authentication fails (stopActiveDialog closes that dialog). unbind() must be called
 * when the owner leaves the foreground.
 */
public abstract class VPNConnector {

    public static class VPNStats {
        public long rxBytes;
        public long txBytes;
    }

    private static final long POLL_MS = 1000;

    public OpenVpnService service;
    public final VPNStats newStats = new VPNStats();
    public final VPNStats deltaStats = new VPNStats();

    private final Context mContext;
    private final boolean mIsActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mUnbound;
    private int mLastState = -1;
    private AlertDialog mActiveDialog;

    private final Runnable mStateListener = this::update;

    private final Runnable mPoll = new Runnable() {
        @Override
        public void run() {
            if (service == null) {
                return;
            }
            if (service.getConnectionState() == OpenVpnService.STATE_CONNECTED
                    || service.getConnectionState() != mLastState) {
                update();
            }
            mHandler.postDelayed(this, POLL_MS);
        }
    };

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (mUnbound || !(binder instanceof OpenVpnService.LocalBinder)) {
                return;
            }
            service = ((OpenVpnService.LocalBinder) binder).getService();
            // The first update shows no change; counts already made belong to earlier updates.
            newStats.rxBytes = service.getRxBytes();
            newStats.txBytes = service.getTxBytes();
            // Changes no bound connector has seen yet arrive here first, one update each.
            service.addUpdateListener(mStateListener);
            update();
            mHandler.postDelayed(mPoll, POLL_MS);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            detach();
        }
    };

    public VPNConnector(Context context, boolean isActivity) {
        mContext = context;
        mIsActivity = isActivity;
        context.bindService(new Intent(context, OpenVpnService.class), mConnection,
                Context.BIND_AUTO_CREATE);
    }

    public abstract void onUpdate(OpenVpnService service);

    private void update() {
        if (service == null) {
            return;
        }
        long rx = service.getRxBytes();
        long tx = service.getTxBytes();
        // A new session restarts the counters.
        deltaStats.rxBytes = rx >= newStats.rxBytes ? rx - newStats.rxBytes : rx;
        deltaStats.txBytes = tx >= newStats.txBytes ? tx - newStats.txBytes : tx;
        newStats.rxBytes = rx;
        newStats.txBytes = tx;
        mLastState = service.getConnectionState();
        showAuthFailure();
        onUpdate(service);
    }

    private void showAuthFailure() {
        if (!mIsActivity || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        String reason = service.takeAuthFailure();
        if (reason == null) {
            return;
        }
        Activity activity = (Activity) mContext;
        stopActiveDialog();
        mActiveDialog = new AlertDialog.Builder(activity)
                .setTitle("Authentication failed")
                .setMessage(reason)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Closes the dialog this connector shows, if any. */
    public void stopActiveDialog() {
        if (mActiveDialog != null) {
            if (mActiveDialog.isShowing()) {
                mActiveDialog.dismiss();
            }
            mActiveDialog = null;
        }
    }

    private void detach() {
        mHandler.removeCallbacks(mPoll);
        if (service != null) {
            service.removeUpdateListener(mStateListener);
            service = null;
        }
    }

    /** Stops the updates and releases the binding. */
    public void unbind() {
        detach();
        if (!mUnbound) {
            mUnbound = true;
            mContext.unbindService(mConnection);
        }
    }
}
