/* Stand-in for a Firebase Storage reference (see FirebaseStorage): a path in the local folder. */
package com.google.firebase.storage;

import android.net.Uri;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /**
     * Joins the parts with a slash as given, whereas Firebase also normalizes extra slashes.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(path, uri);
    }
}
