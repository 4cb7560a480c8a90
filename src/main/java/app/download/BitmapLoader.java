/*
 * Turns a byte-array download into a Bitmap download. setLoaderType picks a Downloader that
 * reports back to this object, and load hands it the request and starts it. onSuccess decodes the
 * bytes before passing them on, while failures and progress go straight through to the callback.
 * setLoaderType must run before load, because load uses the loader it sets.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.MutableLiveData;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;

public class BitmapLoader implements DownloadCallback<byte[]> {
    public DownloadCallback<? super Bitmap> callback;
    public Downloader loader;
    public DownloadDataProvider2 request;
    public MutableLiveData<FileRecord> results = new MutableLiveData<>();


    @Override
    public void onFailure(Exception e, FileRecord data) {
        callback.onFailure(e,data);
    }

    @Override
    public void onProgress(FileRecord model) {
        callback.onProgress(model);
    }

    public MutableLiveData<FileRecord> getResults() {
        return results;
    }

    public BitmapLoader() {
    }

    /**
     * Stores the callback first so it is in place before any download reports. A source other than
     * the two handled leaves the previous loader as it was.
     */
    public void setLoaderType(Downloader.DownloadSource source, DownloadCallback<? super Bitmap> callback) {
        this.callback = callback;
        if (source == Downloader.DownloadSource.Firebase) {
            loader = new StorageDownloader(this);
        } else if (source == Downloader.DownloadSource.Server) {
            loader = new UrlDownloader(this);
        }

    }

    @Override
    public void onSuccess(byte[] result, FileRecord data) {
        // BitmapFactory returns null when the bytes are not a decodable image, and that null is
        // passed on to the callback as the result.
        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
        callback.onSuccess(bitmap, data);

    }

    public void load(DownloadDataProvider2 request) {
        this.request = request;
        loader.setRequest(request);
        loader.start();
    }
}
