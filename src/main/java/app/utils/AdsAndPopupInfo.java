/*
 * Decides from the time elapsed since install whether ads may be shown and whether an in-app
 * rating popup should appear. getInstalledDay takes the gap between the current Unix time in
 * seconds and the install time stored in UserDefaults and turns it into whole days with getDays.
 * Both checks compare that day count against thresholds read from UserDefaults, and this class
 * writes nothing back to it.
 */
package app.utils;

import android.content.Context;
import android.util.Log;

public class AdsAndPopupInfo {
    private Context mContext;
    private UserDefaults userDefaults;

    public AdsAndPopupInfo(Context context) {
        this.mContext = context;
        userDefaults = new UserDefaults(mContext);
    }

    /**
     * Returns 0 when the stored install time equals or is later than now. For example, a
     * difference of 200000 seconds gives 2 days.
     */
    public long getInstalledDay() {

        long currentDate = System.currentTimeMillis() / 1000L;
        Log.wtf("-time", "current Unix seconds : " + currentDate);

        long installedDate = userDefaults.getInstallUnixTime();
        Log.wtf("-time", "installDate seconds : " + installedDate);

        long difference = currentDate - installedDate;
        Log.wtf("-time", "installDate diff seconds : " + difference);

        long installedDays = 0;
        if (difference > 0) {
            installedDays = getDays(difference);
            Log.wtf("-time", "installDate diff days : " + installedDays);
        } else {
            Log.wtf("-time", "AdsAndPopupInfo seconds less than 0");
        }
        return installedDays;
    }

    /**
     * The popup is due only if it has not been marked opened and the install days exceed
     * getInAppRatePopup. Then either the last-shown time equals now to the second, or more than
     * getPopupPeriod whole days have passed since it.
     */
    public boolean showInAPPRatePopup() {
        if (!userDefaults.isPopupOpened()) {
            long currentDate = System.currentTimeMillis() / 1000L;
            long popUpDay = userDefaults.getInAppRatePopup();
            Log.wtf("-timee", " popUpDay : " + popUpDay);
            long installDays = getInstalledDay();
            Log.wtf("-timee", " InstallDay : " + getInstalledDay());
            long lastPopupDate = userDefaults.getLastPopupShown();

            Log.wtf("-timee", " getLastPopupShown : " + userDefaults.getLastPopupShown());
            long daysSinceLastPopup = getDays(currentDate - lastPopupDate);
            Log.wtf("-timee", " lastShowPopup : " + daysSinceLastPopup);
            if (installDays > popUpDay) {
                Log.wtf("-timee", " IF 53 ");
                // A gap of exactly zero seconds returns true. Any other gap under one day gives 0
                // days and falls through to false.
                if (currentDate - lastPopupDate == 0) {
                    Log.wtf("-timee", " IF 55 ");
                    return true;
                } else if (daysSinceLastPopup > 0 && daysSinceLastPopup > userDefaults.getPopupPeriod()) {
                    Log.wtf("-timee", " Else IF 58 ");
                    return true;
                } else {
                    Log.wtf("-timee", " Else 61 ");
                    return false;
                }
            } else {
                Log.wtf("-timee", " Else 66 ");
                return false;
            }
        } else {
            Log.wtf("-timee", " Else 70 ");
            return false;
        }
    }

    public boolean canShowAds() {
        long installDays = getInstalledDay();
        Log.wtf("-time", "AdsAndPopupInfo canShowAds installedDay : " + installDays + "  afterdays : " + userDefaults.getAdsAfterDays());
        // The comparison is strict, so with an after-days value of 3 ads start on day 4.
        return installDays > userDefaults.getAdsAfterDays();
    }

    /**
     * Integer division truncates, so 172799 seconds gives 1 day, and negative input rounds toward
     * zero.
     */
    public long getDays(long timeInSec) {
        return timeInSec / 86400;
    }

}
