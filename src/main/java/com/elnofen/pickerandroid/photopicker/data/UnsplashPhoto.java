/*
 * Carries one search result: the grid shows the thumb address and compares photos by id.
 */
package com.elnofen.pickerandroid.photopicker.data;

import java.io.Serializable;

/**
 * A photo of the Unsplash API: its id and the addresses of its sizes.
 */
public class UnsplashPhoto implements Serializable {

    private String id;
    private UnsplashUrls urls;

    public String getId() {
        return id;
    }

    public UnsplashUrls getUrls() {
        return urls;
    }

    /**
     * Serializable as well, since the outer photo holds it in a field and is serialized whole.
     */
    public static class UnsplashUrls implements Serializable {
        private String regular;
        private String thumb;

        public String getRegular() {
            return regular;
        }

        public String getThumb() {
            return thumb;
        }
    }
}
