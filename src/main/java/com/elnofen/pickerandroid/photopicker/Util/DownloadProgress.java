/*
 * Mutable record of one photo's download state: the photo, an int progress, an int index and a
 * status from UnsplashPhotoRepository.UnsplashStatus. The constructor sets all four fields. Each
 * field has a plain getter and setter, and none of them checks ranges or nulls.
 */
package com.elnofen.pickerandroid.photopicker.Util;

import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;
import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPhotoRepository;

public class DownloadProgress {
    public UnsplashPhoto photo;
    public int progress;
    public int index;
    public UnsplashPhotoRepository.UnsplashStatus status;

    public DownloadProgress(UnsplashPhoto photo, int progress, int index,UnsplashPhotoRepository.UnsplashStatus status) {
        this.photo = photo;
        this.progress = progress;
        this.index = index;
        this.status=status;
    }

    public UnsplashPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(UnsplashPhoto photo) {
        this.photo = photo;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public UnsplashPhotoRepository.UnsplashStatus getStatus() {
        return status;
    }

    public void setStatus(UnsplashPhotoRepository.UnsplashStatus status) {
        this.status = status;
    }
}
