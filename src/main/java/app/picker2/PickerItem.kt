/*
 * Wraps a file path and treats two items as equal when their paths match ignoring case.
 */
package app.picker2

import android.util.Log

class PickerItem(val path: String){
    override fun equals(other: Any?): Boolean {
        Log.d("pickerpicker", "I am called")
        if (other == null) {
            return false
        } else if (other is PickerItem) {
            val src = path.lowercase()
            val dest = other.path.lowercase()
            return src == dest
        } else {
            return super.equals(other)
        }
    }

    /**
     * Hashing the lowercased path keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int {
        return path.lowercase().hashCode()
    }
}
