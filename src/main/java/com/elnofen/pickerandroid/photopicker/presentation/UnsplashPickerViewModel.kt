/*
 * Turns search-field edits into paged Unsplash searches and exposes the results and request states
 * as LiveData. Each non-blank edit builds a new data source factory and paged LiveData, and the
 * photos mediator swaps from the previous search's pages to the new ones. Every data source the
 * factory creates is posted to dataSource. The network state and the loading, error and message
 * LiveData all follow whichever source is newest.
 */
package com.elnofen.pickerandroid.photopicker.presentation

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.paging.DataSource
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.elnofen.pickerandroid.photopicker.data.NetworkEndpoints
import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto
import com.elnofen.pickerandroid.photopicker.domain.NetworkState
import com.elnofen.pickerandroid.photopicker.domain.SearchPhotoDataSource

/**
 * Searches Unsplash for the words typed in the search field and pages through the photos found.
 */
class UnsplashPickerViewModel(private val networkEndpoints: NetworkEndpoints) : ViewModel() {

    private val photos = MediatorLiveData<PagedList<UnsplashPhoto>>()
    private val dataSource = MutableLiveData<SearchPhotoDataSource>()
    /**
     * switchMap drops the old source's state when a new source arrives, so only the latest search
     * drives the flags below.
     */
    private val networkState = Transformations.switchMap(dataSource) { it.networkState }
    private val loading = Transformations.map(networkState) { it.status == NetworkState.Status.RUNNING }
    private val error = MediatorLiveData<Boolean>().apply {
        // Only failures write a value; loading and success leave it as it was.
        addSource(networkState) { if (it.status == NetworkState.Status.FAILED) value = true }
    }
    private val message = MediatorLiveData<String>().apply {
        // A failure without a message writes nothing, so the last message stays.
        addSource(networkState) { state -> if (state.status == NetworkState.Status.FAILED) state.message?.let { value = it } }
    }
    private var source: LiveData<PagedList<UnsplashPhoto>>? = null

    fun getPhotosLiveData(): LiveData<PagedList<UnsplashPhoto>> = photos
    fun getLoadingLiveData(): LiveData<Boolean> = loading
    fun getErrorLiveData(): LiveData<Boolean> = error
    fun getMessageLiveData(): LiveData<String> = message

    fun bindSearch(searchField: EditText) {
        searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val query = s.toString().trim()
                // A blank or all-space text starts no search, so the earlier results stay on
                // screen.
                if (query.isNotEmpty()) search(query)
            }
        })
    }

    private fun search(query: String) {
        // The old source is removed first so a page still arriving for the old query cannot
        // overwrite the new list.
        source?.let { photos.removeSource(it) }
        val factory = object : DataSource.Factory<Int, UnsplashPhoto>() {
            override fun create(): DataSource<Int, UnsplashPhoto> =
                SearchPhotoDataSource(networkEndpoints, query).also { dataSource.postValue(it) }
        }
        // The initial load hint defaults to three pages; setting it to PAGE_SIZE makes the first
        // request ask for 30 photos, like every later one.
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE).build()
        source = LivePagedListBuilder(factory, config).build().also { live ->
            photos.addSource(live) { photos.value = it }
        }
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
