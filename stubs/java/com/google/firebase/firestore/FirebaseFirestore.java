// Stand-in for Cloud Firestore (reads only): documents come from the JSON file firestore.json in
// the stubs data directory (system property "stubs.data", else env STUBS_DATA, else the relative
// path "stubs/data"), shaped {"collection": {"docId": {fields...}}}. The file is read on every
// get(), so it is the setting; a missing document gives exists() == false and an unreadable or
// invalid file fails the Task with that exception. Results are delivered on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    Task<DocumentSnapshot> read(String collection, String documentId) {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        Thread reader = new Thread(() -> {
            DocumentSnapshot snapshot = null;
            Exception failure = null;
            try {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()),
                        StandardCharsets.UTF_8));
                JSONObject docs = root.optJSONObject(collection);
                // Collection and document names are looked up as single JSON keys. A path with
                // slashes, which the real client splits into nested collections, matches only a
                // key spelled exactly that way.
                JSONObject doc = docs == null ? null : docs.optJSONObject(documentId);
                snapshot = new DocumentSnapshot(documentId, doc == null ? null : toMap(doc));
            } catch (Exception e) {
                failure = e;
            }
            final DocumentSnapshot result = snapshot;
            final Exception error = failure;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (error != null) {
                    source.setException(error);
                } else {
                    source.setResult(result);
                }
            });
        }, "firestore-read");
        reader.setDaemon(true);
        reader.start();
        return source.getTask();
    }

    private static File dataFile() {
        String dir = System.getProperty("stubs.data");
        if (dir == null || dir.isEmpty()) dir = System.getenv("STUBS_DATA");
        if (dir == null || dir.isEmpty()) dir = "stubs/data";
        return new File(dir, "firestore.json");
    }

    private static Map<String, Object> toMap(JSONObject object) throws Exception {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) return toMap((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(toValue(array.get(i)));
            return list;
        }
        if (value == JSONObject.NULL) return null;
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }
}
