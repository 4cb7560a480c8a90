/*
 * Shows a grid of PickerItem images in a RecyclerView, with square cells sized from the screen
 * width. onCreateViewHolder inflates and sizes each cell. onBindViewHolder passes the item to
 * ImageViewHolder.bind, which reads selection state from selectionListener, shows or hides the
 * indicator, and loads the picture in the background. A tap reports the cell's position to the
 * listener and asks the adapter to rebind that cell, so bind runs again and redraws the indicator.
 * Holders keep only a weak reference to the adapter.
 */
package app.picker2

import android.app.Activity
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.cyvolix.belbenor.R
import app.image.AppHelper
import app.image.ImageUtils
import media.cache.ImageScanner
import com.makeramen.roundedimageview.RoundedImageView
import com.bumptech.glide.Glide
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class PickerAdapter(
    var recyclerView: RecyclerView,
    var activity: FragmentActivity,
    var items: ArrayList<PickerItem>,
    val itemSpacing: Int = 0,
    private val columnCount: Int,
    private val showCamera: Boolean,
    private val cornerRadius: Float
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each bind asks this listener whether the cell is selected, and each accepted tap reports to
     * it. When it is null, no cell shows as selected, and a tap only rebinds the cell.
     */
    var selectionListener: PositionListener? = null

    /**
     * On extra-large screens one column is added: a columnCount of 3 gives 4 columns.
     */
    private fun getColumnCount(): Int {
        return if (AppHelper.isXLargeScreen()) {
            columnCount + 1;
        } else {
            columnCount
        }
    }

    /**
     * Returns the width of the whole default display in pixels, not the RecyclerView's own width.
     */
    fun getScreenWidth(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        val windowManager = activity.windowManager
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ImageViewHolder) {
            // onCreateViewHolder only creates ImageViewHolder, so every holder takes this branch.
            holder.bind(items[position], position, showCamera, cornerRadius)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.picker_item_recycer_view,
            parent,
            false
        )
        val columnCount = getColumnCount()
        // Integer division: a 1080 px screen with 3 columns gives 360 px cells, while 1000 px
        // gives 333 px and leaves 1 px unused. itemSpacing is not subtracted.
        val size = getScreenWidth(activity) / columnCount

        // view.width is still 0 here, because the freshly inflated view has not been laid out.
        Log.d("recycler_size : before", "item view" + view.width + "parent" + parent)
        // inflate with a parent and attachToRoot false gives the view layout params, so they can
        // be set directly. Equal width and height make the cell square.
        view.layoutParams.width = size
        view.layoutParams.height = size
        Log.d(
            "recycler_size: ",
            "parent width: " + view.width + "interitem spacing" + itemSpacing + "itemsize" + view.layoutParams.height
        )
        return ImageViewHolder(this,view)
    }

    companion object {
        private val CLASS_NAME = PickerAdapter::class.java.name
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each holder owns its own coroutine scopes for the picture load. The adapter is reached only
     * through the weak reference, which may return null.
     */
    class ImageViewHolder(
        adapter: PickerAdapter,
        view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Time of the last accepted tap, in elapsedRealtime milliseconds. It starts at 0, so the
         * first tap passes once the device has been up for at least a second.
         */
        private var lastClickTime: Long = 0
        private var selected = false
        /**
         * With SupervisorJob, a failing launch does not cancel the other launches in the same
         * scope. The main scope touches views and the IO scope checks files.
         */
        var mainScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        var ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        var adapterRef: WeakReference<PickerAdapter>? = WeakReference(adapter)

        fun bind(item: PickerItem, position: Int, showCamera: Boolean, cornerRadius: Float) {
            val itemView = itemView
            val listener = adapterRef?.get()?.selectionListener
            // Uses the holder's current adapterPosition, not the position argument. With no
            // listener this is null.
            val isSelected = listener?.isItemSelected(adapterPosition)
            val imageView =
                itemView.findViewById<RoundedImageView>(R.id.pickerImageViewimageView)
            imageView.cornerRadius = cornerRadius
            itemView.findViewById<RoundedImageView>(R.id.selectionIndicator).cornerRadius =
                cornerRadius
            if (itemView.findViewById<RoundedImageView>(R.id.selectionIndicator).cornerRadius < cornerRadius) {
                itemView.findViewById<RoundedImageView>(R.id.selectionIndicator).cornerRadius =
                    cornerRadius
            }


            // `== true` treats a null answer the same as false.
            if (isSelected == true) {
                itemView.findViewById<RelativeLayout>(R.id.pickerSelectionIndicatorView).visibility =
                    View.VISIBLE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.pickerSelectionIndicatorView).visibility =
                    View.INVISIBLE
            }


            // A recycled cell drops the picture and the pending load of the item it showed before.
            Glide.with(itemView.context).clear(imageView)
            // With showCamera set, position 0 shows the camera icon and its item's path is never
            // loaded.
            if (position == 0 && showCamera) {
                itemView.findViewById<RoundedImageView>(R.id.pickerImageViewimageView)
                    .setImageDrawable(
                        AppCompatResources.getDrawable(
                            itemView.context,
                            R.drawable.ic_camera_neww
                        )
                    )

            } else {
                val map = ImageUtils.cache
                // Loading is skipped when the shared cache already marks this path as failed.
                // Otherwise the scanner checks the file on the IO scope, and only paths it reports
                // as valid images are loaded, on the main scope (Glide loads only from there).
                if (map.get(item.path) != true) {
                    ioScope.launch {
                        val cached = ImageScanner.companion.isValidImage(item.path)
                        mainScope.launch {
                            // Skipped when the holder was bound to another position meanwhile.
                            if (cached && adapterPosition == position) {
                                // If loadUrl throws, the trace is printed and the cell stays
                                // empty, because Glide cleared it above.
                                try {
                                    ImageUtils.helper.loadUrl(
                                        item.path,
                                        itemView.findViewById<RoundedImageView>(R.id.pickerImageViewimageView),
                                        null
                                    )
                                } catch (ex: Exception) {
                                    ex.printStackTrace()
                                }
                            }
                        }
                    }
                }


            }

            // The listener is set again on every bind. It uses the listener captured at bind time,
            // not one read at tap time.
            itemView.findViewById<RoundedImageView>(R.id.pickerImageViewimageView).setOnClickListener {
                // Ignore taps that come within a second of the previous one
                if (!selected && SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                    // The timestamp moves only for accepted taps, so ignored taps do not extend
                    // the one-second window.
                    lastClickTime = SystemClock.elapsedRealtime()
                    listener?.onItemSelected(adapterPosition)
                    // Rebinding makes bind ask isItemSelected again, so the indicator follows the
                    // new selection.
                    adapterRef?.get()?.notifyItemChanged(adapterPosition)
                }
            }

        }
    }
}
