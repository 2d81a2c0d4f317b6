// Stand-in for Firebase Cloud Messaging: there is no push service here, so getToken() hands out a
// registration token generated on first use and kept in SharedPreferences (stable per install).
// The Task completes on the main thread like the real client.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.security.SecureRandom;

public final class FirebaseMessaging {

    private static final String PREFS = "firebase_messaging_stub";
    private static final String KEY_TOKEN = "token";
    private static FirebaseMessaging instance;

    private final SharedPreferences prefs;

    private FirebaseMessaging(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(app.freecall.Application.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            String token = prefs.getString(KEY_TOKEN, null);
            if (token == null) {
                token = newToken();
                if (!prefs.edit().putString(KEY_TOKEN, token).commit()) {
                    source.setException(new IllegalStateException("could not store the token"));
                    return;
                }
            }
            source.setResult(token);
        });
        return source.getTask();
    }

    /**
     * Unlike the real client, which gets its token from the messaging backend, this one is made
     * from random characters: 22, then a colon, then 140.
     */
    private static String newToken() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 22; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        sb.append(':');
        for (int i = 0; i < 140; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
