// Stand-in for the Realtime Database's DataSnapshot: a copy of the value at a path of the local
// FirebaseDatabase stand-in (String, Long, Double, Boolean, Map, List, or null when absent).
package com.google.firebase.database;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DataSnapshot { value = " + value + " }";
    }
}
