/*
 * Plain mutable holder pairing an UnsplashPhoto with an int index, with a getter and setter for
 * each and no other logic.
 */
package com.elnofen.pickerandroid.photopicker.Util;

import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;

public class DownloadDataProvider {
    public UnsplashPhoto photo;
    public int index;

    public DownloadDataProvider(UnsplashPhoto photo, int index) {
        this.photo = photo;
        this.index = index;
    }

    public UnsplashPhoto getPhoto() {
        return photo;
    }

    public void setPhoto(UnsplashPhoto photo) {
        this.photo = photo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
