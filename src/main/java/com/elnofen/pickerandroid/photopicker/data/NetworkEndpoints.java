/*
 * Declares the single Retrofit call for the photo search; the key, the search words, the page
 * number and the page size all travel as query parameters.
 */
package com.elnofen.pickerandroid.photopicker.data;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Unsplash API's photo search.
 */
public interface NetworkEndpoints {
    @GET("search/photos")
    Observable<Response<SearchResponse>> searchPhotos(@Query("client_id") String clientId, @Query("query") String criteria,
                                                      @Query("page") int page, @Query("per_page") int pageSize);
}
