/*
 * Moves a picker screen's two required navigation arguments, a PickerInfo and an ImageFormatClass,
 * into and out of a Bundle. toBundle stores each one under the keys "picker_info" and "format", as
 * Parcelable or Serializable depending on which interface its class implements. fromBundle reads
 * the same keys and throws if either is missing, null, or of a type that is neither. The key
 * strings must match in both methods.
 */
package app.picker2

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lantanor.kgspicker.builder.ImageFormatClass
import com.lantanor.kgspicker.builder.PickerInfo
import java.io.Serializable

data class PickerFragmentArgs(
  val pickerInfo: PickerInfo,
  val format: ImageFormatClass
) : NavArgs {
  /**
   * Parcelable is checked first, so a type that implements both is stored as Parcelable. The
   * checks test the declared classes, so every call takes the same branch. Neither interface means
   * UnsupportedOperationException.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(PickerInfo::class.java)) {
      result.putParcelable("picker_info", this.pickerInfo as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(PickerInfo::class.java)) {
      result.putSerializable("picker_info", this.pickerInfo as Serializable)
    } else {
      throw UnsupportedOperationException(PickerInfo::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(ImageFormatClass::class.java)) {
      result.putParcelable("format", this.format as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(ImageFormatClass::class.java)) {
      result.putSerializable("format", this.format as Serializable)
    } else {
      throw UnsupportedOperationException(ImageFormatClass::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PickerFragmentArgs {
      // Setting the class loader lets the Bundle rebuild the custom Parcelable or Serializable
      // classes when it reads them.
      bundle.classLoader = PickerFragmentArgs::class.java.classLoader
      val __picker_info : PickerInfo?
      if (bundle.containsKey("picker_info")) {
        if (Parcelable::class.java.isAssignableFrom(PickerInfo::class.java) ||
            Serializable::class.java.isAssignableFrom(PickerInfo::class.java)) {
          // get returns the value in whichever form it was stored. A value of another type under
          // this key fails the cast with ClassCastException.
          __picker_info = bundle.get("picker_info") as PickerInfo?
        } else {
          throw UnsupportedOperationException(PickerInfo::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected here, apart from the missing-key case
        // below.
        if (__picker_info == null) {
          throw IllegalArgumentException("Argument \"picker_info\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"picker_info\" is missing and does not have an android:defaultValue")
      }
      val __format : ImageFormatClass?
      if (bundle.containsKey("format")) {
        if (Parcelable::class.java.isAssignableFrom(ImageFormatClass::class.java) ||
            Serializable::class.java.isAssignableFrom(ImageFormatClass::class.java)) {
          __format = bundle.get("format") as ImageFormatClass?
        } else {
          throw UnsupportedOperationException(ImageFormatClass::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__format == null) {
          throw IllegalArgumentException("Argument \"format\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"format\" is missing and does not have an android:defaultValue")
      }
      // Both values are non-null here, since every null path threw above.
      return PickerFragmentArgs(__picker_info, __format)
    }
  }
}
