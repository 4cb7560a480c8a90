/*
 * Downloads a whole file from Firebase Storage into memory and reports through a DownloadCallback.
 * The request path is resolved as a storage URL, then a metadata lookup and the byte download run
 * side by side: the metadata supplies the size for a 0 percent progress record, and the bytes
 * arrive in one success with a 100 percent record. setRequest must be called before start.
 */
package app.download;

import android.util.Log;

import androidx.annotation.NonNull;

import app.sticker2.DownloadDataProvider2;
import app.sticker2.FileRecord;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;

public class StorageDownloader implements Downloader {

    private DownloadDataProvider2 request;
    private FirebaseStorage storage;
    /**
     * Holds the size from metadata so a failure record can carry it; it stays 0 if the download
     * fails before the metadata arrives.
     */
    private long totalBytes=0;
    private StorageReference reference;

    private DownloadCallback<? super byte[]> callback;

    public StorageDownloader(DownloadCallback<byte[]> callback){
        this.callback=callback;
    }
    @Override
    public void setRequest(DownloadDataProvider2 request) {
        this.request=request;
    }

    @Override
    public void start() {
        final String path = request.getPath();
        storage = FirebaseStorage.getInstance();
        try{
            reference = storage.getReferenceFromUrl(path);
        } catch (Exception e) {
            Log.d("dev_debug", "downloadNeonDatabase: "+e.getMessage());
            return;
        }
        // No order is set between these two tasks, so the 0 percent record may arrive after the
        // bytes.
        reference.getMetadata().addOnSuccessListener(new OnSuccessListener<StorageMetadata>() {
            @Override
            public void onSuccess(StorageMetadata storageMetadata) {
                totalBytes=storageMetadata.getSizeBytes();
                callback.onProgress(new FileRecord(request.getFileName(),storageMetadata.getSizeBytes(),0,request.getIdentifier()));
            }
        });
        // The limit is 1024 * 1024 = 1,048,576 bytes; a larger file makes the task fail and reach
        // onFailure.
        reference.getBytes(1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                FileRecord record=new FileRecord(request.getFileName(), bytes.length,100, request.getIdentifier());
                callback.onProgress(record);
                callback.onSuccess(bytes,record);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d("dev_debug", "onFailure: ");
                callback.onFailure(e,new FileRecord(request.getFileName(),totalBytes,0, request.getIdentifier()));
            }
        });
    }
}
