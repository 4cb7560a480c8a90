/*
 * Receives the outcome and progress of a download, each with a FileRecord; every method is
 * annotated for the main thread.
 */
package app.download;

import androidx.annotation.MainThread;

import app.sticker2.FileRecord;

public interface DownloadCallback<Result> {
    @MainThread
    void onFailure(Exception e, FileRecord fileRecord);

    @MainThread
    void onSuccess(Result result, FileRecord fileRecord);

    @MainThread
    void onProgress(FileRecord fileRecord);
}
