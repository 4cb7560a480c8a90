/*
 * Saves the bitmap held in the shared capture state as soon as the fragment is created. It then
 * pops the camera entries off the parent back stack and reports a one-element path list to the
 * callback.
 */
package app.camera.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.media.CaptureStateHolder
import app.media.MediaUtils
import app.picker2.SelectionCallback

/**
 * After a capture: saves the photo the camera left in the capture state, closes the camera and
 * hands the saved path to the picker's callback.
 */
class PreviewFragments : Fragment() {

    lateinit var pickerCallback: SelectionCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bitmap = CaptureStateHolder.INSTANCE.captureState.captureBitmap
        val paths = arrayListOf(MediaUtils.savePhoto(bitmap, requireContext()))
        parentFragmentManager.popBackStack("CAMERA_FRAGMENT", androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        pickerCallback.onImagesSelected(paths)
    }

    companion object {
        /**
         * This is the only place pickerCallback is set, and onCreate reads it.
         */
        fun create(pickerCallback: SelectionCallback): Fragment = PreviewFragments().apply {
            this.pickerCallback = pickerCallback
        }
    }
}
