/*
 * Stand-in for Firebase Storage's StorageReference (not the real SDK): a path in the local
 * store of the FirebaseStorage stand-in. putFile copies a file: or content: Uri there.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /**
     * Firebase rejects an empty child path with IllegalArgumentException and normalizes slashes;
     * this joins the strings as they are.
     */
    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Copies the file at uri to this reference's place (the copy is made before this returns);
     * the task then succeeds with the copy's file Uri, or fails with the I/O error.
     */
    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask();
        File target = storage.fileFor(path);
        try {
            copy(uri, target);
        } catch (IOException | RuntimeException e) {
            target.delete();
            task.fail(e);
            return task;
        }
        task.succeed(new UploadTask.TaskSnapshot(Uri.fromFile(target)));
        return task;
    }

    private void copy(Uri uri, File target) throws IOException {
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot make the folder " + parent);
        }
        InputStream in = open(uri);
        try {
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = storage.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Nothing to read at " + uri);
        }
        return in;
    }
}
