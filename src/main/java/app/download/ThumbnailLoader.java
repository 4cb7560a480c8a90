/*
 * Keeps one JPEG thumbnail per item in the thumbsDir folder through an ImageFileSaver. When a
 * thumbnail is missing, it starts a server download whose result is saved and then posted to
 * thumbnailResults. Callers get either the stored bitmap at once or null. They learn of a
 * downloaded thumbnail only through that event stream, keyed by the item's identifier and file
 * name.
 */
package app.download;

import android.content.Context;
import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import app.background.ImageItem;
import app.sticker2.DownloadDataProvider2;
import app.sticker2.DownloadState;
import app.sticker2.FileRecord;
import app.util2.SingleLiveEvent2;

/**
 * The base of the background and filter view models: thumbnails kept in a folder of the app's
 * storage, fetched from the item's thumbnail URL when missing, and reported as ThumbnailResult.
 */
public class ThumbnailLoader {

    public final WeakReference<Context> contextRef;
    public final String thumbsDir;
    public ImageFileSaver imageStore;
    /**
     * Every download posts to this one stream, and each result carries the index and name that
     * match it to its item.
     */
    public SingleLiveEvent2<ThumbnailResult> thumbnailResults = new SingleLiveEvent2<>();

    public ThumbnailLoader(WeakReference<Context> contextRef, String thumbsDir) {
        this.contextRef = contextRef;
        this.thumbsDir = thumbsDir;
        this.imageStore = new ImageFileSaver(contextRef);
    }

    public boolean supportsRefresh() {
        return true;
    }

    /**
     * Behaves exactly like loadThumbnail, so a miss here also starts a download.
     */
    public Bitmap getCachedBitmap(ImageItem item) {
        return loadThumbnail(item);
    }

    public SingleLiveEvent2<ThumbnailResult> getThumbnailResults() {
        return thumbnailResults;
    }

    /**
     * The stored thumbnail, or null while it downloads; the download then reports it.
     */
    public Bitmap loadThumbnail(DownloadDataProvider2 item) {
        Bitmap thumbnail = imageStore.loadBitmap(item.getFileName(), thumbsDir, ImageFileSaver.ImageFormat.JPG);
        // With no extra there is nothing to download from, so a missing thumbnail simply yields
        // null.
        if (thumbnail != null || item.getExtra() == null) {
            return thumbnail;
        }
        // Nothing records a download that is already running, so every call that finds no file
        // starts another one.
        BitmapLoader loader = new BitmapLoader();
        loader.setLoaderType(Downloader.DownloadSource.Server, new DownloadCallback<Bitmap>() {
            @Override
            public void onFailure(Exception e, FileRecord fileRecord) {
            }

            @Override
            public void onSuccess(Bitmap bitmap, FileRecord fileRecord) {
                if (bitmap != null) {
                    // The bitmap is saved before it is posted, so an observer that reloads from
                    // disk finds the file.
                    imageStore.saveBitmap(bitmap, item.getFileName(), thumbsDir, ImageFileSaver.ImageFormat.JPG);
                    thumbnailResults.postValue(new ThumbnailResult(item.getIdentifier(), item.getFileName(), bitmap));
                }
            }

            @Override
            public void onProgress(FileRecord fileRecord) {
            }
        });
        loader.load(new DownloadDataProvider2(item.getFileName(), item.getExtra(), item.getIdentifier()));
        return null;
    }

    /**
     * An immutable record of one download's name, state, progress and index. Because it is an
     * inner class, it can only be created through a ThumbnailLoader instance.
     */
    public class DownloadProgress {
        private final String name;
        private final DownloadState downloadState;
        private final int progress;
        private final int index;

        public DownloadProgress(String name, DownloadState downloadState, int progress, int index) {
            this.name = name;
            this.downloadState = downloadState;
            this.progress = progress;
            this.index = index;
        }

        public String getName() {
            return name;
        }

        public DownloadState getDownloadState() {
            return downloadState;
        }

        public int getProgress() {
            return progress;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * Immutable and static, so it can be created and held without a loader instance.
     */
    public static class ThumbnailResult {
        private final int index;
        private final String name;
        private final Bitmap thumbnail;

        public ThumbnailResult(int index, String name, Bitmap thumbnail) {
            this.index = index;
            this.name = name;
            this.thumbnail = thumbnail;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public Bitmap getThumbnail() {
            return thumbnail;
        }
    }
}
