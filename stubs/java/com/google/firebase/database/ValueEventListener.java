// Stand-in for the Realtime Database's ValueEventListener: told the value at a path of the local
// FirebaseDatabase stand-in, or that the read failed.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
