package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;

import e.h.b.a.r.h_2;
import e.h.h.k0.q_2;
import e.h.h.k0.r_2;

public class StorageDownloader implements Downloader {

    private DownloadDataProvider2 request;
    private e.h.h.k0.g_2 storage;
    /**
     * Used by the failure record; stays 0 if the failure arrives before the metadata.
     */
    private long totalBytes=0;
    private r_2 task;

    private DownloadCallback<? super byte[]> callback;

    public StorageDownloader(DownloadCallback<byte[]> callback){
        this.callback=callback;
    }
    @Override
    public void setRequest(DownloadDataProvider2 request) {
        this.request=request;
    }

    @Override
    public void start3() {
        final String path = request.getPath();
        storage = e.h.h.k0.g_2.d();
        try{
            // An exception here is only logged; no callback is made.
            task = storage.o(path);
        } catch (Exception e) {
            Log.d("dev_debug", "downloadNeonDatabase: "+e.getMessage());
            return;
        }
        // The 0% progress is sent when the metadata arrives, independently of the download below,
        // so it may come after success.
        task.t().k(new h_2<q_2>() {
            @Override
            public void a(q_2 storageMetadata) {
                totalBytes=storageMetadata.L();
                callback.onProgress(new FileRecord(request.getFileName(),storageMetadata.L(),0,request.getIdentifier()));
            }
        });
        // 1024 * 1024 = 1,048,576. Success reports the received byte count at 100%, calling
        // onProgress before onSuccess.
        task.n(1024 * 1024).k(new h_2<byte[]>() {
            @Override
            public void a(byte[] bytes) {
                FileRecord record2=new FileRecord(request.getFileName(), bytes.length,100, request.getIdentifier());
                callback.onProgress(record2);
                callback.onSuccess(bytes,record2);
            }
        }).h(new e.h.b.a.r.g_2() {
            @Override
            public void c(@NonNull Exception e) {
                Log.d("dev_debug", "onFailure: ");
                callback.onFailure(e,new FileRecord(request.getFileName(),totalBytes,0, request.getIdentifier()));
            }
        });
    }
}
