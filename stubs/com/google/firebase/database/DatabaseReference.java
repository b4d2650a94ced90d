/*
 * Stand-in for the Firebase Realtime Database reference (see FirebaseDatabase): a path in the
 * local tree that can be read, written and pushed to.
 */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A child under a new unique key; later keys sort after earlier ones. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    /** Null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Null removes the node; a model object is stored by its bean properties. */
    public void setValue(Object value) {
        // Returns no Task, whereas the real setValue returns a Task<Void> that tracks the write.
        database.write(path, value);
    }

    /** The local tree is always in sync. */
    public void keepSynced(boolean keepSynced) {
    }
}
