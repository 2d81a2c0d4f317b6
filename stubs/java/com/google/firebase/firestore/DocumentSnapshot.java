// Stand-in for Cloud Firestore's DocumentSnapshot: the fields of one document read by the local
// Firestore stand-in, or a missing document (exists() == false). Typed getters throw, as the real
// ones do, when a field holds another type.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getString(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) value;
    }

    public Long getLong(String field) {
        Object value = data == null ? null : data.get(field);
        if (value != null && !(value instanceof Number)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.Number");
        }
        return value == null ? null : ((Number) value).longValue();
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + id + ", data=" + data + "}";
    }
}
