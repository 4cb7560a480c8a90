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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * A page keyed data source that fetches data from search endpoint of the Unsplash API.
 */
@Metadata(bv = {1, 0, 3}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010\u0016\u001a\u00020\u0015\u0012\u0006\u0010\u0011\u001a\u00020\u0010\u00a2\u0006\u0004\b\u001e\u0010\u001fJ1\u0010\t\u001a\u00020\b2\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u00022\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00060\u0005H\u0016\u00a2\u0006\u0004\b\t\u0010\nJ1\u0010\u000b\u001a\u00020\b2\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\u00022\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00060\u0005H\u0016\u00a2\u0006\u0004\b\u000b\u0010\nJ1\u0010\u000e\u001a\u00020\b2\f\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00030\f2\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00060\rH\u0016\u00a2\u0006\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0011\u001a\u00020\u00108\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\u0012R\u0018\u0010\u0013\u001a\u0004\u0018\u00010\u00038\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0013\u0010\u0014R\u0016\u0010\u0016\u001a\u00020\u00158\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\u0017R\u001f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u00190\u00188\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u001a\u0010\u001b\u001a\u0004\b\u001c\u0010\u001d\u00a8\u0006 "}, d2 = {"Lcom/elnofen/pickerandroid/photopicker/domain/SearchPhotoDataSource;", "Lb/a0/h;", "Landroidx/paging/PageKeyedDataSource$LoadParams;", "", "params", "Landroidx/paging/PageKeyedDataSource$LoadCallback;", "Lcom/elnofen/pickerandroid/photopicker/data/UnsplashPhoto;", "callback", "", "loadAfter", "(Landroidx/paging/PageKeyedDataSource$LoadParams;Landroidx/paging/PageKeyedDataSource$LoadCallback;)V", "loadBefore", "Landroidx/paging/PageKeyedDataSource$LoadInitialParams;", "Landroidx/paging/PageKeyedDataSource$LoadInitialCallback;", "loadInitial", "(Landroidx/paging/PageKeyedDataSource$LoadInitialParams;Landroidx/paging/PageKeyedDataSource$LoadInitialCallback;)V", "", "criteria", "Ljava/lang/String;", "lastPage", "Ljava/lang/Integer;", "Lcom/elnofen/pickerandroid/photopicker/data/NetworkEndpoints;", "networkEndpoints", "Lcom/elnofen/pickerandroid/photopicker/data/NetworkEndpoints;", "Landroidx/lifecycle/MutableLiveData;", "Lcom/elnofen/pickerandroid/photopicker/domain/NetworkState;", "networkState", "Landroidx/lifecycle/MutableLiveData;", "getNetworkState", "()Landroidx/lifecycle/MutableLiveData;", "<init>", "(Lcom/elnofen/pickerandroid/photopicker/data/NetworkEndpoints;Ljava/lang/String;)V", "photopicker_release"}, k = 1, mv = {1, 1, 15})
public final class SearchPhotoDataSource extends PageKeyedDataSource<Integer, UnsplashPhoto> {
    public Integer lastPage;
    public final String criteria;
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
        networkEndpoints.searchPhotos(unsplashPhotoPicker.getAccessKey(), this.criteria, 1, params.requestedLoadSize).subscribe(new Observer<Response<SearchResponse>>() {
            public void onSubscribe(@Nullable Disposable _disposable) {
            }

            public void onNext(@Nullable Response<SearchResponse> searchResponse) {
                List<UnsplashPhoto> results  = null;
                String errorMessage  = null;

                if (searchResponse!=null&&searchResponse.isSuccessful()) {
                    // the last page is derived from the total count header and the requested page size, counting a last partial page
                    SearchPhotoDataSource.this.lastPage= searchResponse.headers().get("x-total")!=null ? (Integer.parseInt(searchResponse.headers().get("x-total")) + params.requestedLoadSize - 1) / params.requestedLoadSize : null;
                    PageKeyedDataSource.LoadInitialCallback<Integer, UnsplashPhoto> initialCallback=callback;
                    SearchResponse mSR= searchResponse.body();

                    if (mSR!=null){
                        results =mSR.getResults();
                    }

                    if (results==null){
                        Intrinsics.throwNpe();
                    }

                   initialCallback.onResult(results, null, Intrinsics.areEqual(1, SearchPhotoDataSource.this.lastPage) ? null : 2);
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.getSUCCESS());

                } else {
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.error(searchResponse!=null ? searchResponse.message()  : errorMessage));
                }
            }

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
        Object key = params.key;

        Intrinsics.checkNotNullExpressionValue(key, "params.key");
        networkEndpoints.searchPhotos(accessKey, criteria, ((Number)key).intValue(), params.requestedLoadSize).subscribe(new Observer<Response<SearchResponse>>() {
            public void onSubscribe(@Nullable Disposable _disposable) {
            }

            public void onNext(@Nullable Response<SearchResponse> searchResponse) {
                List<UnsplashPhoto> results  = null;
                String errorMessage=null;

                if (searchResponse!=null&&searchResponse.isSuccessful()) {
                    Integer nextPage = Intrinsics.areEqual(params.key, SearchPhotoDataSource.this.lastPage) ? null : ((Number)params.key).intValue() + 1;
                    PageKeyedDataSource.LoadCallback<Integer, UnsplashPhoto> pageCallback = callback;

                    SearchResponse searchResponse2 =searchResponse.body();

                    if (searchResponse2!=null){
                        results=searchResponse2.getResults();
                    }

                    if (results==null){
                        Intrinsics.throwNpe();
                    }
                    pageCallback.onResult(results, nextPage);
                    SearchPhotoDataSource.this.getNetworkState().postValue(NetworkState.Companion.getSUCCESS());

                } else {
                    MutableLiveData<NetworkState> state = SearchPhotoDataSource.this.getNetworkState();
                    NetworkState.Companion companion = NetworkState.Companion;

                    if (searchResponse!=null){
                        errorMessage=searchResponse.message();
                    }
                    state.postValue(companion.error(errorMessage));
                }
            }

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
