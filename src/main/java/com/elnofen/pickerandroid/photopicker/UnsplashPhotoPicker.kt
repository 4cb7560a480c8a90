/*
 * Reads the Unsplash base address and access key from resources on the object's first use; both
 * stay replaceable at run time.
 */
package com.elnofen.pickerandroid.photopicker

import com.cyvolix.belbenor.EraserApplication
import com.cyvolix.belbenor.R

/**
 * The Unsplash API's settings: its base address and the app's access key, both from the app's
 * resources.
 */
object UnsplashPhotoPicker {
    var baseUrl: String = EraserApplication.getAppContext().getString(R.string.unsplash_base_url)
    var accessKey: String = EraserApplication.getAppContext().getString(R.string.unsplash_access_key)
}
