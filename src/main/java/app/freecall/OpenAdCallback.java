package app.freecall;

/**
 * Outcome of one OpenAdManager.showAdIfAvailable call: onDismiss after an app-open ad was shown
 * and closed, onFailed when no ad was ready or it could not be shown.
 */
public interface OpenAdCallback {
    void onDismiss();

    void onFailed();
}
