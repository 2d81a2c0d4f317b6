// Stand-in for Firebase Auth: anonymous sign-in only, done locally. The first sign-in creates a
// uid (a random UUID) that is kept in SharedPreferences, so the user stays signed in with the
// same uid for the whole install; the Task completes on the main thread like the real client.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public final class FirebaseAuth {

    private static final String PREFS = "firebase_auth_stub";
    private static final String KEY_UID = "uid";
    private static FirebaseAuth instance;

    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth(app.freecall.Application.getInstance().getApplicationContext());
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString(KEY_UID, null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            FirebaseUser user = getCurrentUser();
            if (user == null) {
                String uid = UUID.randomUUID().toString();
                if (!prefs.edit().putString(KEY_UID, uid).commit()) {
                    source.setException(new IllegalStateException("could not store the signed-in user"));
                    return;
                }
                user = new FirebaseUser(uid);
            }
            final FirebaseUser signedIn = user;
            source.setResult(() -> signedIn);
        });
        return source.getTask();
    }
}
