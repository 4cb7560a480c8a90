/*
 * Adapts a byte-array downloader to a String callback. setSource picks the downloader and the
 * listener, load starts the download, and each result is decoded as UTF-8 before it is passed on.
 * setSource must run before load, and a later setSource replaces both the downloader and the
 * callback.
 */
package app.download;

import java.nio.charset.StandardCharsets;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;

/**
 * Downloads a text file (a JSON database) from Firebase Storage or a server and hands its text on.
 */
public class TextFetcher implements DownloadCallback<byte[]> {

    private DownloadCallback<? super String> callback;
    private Downloader loader;

    public void setSource(Downloader.DownloadSource source, DownloadCallback<? super String> callback) {
        this.callback = callback;
        // Any source other than Firebase uses UrlDownloader.
        loader = source == Downloader.DownloadSource.Firebase ? new StorageDownloader(this) : new UrlDownloader(this);
    }

    public void load(DownloadDataProvider2 request) {
        loader.setRequest(request);
        loader.start();
    }

    @Override
    public void onFailure(Exception e, FileRecord fileRecord) {
        callback.onFailure(e, fileRecord);
    }

    @Override
    public void onSuccess(byte[] bytes, FileRecord fileRecord) {
        callback.onSuccess(new String(bytes, StandardCharsets.UTF_8), fileRecord);
    }

    @Override
    public void onProgress(FileRecord fileRecord) {
        callback.onProgress(fileRecord);
    }
}
