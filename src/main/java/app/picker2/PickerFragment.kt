/*
 * Shows one tab's picker items in a grid RecyclerView, optionally with a camera tile first. Clicks
 * and selection queries go to a GroupItemListener, tagged with the tab index. newInstance sets the
 * fields before the view exists, and onViewCreated then builds the PickerAdapter and the grid.
 * Scroll offsets live in the shared scrollPositions map. onPause saves the current offset under
 * the tab index, and a one-shot layout listener scrolls a freshly built list back by that amount.
 */
package app.picker2

import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyvolix.belbenor.R
import app.image.AppHelper
import app.picker.viewmodel.CameraViewModel
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import timber.log.Timber


class PickerFragment : BaseFragment() {
    /**
     * Tab position assigned by PagerAdapter. While it is null, click callbacks receive -1 and
     * scroll offsets are stored under a null key.
     */
    private var index: Int? = null

    override fun getSelectedIndex(): Int? = index

    override fun setSelectedIndex(index: Int?) {
        this.index = index
    }
    var listener: GroupItemListener? = null

    private lateinit var viewModel: CameraViewModel
    private lateinit var unifiedNativeAdView: UnifiedNativeAdView
    private var adsEnabled = false

    private var columns = 3
    private var aspectRatio = 0f
    private var showCamera = true

