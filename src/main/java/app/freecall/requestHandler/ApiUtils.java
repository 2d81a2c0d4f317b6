/*
 * Supplies request paths, a brand code, a FAQ address and device details that request builders
 * place into JSON bodies. The path getters return relative endpoints, which callers append to a
 * base address chosen elsewhere. The device helpers read Android settings, build properties and
 * package metadata fresh on every call, and nothing is cached. A private helper also subscribes to
 * a realtime database node and logs the value it receives.
 */
package app.freecall.requestHandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.UUID;

public class ApiUtils {
    private String initAPI = "/noon/init";
    private String vpnuserpassAPI = "/noon/getvpnuserpass";
    private String standardVPNUserPassAPI = "/noon/getstandardvpnuserpass";
    private String rewardedVPNUserPassAPI = "/noon/getrewardedvpnuserpass";
    private String claimtrialAPI = "/noon/claimtrial";
    private String claimcouponAPI = "/noon/claimcoupon";
    private String markandroiddevicepremiumAPI = "/noon/markandroiddevicepremium";
    /**
     * Unlike the paths above, this is a full address with scheme and port, so callers can use it
     * as is rather than appending it to a base address.
     */
    private String faqsURL =  "https://core2.service.example:35750/noon/getfaqs";
    private String brandCode = "601";

    public String getBrandCode() { return brandCode; }
    public String getInitAPI() { return initAPI; }
    public String getClaimtrialAPI() { return claimtrialAPI; }
    public String getFaqsURL() { return faqsURL; }
    public String getMarkandroiddevicepremiumAPI() { return markandroiddevicepremiumAPI; }

    public String getDeviceID(Context context) {
        String deviceID = "";
// Use the secure Android ID where available
        try {
            // Returns the secure Android ID; if reading it throws, the catch block builds a
            // fallback ID from build properties instead.
            deviceID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
// Fall back to an ID derived from build properties
            e.printStackTrace();
            // Each build string adds one digit, its length modulo 10; for example a BOARD of 12
            // characters adds 2, so the five properties give a seven-character string that begins
            // with 35.
            String m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.PRODUCT.length() % 10);
            // The digit string's hash becomes the UUID's high 64 bits and a fixed constant its low
            // bits, so the same build properties always produce the same fallback ID.
            deviceID = new UUID(m_szDevIDShort.hashCode(), -905839116).toString();
        }
        return deviceID;
    }
    public String getDevicePlatform() { return "Android"; }
    public String getDeviceType() { return "Mobile"; }
    public String getDeviceVersion() { return Build.VERSION.RELEASE; }
    /**
     * Reads the version name of this app's own package, and returns "1.00" if the package manager
     * cannot find that package.
     */
    public String getAppVersion(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.00";
    }

    public String getVpnuserpassAPI() { return vpnuserpassAPI; }
    public String getClaimcouponAPI() { return claimcouponAPI; }
    public String getStandardVPNUserPassAPI() { return standardVPNUserPassAPI; }
    public String getRewardedVPNUserPassAPI() { return rewardedVPNUserPassAPI; }

    /**
     * Registers a persistent listener on Urls/base_url, so onDataChange runs once for the initial
     * value and again on every later change until the listener is removed; each call logs the
     * value.
     */
    private void getBaseURL() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference rootReference = database.getReference("Urls");
        Log.wtf("-this", "rootReference" + rootReference);
        DatabaseReference myRef = rootReference.child("base_url");
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
// This method is called once with the initial value and again
// whenever data at this location is updated.
                Log.wtf("-this", "Value is: " + dataSnapshot.getValue().toString());
                String url = dataSnapshot.getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError error) {
// Failed to read value
                Log.wtf("-this", "Failed to read value.", error.toException());
            }
        });
    }
}
