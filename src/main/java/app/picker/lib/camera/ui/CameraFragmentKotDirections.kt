/*
 * Builds the navigation action to the preview, which takes no arguments. The private constructor
 * leaves the companion's factory as the only entry point.
 */
package app.picker.lib.camera.ui

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cyvolix.belbenor.R

/**
 * The camera page's actions in the picker's navigation graph.
 */
class CameraFragmentKotDirections private constructor() {
    companion object {
        fun actionToPreview(): NavDirections = ActionOnlyNavDirections(R.id.action_to_preview)
    }
}
