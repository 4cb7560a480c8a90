/*
 * Holds the photo list of one search page; it stays null if the reply had none.
 */
package com.elnofen.pickerandroid.photopicker.data;

import java.util.List;

/**
 * One page of a photo search.
 */
public class SearchResponse {
    private List<UnsplashPhoto> results;

    public List<UnsplashPhoto> getResults() {
        return results;
    }
}
