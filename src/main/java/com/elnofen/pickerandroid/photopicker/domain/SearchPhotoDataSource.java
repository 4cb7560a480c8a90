/*
 * Feeds the Paging library with Unsplash search results page by page, using 1-based page numbers
 * as keys. loadInitial requests page 1, derives the last page number from the total-count header
 * and stores it in lastPage. loadAfter then requests each following key and compares it with
 * lastPage to decide whether another page exists. Both loads post LOADING to networkState before
 * the request and SUCCESS or an error state afterwards.
 */
package com.elnofen.pickerandroid.photopicker.domain;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.PageKeyedDataSource;

import com.elnofen.pickerandroid.photopicker.UnsplashPhotoPicker;
import com.elnofen.pickerandroid.photopicker.data.NetworkEndpoints;
import com.elnofen.pickerandroid.photopicker.data.SearchResponse;
import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * A page keyed data source that fetches data from search endpoint of the Unsplash API.
 */
public final class SearchPhotoDataSource extends PageKeyedDataSource<Integer, UnsplashPhoto> {
    /**
     * Set by loadInitial and read by every loadAfter, so the initial load must finish first. It
     * stays null when the x-total header is missing, and then every loaded page offers a next key.
     */
    public Integer lastPage;
    /**
     * The search query sent unchanged with every page request.
     */
    public final String criteria;
    /**
     * Observers see LOADING, then SUCCESS or an error carrying a message, once per page request.
     * postValue lets this be updated from whichever thread delivers the response.
     */
    @NotNull
    public final MutableLiveData<NetworkState> networkState;
    public final NetworkEndpoints networkEndpoints;

    public SearchPhotoDataSource(@NotNull NetworkEndpoints networkEndpoints, @NotNull String criteria) {
        super();
        Intrinsics.checkNotNullParameter(networkEndpoints, "networkEndpoints");
        Intrinsics.checkNotNullParameter(criteria, "criteria");
        this.networkEndpoints = networkEndpoints;
        this.criteria = criteria;
        this.networkState = new MutableLiveData<>();
    }

    @NotNull
    public final MutableLiveData<NetworkState> getNetworkState() {
        return this.networkState;
    }

