/*
 * Stand-in for a Firebase Storage upload (see FirebaseStorage): copies the file's bytes into the
 * local folder, then tells its listeners on the main thread: success with the stored copy's Uri,
 * or failure when the file cannot be read.
 */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    /**
     * The copy runs at once on the calling thread, inside the constructor, whereas Firebase
     * uploads in the background.
     */
    UploadTask(String path, Uri source) {
        Uri stored = null;
        Exception failure = null;
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            File target = new File(new File(context.getFilesDir(), "firebase-storage"), path);
            target.getParentFile().mkdirs();
            try (InputStream in = context.getContentResolver().openInputStream(source);
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            stored = Uri.fromFile(target);
        } catch (IOException | RuntimeException | ReflectiveOperationException e) {
            failure = e;
        }
        final TaskSnapshot snapshot = new TaskSnapshot(stored);
        final Exception error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                        listener.onSuccess(snapshot);
                    }
                } else {
                    for (OnFailureListener listener : failureListeners) {
                        listener.onFailure(error);
                    }
                }
            }
        });
    }

    /**
     * A listener added after the main-thread callback has run is never called, whereas a Firebase
     * task also calls listeners added after it completes.
     */
    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        /**
         * Gives a file Uri for the local copy, or null after a failure, rather than an https
         * download URL.
         */
        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
