package app.download;

import b.b.e0;

import app.sticker2.FileRecord;

/**
 * Reports progress, result or failure, each with its FileRecord.
 */
public interface DownloadCallback<Result> {
    @e0
    void onFailure(Exception e, FileRecord fileRecord);

    @e0
    void onSuccess(Result result, FileRecord fileRecord);

    @e0
    void onProgress(FileRecord fileRecord);
}
