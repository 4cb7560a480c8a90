/*
 * Lets the host react to a chosen Unsplash photo and to focus changes of the search field.
 */
package com.elnofen.pickerandroid.photopicker.presentation;

import android.view.View;

/**
 * Told of the photo chosen in the Unsplash grid and of taps on its search field.
 */
public interface OnPhotoSelectedListener {
    void onPhotoSelected(UnsplashPhotoRepository.POJOUnsplashPhoto photo);

    void onSearchClick(boolean hasFocus, View view);
}
