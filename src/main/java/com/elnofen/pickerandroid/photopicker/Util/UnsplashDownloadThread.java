/*
 * Downloads one photo's thumbnail and regular-size image, reports combined byte progress to a
 * caller-supplied callback, then hands back both decoded bitmaps. The photo and its list index
 * come from a DownloadDataProvider. Every callback event carries them in a new DownloadProgress,
 * together with a percentage and a status. As a Runnable it does all network work on whatever
 * thread runs it, and it invokes each callback on that same thread.
 */
package com.elnofen.pickerandroid.photopicker.Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPhotoRepository;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class UnsplashDownloadThread implements Runnable{

    /**
     * Supplies the photo whose two URLs are fetched and the index echoed back in every progress
     * report.
     */
    public DownloadDataProvider downloadDataProvider;
    /**
     * Receives progress, completion and failure events; run calls it directly, so any move to the
     * UI thread is left to the implementation.
     */
    public DownloadCallback downloadCallback;

    public UnsplashDownloadThread(DownloadDataProvider downloadDataProvider,DownloadCallback downloadCallback) {
        this.downloadDataProvider = downloadDataProvider;
        this.downloadCallback = downloadCallback;
    }


    /**
     * Events arrive in this order: one 0% report, one report per buffer read, then completion and
     * thumbnail events at 100%. If anything inside the try throws, a failure event is sent
     * instead. Both connections are opened before any data is read.
     */
    @Override
    public void run() {
        String url_Regular=downloadDataProvider.getPhoto().getUrls().getRegular();
        String url_Thumb=downloadDataProvider.getPhoto().getUrls().getThumb();

        int count;
        try {

                    URL regularUrl = new URL(url_Regular);
                    URL thumbUrl=new URL(url_Thumb);
                    URLConnection regularConnection = regularUrl.openConnection();
                    URLConnection thumbConnection = thumbUrl.openConnection();
                    regularConnection.connect();
                    thumbConnection.connect();

                    // Progress is measured against the sum of both response sizes, so the two
                    // downloads share one percentage scale.
                    int lengthOfFile = regularConnection.getContentLength()+thumbConnection.getContentLength();

                    downloadCallback.onDownloadProgress(new DownloadProgress(downloadDataProvider.getPhoto(),0,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Downloading));

                    // download the file
                    InputStream input = new BufferedInputStream(regularUrl.openStream(),
                            8192);

                    ByteArrayOutputStream array=new ByteArrayOutputStream();
                    InputStream input_thumb = new BufferedInputStream(thumbUrl.openStream(), 8192);
                    ByteArrayOutputStream array_thumb=new ByteArrayOutputStream();


                    byte data[] = new byte[1024];

                    long total = 0;

                    // The thumbnail is read first, and total keeps growing through the regular
                    // image. For a 20000-byte thumbnail and a 180000-byte image, progress reaches
                    // 10 after this loop and 100 after the next.
                    while ((count = input_thumb.read(data)) != -1) {
                        total += count;
                        array_thumb.write(data, 0, count);
                        // The cast binds to total * 100 before the division, so 500 bytes out of
                        // 2000 gives 50000 / 2000 = 25.
                        int progress=(int) (total * 100) / lengthOfFile;
                        downloadCallback.onDownloadProgress(new DownloadProgress(downloadDataProvider.getPhoto(),progress,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Downloading));
                    }

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        array.write(data, 0, count);
                        int progress=(int) (total * 100) / lengthOfFile;
                        downloadCallback.onDownloadProgress(new DownloadProgress(downloadDataProvider.getPhoto(),progress,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Downloading));

                    }

                    byte final_image[] = array.toByteArray();
                    byte final_thumb[] = array_thumb.toByteArray();

                    // Decoding starts only after both streams are fully buffered in memory;
                    // BitmapFactory returns null for bytes it cannot decode, and that null is
                    // passed on.
                    Bitmap bitmapImage=BitmapFactory.decodeByteArray(final_image, 0, final_image.length);
                    Bitmap bitmapImage_thumb=BitmapFactory.decodeByteArray(final_thumb, 0, final_thumb.length);
                    // The full image is reported before the thumbnail, both with status Downloaded
                    // at 100%.
                    downloadCallback.onDownloadCompleted(bitmapImage,new DownloadProgress(downloadDataProvider.getPhoto(),100,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Downloaded));
                    downloadCallback.onThumbDownloaded(bitmapImage_thumb,new DownloadProgress(downloadDataProvider.getPhoto(),100,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Downloaded));


                    // flushing output
                    array.flush();

                    // closing streams
                    array.close();
                    input.close();

                    Log.d("picker_unsplash_debug", "run: "+lengthOfFile+" "+url_Regular);

                } catch (IOException e) {

                    // Any I/O failure, including a malformed URL or a dropped connection, reports
                    // progress 0 and Not_downloaded, even after earlier progress events.
                    Log.d("picker_unsplash_debug", "run: "+e.getMessage());
                    downloadCallback.onDownloadFailed(new DownloadProgress(downloadDataProvider.getPhoto(),0,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Not_downloaded));
                    e.printStackTrace();
                }catch (Exception e){
            downloadCallback.onDownloadFailed(new DownloadProgress(downloadDataProvider.getPhoto(),0,downloadDataProvider.getIndex(),UnsplashPhotoRepository.UnsplashStatus.Not_downloaded));
            Log.d("picker_unsplash_debug", "run: "+e.getMessage());
        }

    }

    /**
     * Every method receives the photo, index and status in its DownloadProgress, so one callback
     * can tell downloads apart by index.
     */
    public interface DownloadCallback{

        void onDownloadProgress(DownloadProgress downloadProgress);
        void onDownloadCompleted(Bitmap bitmap,DownloadProgress downloadProgress);
        void onDownloadFailed(DownloadProgress downloadProgress);
        void onThumbDownloaded(Bitmap bitmap,DownloadProgress downloadProgress);
    }
}
