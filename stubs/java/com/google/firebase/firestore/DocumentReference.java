// Stand-in for Cloud Firestore's DocumentReference: get() reads the document from the local
// Firestore stand-in's data file (see FirebaseFirestore).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collection;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collection, String id) {
        this.firestore = firestore;
        this.collection = collection;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        return firestore.read(collection, id);
    }
}
