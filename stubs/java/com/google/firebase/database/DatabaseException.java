// Stand-in for the Realtime Database's DatabaseException: the exception form of a DatabaseError
// from the local FirebaseDatabase stand-in.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
