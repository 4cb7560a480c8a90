package app.util2

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import b.s.b.a.b_2
import o.b.a.a_2
import o.b.a.c_2
import o.b.a.d_2

/**
 * Animates the height changes of the bottom sheet.
 */
object SheetAnimator {

    fun applyToDialog(dialog: Dialog) {
        val sheet = a_2.d.a(dialog)

        d_2.a.a(sheet, { sheetState -> animateHeight(sheet, sheetState) })

        sheet.i {
            // Stop any in-progress animations.
            currentAnimator.cancel()
            // Removing the listeners means the cancelled animator keeps no reference to this
            // sheet's view.
            currentAnimator.removeAllUpdateListeners()
        }
    }

    /**
     * Shared by every dialog because this is an object, so starting one sheet's animation cancels
     * any other's. The empty initial animator lets cancel run before any animation exists.
     */
    private var currentAnimator: ValueAnimator = ObjectAnimator()

    private fun animateHeight(sheet: a_2, sheetState: c_2) {
        val view = sheet.f()

        // Set the view to the starting height before the animation.
        setViewHeight(view, sheetState.g())

        // Cancel any running animation.
        currentAnimator.cancel()

        // Animate the height changes.
        currentAnimator = ValueAnimator.ofInt(sheetState.g(), sheetState.f()).apply {
            interpolator = b_2()
            duration = 400L
            addUpdateListener { valueAnimator ->
                val value = valueAnimator.animatedValue as Int
                // Apply the animated height to the view.
                setViewHeight(view, value)
            }
            start()
        }
    }

    /** Updates the specified view to the specified height.  */
    private fun setViewHeight(view: View, height: Int) {
        val layoutParams = view.layoutParams
        // Reassigning layoutParams makes the view lay out again. Changing the field alone does not
        // apply the new height.
        layoutParams.height = height
        view.layoutParams = layoutParams
    }
}
