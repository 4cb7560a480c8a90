package com.elnofen.pickerandroid.photopicker.presentation

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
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
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<Boolean>()
    private val message = MutableLiveData<String>()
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
                if (query.isNotEmpty()) search(query)
            }
        })
    }

    private fun search(query: String) {
        source?.let { photos.removeSource(it) }
        val factory = object : DataSource.Factory<Int, UnsplashPhoto>() {
            override fun create(): DataSource<Int, UnsplashPhoto> =
                SearchPhotoDataSource(networkEndpoints, query).also { dataSource ->
                    dataSource.networkState.observeForever { state ->
                        loading.value = state.status == NetworkState.Status.RUNNING
                        if (state.status == NetworkState.Status.FAILED) {
                            error.value = true
                            state.message?.let { message.value = it }
                        }
                    }
                }
        }
        val config = PagedList.Config.Builder().setPageSize(PAGE_SIZE).setInitialLoadSizeHint(PAGE_SIZE).build()
        source = LivePagedListBuilder(factory, config).build().also { live ->
            photos.addSource(live) { photos.value = it }
        }
    }

    companion object {
        const val PAGE_SIZE = 30
    }
}
