// Stand-in for the Firebase Realtime Database: one in-memory tree per process, seeded from
// database.json in the stubs data directory (system property "stubs.data", else env STUBS_DATA,
// else "stubs/data") when that file exists. setValue stores into the tree; value listeners get the
// current value at their path on the main thread when added and again after each change that
// touches it. An invalid seed file makes listeners get onCancelled with that error.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new ArrayList<>(); // {String path, ValueEventListener}
    private final Handler main = new Handler(Looper.getMainLooper());
    private DatabaseError loadError;

    private FirebaseDatabase() {
        String dir = System.getProperty("stubs.data");
        if (dir == null || dir.isEmpty()) dir = System.getenv("STUBS_DATA");
        if (dir == null || dir.isEmpty()) dir = "stubs/data";
        File file = new File(dir, "database.json");
        if (file.exists()) {
            try {
                JSONObject json = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                root.putAll(fromJson(json));
            } catch (Exception e) {
                loadError = new DatabaseError(DatabaseError.UNKNOWN_ERROR, "could not read " + file + ": " + e);
            }
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, normalize(path));
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) sb.append('/').append(part);
        }
        return sb.length() == 0 ? "/" : sb.toString();
    }

    synchronized void addListener(String path, ValueEventListener listener) {
        listeners.add(new Object[]{path, listener});
        deliver(path, listener);
    }

    synchronized void set(String path, Object value) {
        Object stored = copy(value);
        String[] parts = parts(path);
        // If a value that is not a map is written at the root, the tree is just cleared. The real
        // database would store that value at the root.
        if (parts.length == 0) {
            root.clear();
            if (stored instanceof Map) root.putAll(asMap(stored));
        } else {
            Map<String, Object> node = root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object child = node.get(parts[i]);
                if (!(child instanceof Map)) {
                    child = new LinkedHashMap<String, Object>();
                    node.put(parts[i], child);
                }
                node = asMap(child);
            }
            if (stored == null) {
                node.remove(parts[parts.length - 1]);
            } else {
                node.put(parts[parts.length - 1], stored);
            }
        }
        for (Object[] entry : listeners) {
            String listenerPath = (String) entry[0];
            if (related(listenerPath, path)) deliver(listenerPath, (ValueEventListener) entry[1]);
        }
    }

    private void deliver(String path, ValueEventListener listener) {
        if (loadError != null) {
            DatabaseError error = loadError;
            main.post(() -> listener.onCancelled(error));
            return;
        }
        DataSnapshot snapshot = new DataSnapshot(copy(get(path)));
        main.post(() -> listener.onDataChange(snapshot));
    }

    private Object get(String path) {
        Object node = root;
        for (String part : parts(path)) {
            if (!(node instanceof Map)) return null;
            node = asMap(node).get(part);
        }
        return node;
    }

    private static boolean related(String a, String b) {
        return a.equals(b) || a.equals("/") || b.equals("/") || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static String[] parts(String path) {
        return path.equals("/") ? new String[0] : path.substring(1).split("/");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** Deep copy, with whole numbers as Long and empty maps as absent, like the real client. */
    private static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Object v = copy(e.getValue());
                if (v != null) out.put(String.valueOf(e.getKey()), v);
            }
            return out.isEmpty() ? null : out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object v : (List<?>) value) out.add(copy(v));
            return out;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) return ((Float) value).doubleValue();
        // Other objects are stored exactly as given. The real client first turns a Java bean into
        // a map of its properties.
        return value;
    }

    private static Map<String, Object> fromJson(JSONObject object) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object v = fromJsonValue(object.get(key));
            if (v != null) map.put(key, v);
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws Exception {
        if (value instanceof JSONObject) return fromJson((JSONObject) value);
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(fromJsonValue(array.get(i)));
            return list;
        }
        if (value == JSONObject.NULL) return null;
        if (value instanceof Integer || value instanceof Long) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        return value;
    }
}
