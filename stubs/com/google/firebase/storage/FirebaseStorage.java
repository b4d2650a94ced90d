/*
 * Stand-in for Firebase Storage (not served by any registry): files are stored in a local folder,
 * firebase-storage/ in the app's files directory, under their reference's path.
 */
package com.google.firebase.storage;

public class FirebaseStorage {

    /**
     * A new object on each call, whereas Firebase returns one shared instance.
     */
    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
