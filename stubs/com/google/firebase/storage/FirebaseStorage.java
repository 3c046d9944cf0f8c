/*
 * Stand-in for Firebase Storage (not the real cloud file store): files "uploaded" by the app are
 * copied into a local folder, <application files dir>/storage/<path>. One FirebaseStorage per
 * running Application (through FirebaseApp).
 */
package com.google.firebase.storage;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {
    private final Context context;

    private FirebaseStorage(Context context) {
        this.context = context;
    }

    public static FirebaseStorage getInstance() {
        final FirebaseApp app = FirebaseApp.getInstance();
        return app.get(FirebaseStorage.class, () -> new FirebaseStorage(app.getApplicationContext()));
    }

    /** The reference to the root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    Context getContext() {
        return context;
    }

    /** Where the object at path is kept. */
    File fileFor(String path) {
        return new File(new File(context.getFilesDir(), "storage"), path);
    }
}
