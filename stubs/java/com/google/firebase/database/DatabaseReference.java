// Stand-in for the Realtime Database's DatabaseReference: a path in the in-memory tree of the
// local FirebaseDatabase stand-in; reads go through value listeners, writes through setValue.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, FirebaseDatabase.normalize(path + "/" + pathString));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener);
        return listener;
    }

    public Task<Void> setValue(Object value) {
        database.set(path, value);
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(null));
        return source.getTask();
    }

    @Override
    public String toString() {
        return "local-database:" + path;
    }
}