    private fun setViewMargins(
        view: View,
        leftMargin: Int,
        topMargin: Int,
        rightMargin: Int,
        bottomMargin: Int
    ) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
            view.requestLayout()
        }
    }

    fun getScreenWidth(): Int {
        val metrics = DisplayMetrics()
        // Without an attached activity the metrics stay unset and the width returned is 0.
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)
        return metrics.widthPixels
    }

    companion object {
        fun newInstance(
            items: List<PickerItem>,
            adsEnabled: Boolean,
            columns: Int,
            showCamera: Boolean,
            aspectRatio: Float
        ): PickerFragment {

            return PickerFragment().apply {
                // The list is cast and later has the camera tile prepended, so callers must pass
                // an ArrayList, and the caller's list is changed too. The second argument is
                // stored as adsEnabled and the fourth as showCamera.
                this.items = items as ArrayList<PickerItem>
                this.columns = columns
                this.aspectRatio = aspectRatio
                this.showCamera = showCamera
                this.adsEnabled = adsEnabled
            }
        }

        /**
         * Shared by every instance and keyed by tab index, so a recreated fragment for the same
         * tab finds the offset its predecessor saved.
         */
        var scrollPositions = HashMap<Int?, Int>()

    }

    private var adapter: PickerAdapter? = null


    fun isAdsEnabled(): Boolean {
        return adsEnabled
    }

    fun getAdView(): UnifiedNativeAdView {
        // Throws if called before setAdView, since the field is lateinit.
        return unifiedNativeAdView
    }

    fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    fun refreshItems(){
        adapter?.notifyDataSetChanged()
    }

    fun setItemsAndRefresh(items: ArrayList<PickerItem>){
        // The new list replaces both the fragment's and the adapter's list. No camera tile is
        // added here, as that happens only in onViewCreated.
        this.items = items
        adapter?.items = items
        adapter?.notifyDataSetChanged()
    }

    fun setAdsEnabled(adsEnabled: Boolean) {
        this.adsEnabled = adsEnabled
    }

    fun setAdView(adView: UnifiedNativeAdView) {
        this.unifiedNativeAdView = adView
    }

    private var items: ArrayList<PickerItem> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("fragment_lifecycle", "onCreate: ")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val root = inflater.inflate(
            R.layout.fragment_pager, container, false
        )

        Log.d("fragment_lifecycle", "onCreateView: ")

        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Stores how far the list is scrolled, in pixels; requireView means the view must still
        // exist at pause.
        scrollPositions[selectedIndex] = requireView().findViewById<RecyclerView>(
            R.id.pickerItemsRecyclerView
        ).computeVerticalScrollOffset()

        Log.d("fragment_lifecycle", "onPause: ${selectedIndex} ${scrollPositions[selectedIndex]}")
    }

    override fun onResume() {
        super.onResume()

        Log.d("fragment_lifecycle", "onResume: ")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Timber.d("onSaveInstanceState")
    }

    override fun onStart() {
        super.onStart()

        Log.d("fragment_lifecycle", "onStart: ")
    }

    override fun onStop() {
        super.onStop()

        Log.d("fragment_lifecycle", "onStop: ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel =
            ViewModelProvider(
                requireActivity()
            ).get(CameraViewModel::class.java)


        val drawable =
            Uri.parse("android.resource://com.example.gallery/" + R.drawable.ic_camera_neww)
        val cameraItem = PickerItem(drawable.toString())

        Log.d("picker", "${drawable.toString()}")

        // Put the camera tile first unless it is already there
        if (showCamera) {
            // The check keeps the tile from being added twice when the view is rebuilt over the
            // same list. For example, [a, b] becomes [camera, a, b] and an empty list becomes
            // [camera], while a list already starting with the camera path is left as is.
            if (items.size > 0 && items[0].path != drawable.toString()) {
                items.add(0, cameraItem)
            } else if (items.size == 0) {
                items.add(0, cameraItem)
            }
        }

        // The adapter shares the items list, so the camera tile must be inserted before this
        // point.
        adapter =
            PickerAdapter(
                requireView().findViewById<RecyclerView>(
                    R.id.pickerItemsRecyclerView
                ), requireActivity(),
                items
                , 20, columns, showCamera, aspectRatio
            )

        adapter!!.selectionListener = clickListener

        var columnCount = columns
        // Extra-large screens get one more column, e.g. 3 becomes 4.
        if (AppHelper.isXLargeScreen()) {
            columnCount++
        }

        val layoutManager = GridLayoutManager(context, columnCount, RecyclerView.VERTICAL, false)

        requireView().findViewById<RecyclerView>(
            R.id.pickerItemsRecyclerView
        ).adapter = adapter




        requireView().findViewById<RecyclerView>(
            R.id.pickerItemsRecyclerView
        ).layoutManager = layoutManager

        // The listener restores the saved offset after the first layout, when the list has content
        // to scroll.
        requireView().findViewById<RecyclerView>(
            R.id.pickerItemsRecyclerView
        ).viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(this))


    }




    private val clickListener = object : PositionListener {
        override fun onItemSelected(position: Int) {
            Timber.d("clicked on " + position)

            listener?.apply {
                // The tab index, or -1 if unset, lets the listener tell which page the position
                // belongs to.
                onItemClicked(selectedIndex ?: -1, position)
            }
        }

        override fun isItemSelected(position: Int): Boolean {
            // False when no listener is set, so the item shows as not selected.
            return listener?.isItemSelected(selectedIndex ?: -1, position) ?: false
        }
    }

    // Restores the saved scroll offset once the list has been laid out
    class GlobalLayoutListener(private val fragment: PickerFragment) :
        ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * Reads the saved offset for this fragment's tab; if there is none, nothing is scrolled.
         */
        override fun onGlobalLayout() {
            val scrollLevel = scrollPositions[fragment.selectedIndex]

            if (scrollLevel != null) {
                // Posting defers the scroll until the current layout pass has finished.
                fragment.view?.findViewById<RecyclerView>(
                    R.id.pickerItemsRecyclerView
                )?.post(ScrollRunnable(scrollLevel, this))
            }

            fragment.view?.findViewById<RecyclerView>(
                R.id.pickerItemsRecyclerView
            )?.apply {
                // Removing itself makes the restore run only on the first layout, so later layouts
                // do not scroll again.
                this.viewTreeObserver?.removeOnGlobalLayoutListener(this@GlobalLayoutListener)
            }
        }

        class ScrollRunnable(
            private val integer: Int,
            private val listener: GlobalLayoutListener
        ) :
            Runnable {
            override fun run() {
                Log.d(
                    "fragment_lifecycle",
                    "onViewCreated: ${listener.fragment.selectedIndex} ${scrollPositions[listener.fragment.selectedIndex]}"
                )
                // scrollBy is relative, and a new list starts at offset 0, so scrolling by the
                // saved offset returns it to where onPause left it.
                listener.fragment.view?.findViewById<RecyclerView>(
                    R.id.pickerItemsRecyclerView
                )?.scrollBy(0, integer)
            }
        }

    }
}
