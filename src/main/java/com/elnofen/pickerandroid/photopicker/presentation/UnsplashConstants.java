package com.elnofen.pickerandroid.photopicker.presentation;

/**
 * Cache directory names; photos and thumbnails stay apart, so one id can have both files.
 */
public class UnsplashConstants {
    /** The name of the directory of the photo contents. */
    public static final String CONTENT_DIRECTORY_NAME = "background_contents";

    /** The name of the directory of the photo thumbnails. */
    public static final String THUMB_DIRECTORY_NAME = "background_thumbs";
}
