/*
 * Runs a started (not bound) service that posts a keep-alive JSON record to the backend on a fixed
 * timer until the service is destroyed. onStartCommand starts the timer, and each tick calls
 * callKeepAliveAPI. That method gathers stored session values from UserDefaults and device details
 * from ApiUtils, picks a target address by the hour of day, and queues a Volley POST on the
 * application's shared request queue. onDestroy cancels the shared Timer, which stops further
 * ticks.
 */
package app.freecall.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.freecall.Application;
import app.freecall.requestHandler.ApiUtils;
import app.freecall.vpn.R;
import app.utils.UserDefaults;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class KeepAliveService extends Service {
    // timer task properties
    Timer timer = new Timer();

    public KeepAliveService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.wtf("-VPN", " Service started by user.");
        startBgTimer();
        // START_STICKY asks the system to recreate the service after killing it, which calls
        // onStartCommand again and restarts the timer.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        Log.wtf("-VPN", " Service destroyed by user.");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service; it runs only through start
        // commands.
        return null;
    }

    /**
     * Sends a keep-alive request to the server.
     */
    public void callKeepAliveAPI() {
        // Both helpers are created anew on each call, so every request reads the latest stored
        // session values.
        UserDefaults userDefaults = new UserDefaults(getApplicationContext());
        ApiUtils utils = new ApiUtils();
        JSONObject jsonBody = new JSONObject();
        // If any put throws, the exception is logged and the request is still sent with the fields
        // added before it.
        try {
            jsonBody.put("action", "keepAliveCall");
            jsonBody.put("requestKey", userDefaults.getRequestKey());
            jsonBody.put("deviceID", utils.getDeviceID(getApplicationContext()));
            jsonBody.put("brandName", getString(R.string.brandName).toLowerCase());
            jsonBody.put("deviceType", utils.getDeviceType());
            jsonBody.put("devicePlatform", utils.getDevicePlatform());
            jsonBody.put("deviceVersion", utils.getDeviceVersion());
            jsonBody.put("appVersion",utils.getAppVersion(getApplicationContext()));
            jsonBody.put("versionCode", utils.getAppVersion(getApplicationContext()));
            jsonBody.put("brandCode", utils.getBrandCode());
            jsonBody.put("userRequestSourceIPv4", userDefaults.getUserRequestSourceIPv4());
            jsonBody.put("intPkAppLegSessionID", userDefaults.getIntPkAppLegSessionID());
            jsonBody.put("intPkBrandsStatusID", userDefaults.getIntPkBrandsStatusID());
            jsonBody.put("nodeIP", userDefaults.getNodeIP());
            jsonBody.put("username", userDefaults.getUserName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        String url = Application.getInstance().defaults.getBase_url();
        // Use the proxy for the current hour when one exists
        if (Application.getInstance().defaults.getProxyArrayList().size() > 0 && Application.getInstance().defaults.getProxyArrayList().size() > hour) {
            // The list is indexed by hour of day (0 to 23); for example at hour 14 a list of 24
            // entries gives entry 14, but a list of 10 is too short and the base URL is kept. The
            // size check keeps get from going out of bounds.
            url = Application.getInstance().defaults.getProxyArrayList().get(hour);
        }
        url = url + "/generateThisRandomAlphanumaricStringEverytime";
        // The success callback is empty because the reply is not used; errors are logged, and the
        // next timer tick sends a fresh request.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody, response -> {
        }, error -> {
            Log.wtf("-VPN", "KeepAlive Error : " + error.toString());
        });
        // Each attempt times out after 2000 ms, using Volley's default retry count and backoff
        // multiplier.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(2000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Application.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    public void startBgTimer() {
// Periodically sends keep-alive requests
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                // Calling run() directly executes the Runnable on the Timer's thread, not a new
                // one, so requests are built off the main thread and ticks never overlap.
                new Runnable() {
                    @Override
                    public void run() {
                        Log.wtf("-VPN", " Timer Called in Bg Service ");
                        callKeepAliveAPI();
                    }
                }.run();
            }
        }, 1L, Application.getInstance().defaults.getKeepAliveApiCallDelayMS());
    }
}
