/*
 * Supplies a ViewModelProvider.Factory for the photo picker. Whenever asked, it builds a Retrofit
 * client on UnsplashPhotoPicker.baseUrl with Gson conversion and RxJava2 call adapters, and hands
 * the resulting endpoints to a new UnsplashPickerViewModel.
 */
package com.elnofen.pickerandroid.photopicker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elnofen.pickerandroid.photopicker.data.NetworkEndpoints
import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPickerViewModel
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the picker's view model on the Unsplash API's endpoints.
 */
object Injector {
    fun createPickerViewModelFactory(): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A new Retrofit instance is built for each view model created, rather than shared
            // between them.
            val endpoints = Retrofit.Builder()
                .baseUrl(UnsplashPhotoPicker.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NetworkEndpoints::class.java)
            return UnsplashPickerViewModel(endpoints) as T
        }
    }
}
