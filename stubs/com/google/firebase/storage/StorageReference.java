// Stand-in for Firebase Storage (not served): one file of the served folder.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StorageReference {

    private final File file;

    StorageReference(File file) {
        this.file = file;
    }

    public Task<StorageMetadata> getMetadata() {
        return file.isFile() ? Tasks.forResult(new StorageMetadata(file.length()))
                : Tasks.forException(new IOException("object does not exist: " + file));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (!file.isFile()) {
            // Fails with an IOException here; Firebase fails with a StorageException carrying an
            // object-not-found code.
            return Tasks.forException(new IOException("object does not exist: " + file));
        }
        if (file.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(file.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
