// Stand-in for Firebase Storage (not served): one file of the served folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public Task<StorageMetadata> getMetadata() {
        return file.isFile() ? new Task<>(true, new StorageMetadata(file.length()))
                : new Task<>(new IOException("object does not exist: " + file));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (!file.isFile()) {
            return new Task<>(new IOException("object does not exist: " + file));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return new Task<>(new IOException("larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return new Task<>(true, Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return new Task<>(e);
        }
    }
}
