// Stand-in for Cloud Firestore's CollectionReference: names a collection of the local
// Firestore stand-in (see FirebaseFirestore) and hands out references to its documents.
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String id;

    CollectionReference(FirebaseFirestore firestore, String id) {
        this.firestore = firestore;
        this.id = id;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, id, documentPath);
    }
}