    /**
     * Left empty because loadInitial passes null as the previous key, so no earlier pages exist to
     * request.
     */
    @Override
    public void loadBefore(@NotNull PageKeyedDataSource.LoadParams<Integer> params, @NotNull PageKeyedDataSource.LoadCallback<Integer, UnsplashPhoto> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void loadInitial(@NotNull final PageKeyedDataSource.LoadInitialParams<Integer> params, @NotNull final PageKeyedDataSource.LoadInitialCallback<Integer, UnsplashPhoto> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.networkState.postValue(NetworkState.Companion.getLOADING());
        NetworkEndpoints networkEndpoints  = this.networkEndpoints;
        UnsplashPhotoPicker unsplashPhotoPicker = UnsplashPhotoPicker.INSTANCE;
        // Asks for page 1 with the initial load size. The Disposable and completion are ignored;
        // only onNext and onError change state.
        networkEndpoints.searchPhotos(unsplashPhotoPicker.getAccessKey(), this.criteria, 1, params.requestedLoadSize).subscribe(new Observer<Response<SearchResponse>>() {
            public void onSubscribe(@Nullable Disposable _disposable) {
            }

            public void onNext(@Nullable Response<SearchResponse> searchResponse) {
                List<UnsplashPhoto> results  = null;
                String errorMessage  = null;

                // A null or non-2xx response goes to the else branch and becomes an error state.
                if (searchResponse!=null&&searchResponse.isSuccessful()) {
                    // the last page is derived from the total count header and the requested page size, counting a last partial page
                    SearchPhotoDataSource.this.lastPage= searchResponse.headers().get("x-total")!=null ? (Integer.parseInt(searchResponse.headers().get("x-total")) + params.requestedLoadSize - 1) / params.requestedLoadSize : null;
                    PageKeyedDataSource.LoadInitialCallback<Integer, UnsplashPhoto> initialCallback=callback;
                    SearchResponse body = searchResponse.body();

                    if (body!=null){
                        results = body.getResults();
                    }

                    // A successful response without a body or results list throws
                    // NullPointerException here instead of handing null to the Paging callback.
                    if (results==null){
                        Intrinsics.throwNpe();
                    }

                   // The previous key is null since page 1 comes first, and the next key is 2
                   // unless lastPage is 1. With x-total 95 and load size 30, lastPage is (95 + 29)
                   // / 30 = 4, so key 2 is offered. With x-total 25 it is 1, and paging stops.
                   initialCallback.onResult(results, null, Intrinsics.areEqual(1, SearchPhotoDataSource.this.lastPage) ? null : 2);
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.getSUCCESS());

                } else {
                    // errorMessage is still null here, so a null response yields an error state
                    // with a null message.
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.error(searchResponse!=null ? searchResponse.message()  : errorMessage));
                }
            }

            // Transport failures post the throwable's message, or null when there is none;
            // lastPage stays unchanged.
            public void onError(@Nullable Throwable t) {
                String message  = null;
                MutableLiveData<NetworkState> networkState = SearchPhotoDataSource.this.getNetworkState();
                NetworkState.Companion companion = NetworkState.Companion;

                if (t!=null){
                    message =t.getMessage();
                }
                networkState.postValue(companion.error(message));
            }

            public void onComplete() {
            }
        });
    }

    @Override
    public void loadAfter(@NotNull final PageKeyedDataSource.LoadParams<Integer> params, @NotNull final PageKeyedDataSource.LoadCallback<Integer, UnsplashPhoto> callback) {
        Intrinsics.checkNotNullParameter(params, "params");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.networkState.postValue(NetworkState.Companion.getLOADING());
        NetworkEndpoints networkEndpoints  = this.networkEndpoints;
        UnsplashPhotoPicker unsplashPhotoPicker = UnsplashPhotoPicker.INSTANCE;
        String accessKey = unsplashPhotoPicker.getAccessKey();
        String criteria = this.criteria;
        // The page number returned by the previous load: 2 from loadInitial, or the nextPage
        // computed below.
        Object key = params.key;

        Intrinsics.checkNotNullExpressionValue(key, "params.key");
        networkEndpoints.searchPhotos(accessKey, criteria, ((Number)key).intValue(), params.requestedLoadSize).subscribe(new Observer<Response<SearchResponse>>() {
            public void onSubscribe(@Nullable Disposable _disposable) {
            }

            public void onNext(@Nullable Response<SearchResponse> searchResponse) {
                List<UnsplashPhoto> results  = null;
                String errorMessage=null;

                if (searchResponse!=null&&searchResponse.isSuccessful()) {
                    // With lastPage 4, key 3 yields next key 4, and key 4 yields null, which tells
                    // Paging the list is complete.
                    Integer nextPage = Intrinsics.areEqual(params.key, SearchPhotoDataSource.this.lastPage) ? null : ((Number)params.key).intValue() + 1;
                    PageKeyedDataSource.LoadCallback<Integer, UnsplashPhoto> pageCallback = callback;

                    SearchResponse body = searchResponse.body();

                    if (body!=null){
                        results = body.getResults();
                    }

                    // Same rule as the initial load: a successful response with no results list
                    // throws instead of passing null.
                    if (results==null){
                        Intrinsics.throwNpe();
                    }
                    pageCallback.onResult(results, nextPage);
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.getSUCCESS());

                } else {
                    // The callback is not invoked here, so this page is not delivered; only the
                    // response message is posted.
                    MutableLiveData<NetworkState> state = SearchPhotoDataSource.this.getNetworkState();
                    NetworkState.Companion companion = NetworkState.Companion;

                    if (searchResponse!=null){
                        errorMessage=searchResponse.message();
                    }
                    state.postValue(companion.error(errorMessage));
                }
            }

            // Posts the throwable's message without invoking the Paging callback.
            public void onError(@Nullable Throwable t) {
                String message=null;
                MutableLiveData<NetworkState> networkState = SearchPhotoDataSource.this.getNetworkState();
                NetworkState.Companion companion = NetworkState.Companion;

                if (t!=null){
                    message =t.getMessage();
                }
                networkState.postValue(companion.error(message));
            }

            public void onComplete() {
            }
        });
    }
}
