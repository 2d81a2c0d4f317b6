/*
 * Posts a high-priority "Session Expired" notification each time the service is started; it does
 * nothing else. Each start command creates the notification channel on API 26 and later, builds an
 * intent that reopens SplashActivity in a fresh task, and posts the notification under one fixed
 * ID. Binding is not supported.
 */
package app.freecall.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.freecall.activity.SplashActivity;
import app.freecall.vpn.R;

public class TimerService extends Service {


    public static final String CHANNEL_ID = "Base_VPN_a";
    /**
     * A fixed ID makes each new post replace the earlier notification instead of adding another
     * one.
     */
    private static final int NOTIF_ID = 11;
    private NotificationManager mNotificationManager;

    private Notification.Builder mBuilder;
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so only start requests reach this service.
        return null;
    }

    @Override
    public void onCreate() {
        Log.wtf("-thiss"," startBgTimer Called in TimerService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setUpNotification();
        // If the system kills the service, it will not restart it unless a new start intent
        // arrives, so the notification is not posted again on its own.
        return START_NOT_STICKY;
    }

    private void setUpNotification() {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before notify on API 26 and later, and creating it again on later
        // starts does no harm.
        createNotificationChannel();

        Intent intent = new Intent(this, SplashActivity.class);
        // NEW_TASK is needed when starting an activity from a service, and CLEAR_TASK removes the
        // app's existing task so the splash screen opens fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,        PendingIntent.FLAG_MUTABLE);
        mBuilder = new Notification.Builder(this);
        mBuilder.setSmallIcon(R.mipmap.fc_white).setPriority(Notification.PRIORITY_HIGH).setOnlyAlertOnce(true)
                .setContentTitle("Session Expired. Please reconnect to continue").setAutoCancel(true).setContentIntent(pendingIntent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later, a notification with no channel is not shown.
            mBuilder.setChannelId(CHANNEL_ID);
        }

        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIF_ID, notification);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "timer-bg", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onDestroy() {
    }
}
