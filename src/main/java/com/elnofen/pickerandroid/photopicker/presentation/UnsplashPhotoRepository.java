/*
 * Delivers the full-size bitmap of the photo the user selected, reading it from the on-disk cache
 * or downloading it. A caller gets a status from getStatus and passes it to selectUnsplashPhoto.
 * That method records lastSelectedPhoto and then either loads the image on a Handler or starts a
 * download thread. Download callbacks post progress to downloadProgress and save the thumbnail and
 * the full image. A completed download emits the selected photo only if lastSelectedPhoto is still
 * that same photo object.
 */
package com.elnofen.pickerandroid.photopicker.presentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import app.download.ImageFileSaver;
import com.elnofen.pickerandroid.photopicker.Util.DownloadDataProvider;
import com.elnofen.pickerandroid.photopicker.Util.DownloadProgress;
import app.util2.SingleLiveEvent2;
import com.elnofen.pickerandroid.photopicker.Util.UnsplashDownloadThread;
import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class UnsplashPhotoRepository {
    /**
     * checkStatus only ever returns Downloaded or Not_downloaded. Downloading is only seen when a
     * caller passes it in.
     */
    public enum UnsplashStatus {
        Downloaded,
        Not_downloaded,
        Downloading
    }

    /** It is the last selected photo only */
    public UnsplashPhoto lastSelectedPhoto;

    /**
     * This event carries the finished bitmap for the current selection to the fragment's observer.
     */
    public SingleLiveEvent2<POJOUnsplashPhoto> selectedPhoto = new SingleLiveEvent2<>();
    public WeakReference<Context>             mContext      = null;
    public ImageFileSaver                       cacheFactory;
    /**
     * This event carries progress, completion and failure for each download, each tagged with its
     * photo and index.
     */
    public SingleLiveEvent2<DownloadProgress>  downloadProgress = new SingleLiveEvent2<>();

    public UnsplashPhotoRepository(WeakReference<Context> mContext) {
        this.mContext = mContext;
        cacheFactory = new ImageFileSaver(mContext);
    }

    /**
     * Only the full-size file is checked, not the thumbnail. For id "abc", the code looks for
     * "abc.jpg" in CONTENT_DIRECTORY_NAME.
     */
    private UnsplashStatus checkStatus(String id) {
        if (cacheFactory.exists(id + ".jpg", UnsplashConstants.CONTENT_DIRECTORY_NAME))
            return UnsplashStatus.Downloaded;
        else
            return UnsplashStatus.Not_downloaded;
    }

    private void fetchPhotoFromCache(final UnsplashPhoto photo) {
        // The no-argument Handler uses the calling thread's Looper, so the load runs later on that
        // same thread, and that thread must have a Looper. If loading throws, the error is only
        // printed and no selection event is emitted.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap photoData = cacheFactory.loadBitmap(photo.getId(), UnsplashConstants.CONTENT_DIRECTORY_NAME, ImageFileSaver.ImageFormat.JPG);
                    selectedPhoto.postValue(new POJOUnsplashPhoto(photo, photoData, photo.getId()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void fetchPhotoFromServer(final UnsplashPhoto photo, int index) {
        // The index is carried inside DownloadProgress, so every progress update, and the
        // save-failure report below, can be matched to the item that started it.
        Thread thread = new Thread(new UnsplashDownloadThread(new DownloadDataProvider(photo, index), new UnsplashDownloadThread.DownloadCallback() {
            @Override
            public void onDownloadCompleted(final Bitmap downloadedImage, final DownloadProgress progress) {
                // These callbacks run on the download thread, so LiveData is updated with
                // postValue and not setValue.
                downloadProgress.postValue(progress);
                try {
                    cacheFactory.saveBitmap(downloadedImage, progress.getPhoto().getId(), UnsplashConstants.CONTENT_DIRECTORY_NAME, ImageFileSaver.ImageFormat.JPG);
                    // This is a reference check. If another photo was selected while this one was
                    // downloading, the file is still cached but no selection is emitted.
                    if (lastSelectedPhoto == progress.getPhoto()) {
                        // setValue must run on the main thread, so the emission is posted to the
                        // main Looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                selectedPhoto.setValue(new POJOUnsplashPhoto(progress.getPhoto(), downloadedImage, progress.getPhoto().getId()));
                            }
                        });
                    }
                } catch (Exception ex) {
                    // If saving fails, a Not_downloaded progress with value 0 is posted, so
                    // observers can reset that item even though the download itself finished.
                    downloadProgress.postValue(new DownloadProgress(progress.getPhoto(), 0, progress.getIndex(), UnsplashStatus.Not_downloaded));
                    ex.printStackTrace();
                }
            }

            @Override
            public void onDownloadFailed(DownloadProgress progress) {
                downloadProgress.postValue(progress);
            }

            @Override
            public void onDownloadProgress(DownloadProgress progress) {
                downloadProgress.postValue(progress);
            }

            @Override
            public void onThumbDownloaded(Bitmap thumb, DownloadProgress progress) {
                try {
                    // Thumbnails go to THUMB_DIRECTORY_NAME under the same id. A failed save is
                    // only printed, and no progress is sent for it.
                    cacheFactory.saveBitmap(thumb, progress.getPhoto().getId(), UnsplashConstants.THUMB_DIRECTORY_NAME, ImageFileSaver.ImageFormat.JPG);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }));
        thread.start();
    }

    public UnsplashPhoto getLastSelectedPhoto() {return lastSelectedPhoto;}

    public MutableLiveData<DownloadProgress> getObservableProgress() {
        return downloadProgress;
    }

    public MutableLiveData<POJOUnsplashPhoto> getObservableSelectedPhoto() {return selectedPhoto;}

    public @NotNull UnsplashStatus getStatus(@NotNull String id){
        return checkStatus(id);
    }

    /**
     * A Downloading status matches neither branch, so only lastSelectedPhoto changes. If that
     * photo's download is still running, its completion will then pass the reference check and
     * emit.
     */
    public void selectUnsplashPhoto(@NotNull UnsplashPhoto photo, @NotNull UnsplashStatus photoStatus, int index) {
        this.lastSelectedPhoto = photo;

        if (photoStatus == UnsplashStatus.Downloaded) {
            fetchPhotoFromCache(photo);
        } else if (photoStatus == UnsplashStatus.Not_downloaded) {
            fetchPhotoFromServer(photo, index);
        }
    }

    /**
     * Changing this while a download is running stops that download's result from being emitted,
     * because of the reference check in onDownloadCompleted.
     */
    public void setLastSelectedPhoto(UnsplashPhoto photo) {
        this.lastSelectedPhoto = photo;
    }

    /**
     * This is a non-static inner class, so every instance keeps a reference to the repository that
     * created it.
     */
    public class POJOUnsplashPhoto {
        public UnsplashPhoto photo;
        public Bitmap photo_bitmap = null;
        public String id;

        public POJOUnsplashPhoto(UnsplashPhoto photo, @NotNull Bitmap bitmap, String id) {
            this.photo = photo;
            this.photo_bitmap = bitmap;
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public UnsplashPhoto getPhoto() {
            return photo;
        }

        public Bitmap getPhoto_bitmap() {
            return photo_bitmap;
        }


        public void setId(String id) {
            this.id = id;
        }

        public void setPhoto(UnsplashPhoto photo) {
            this.photo = photo;
        }

        public void setPhoto_bitmap(Bitmap photo_bitmap) {
            this.photo_bitmap = photo_bitmap;
        }
    }
}
