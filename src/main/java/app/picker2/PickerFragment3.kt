/*
 * Shows the device's images in a ViewPager of folder tabs, with a horizontal tab strip above it
 * and a horizontal strip of selected items. In `onStart` the fragment checks storage permission.
 * With permission, it either does a full load that builds a new `PagerAdapter`
 * (`loadImagesAndReload`) or rescans into the existing one (`softRefreshImages`). Without it, it
 * asks `pickerCallback`, and the answer comes back through the `PermissionResultListener` methods.
 * Both load paths scan with `ImageScanner`, group with `GalleryGrouper` and rebuild
 * `categoryTabs`, whose index must match both the pager page and a key of `mediaGroups`. Item
 * clicks from the pager come back into `onItemClicked`, which replaces the selection and reports
 * the chosen paths to `pickerCallback`.
 */
package app.picker2

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.camera.ui.CameraFragment
import app.image.AppHelper
import app.image.GalleryGrouper
import app.picker.PermissionUtils
import com.cyvolix.belbenor.R
import e.n.a.tabstrip.TabItem
import e.n.a.tabstrip.TabStripAdapter
import com.lantanor.kgspicker.builder.ImageFormatClass
import com.lantanor.kgspicker.builder.PickerInfo
import com.lantanor.kgspicker.kgsnavigationtabstrip.CenterLayoutManager
import media.cache.ImageScanner
import model.MediaConstants
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * `pickerCallback` and `format` are lateinit and are set only in `newInstance`, so a fragment
 * built any other way throws `UninitializedPropertyAccessException` at its first load or
 * permission request. The fragment passes itself as the `PermissionResultListener` in each
 * `onPermissionRequest` call, so results arrive back here.
 */
class PickerFragment3 : Fragment(), PermissionResultListener {

    // ==================== Properties ====================

    lateinit var pickerCallback: SelectionCallback
    /**
     * Every read of this field uses a safe call with a fallback, so a null value gives the
     * defaults set in `onCreate` and `createPagerAdapter`.
     */
    private var pickerInfo: PickerInfo? = null
    /**
     * Passed to `ImageScanner.getImagePaths` on every scan, in both the full load and the soft
     * refresh.
     */
    private lateinit var format: ImageFormatClass

    // ==================== UI Components ====================

    var rootView: View? = null
    /**
     * Assigned only by `createPagerAdapter`, so `refreshDoneButton` needs a full load to have run
     * first. `softRefreshImages` reads `mediaPager.adapter` instead of this field.
     */
    lateinit var pagerAdapter: PagerAdapter

    // ==================== Flags ====================

    private var multipleSelection: Boolean = false
    /**
     * When true at `onViewCreated`, the picker reloads and selects item 0 of tab 0 through
     * `selectFirstItemAfterCapture`.
     */
    var fromCamera: Boolean = false
    var showCameraPage: Boolean = false

    // ==================== Selection Management ====================

    private var selectedItemsByGroup = LinkedHashMap<String, ArrayList<PickerItem>>()
    private lateinit var selectedItemsAdapter: SelectedItemsAdapter
    /**
     * Set in `onCreate` from `pickerInfo`. It is then replaced by any `MediaConstants` event in
     * `onPurchaseCheckEvent`.
     */
    var maxSelection: Int = 1
    /**
     * The initial 2 is always replaced in `onCreate`, by `pickerInfo.minNoOfImage` or 1.
     */
    private var minSelection: Int = 2
    private lateinit var appName: String

    // ==================== Data ====================

    private var mediaGroups: Map<String, List<PickerItem>>? = HashMap()
    private var cachedCount = 0
    private var loadPending = false
    private var lastLoadTime = 0L
    private val requestCode = 1122
    /**
     * Shared by the camera button and `onItemClicked`, so a tap on either one blocks the other for
     * a second. Example: a camera tap at 5000 ms stores 5000, and an item click at 5600 ms sees
     * 600 < 1000 and is ignored.
     */
    private var lastClickTime = 0L

    // ==================== Tab Management ====================

    var categoryTabsAdapter: TabStripAdapter = TabStripAdapter(arrayListOf())
    /**
     * The same list instance goes to the `PagerAdapter` and the tab strip, and it is cleared and
     * refilled in place. A position in it is used as a pager page index and, through its title, as
     * a key into `mediaGroups`.
     */
    val categoryTabs: ArrayList<TabItem> = ArrayList()

    // ==================== Views ====================

    private val settingContainerView get() = requireView().findViewById<RelativeLayout>(R.id.settingContainerView)
    private val noimagecontainer get() = requireView().findViewById<RelativeLayout>(R.id.noimagecontainer)
    private val mediaPager get() = requireView().findViewById<ViewPager>(R.id.mediaPager)
    private val recyclerViewCategoryTabs get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs)
    private val selectedItemsRecyclerView get() = requireView().findViewById<RecyclerView>(R.id.selectedItemsRecyclerView)
    private val done get() = requireView().findViewById<Button>(R.id.done)
    private val changePermissionButton get() = requireView().findViewById<Button>(R.id.changePermissionButton)
    private val addButton get() = requireView().findViewById<Button>(R.id.addButton)
    private val cameraButton get() = requireView().findViewById<ImageButton>(R.id.cameraButton)
    private val back_button get() = requireView().findViewById<ImageView>(R.id.back_button)

    // ================= companion object ==================

    companion object {
        // This is the only place that sets the lateinit `pickerCallback` and `format`, so it is
        // the required way to create the fragment.
        fun newInstance(
            pickerInfo: PickerInfo,
            selectionCallback: SelectionCallback,
            formatClass: ImageFormatClass
        ) = PickerFragment3().apply {
            pickerCallback = selectionCallback
            this.pickerInfo = pickerInfo
            format = formatClass
        }
    }


    // ==================== Lifecycle Methods ====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Replaces the shared `ImageCache.allImages` with a new empty map whenever a fragment
        // instance is created.
        com.lantanor.kgspicker.ui.ImageCache.allImages = HashMap()
        // Registration here is paired with `unregister` in `onDestroy`, so events are received for
        // the fragment's whole life, including while its view is gone.
        EventBus.getDefault().register(this)
        maxSelection = pickerInfo?.maxNoOfImage ?: 1
        minSelection = pickerInfo?.minNoOfImage ?: 1
        multipleSelection = pickerInfo?.isMultiple ?: false
        appName = pickerInfo?.appName ?: "Picker"
        Log.d("22_04_21", "$maxSelection $minSelection $appName")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in `rootView` because `openCamera` takes its context from it.
        rootView = inflater.inflate(R.layout.fragment_picker, container, false)
        return rootView!!

    }

    override fun onStart() {
        super.onStart()
        Log.d("konkongang3","start")
        // Checked on every start, so a permission granted in system settings takes effect when the
        // user returns.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            settingContainerView.setVisibility(View.INVISIBLE)
            // `softRefreshImages` casts the existing pager adapter, so it is used only when one
            // exists and groups are loaded. Otherwise the full load creates the adapter.
            if (mediaPager.adapter != null && hasMediaGroups()) {
                softRefreshImages()
            } else {
                Timber.d("reloading images")
                loadImagesAndReload()
            }
        } else {
            noimagecontainer.setVisibility(View.INVISIBLE)
            Log.d("whatishappends","yes")
            Timber.d("reloading images")
            // 23 is the request code for storage, also used by `changePermissionButton`. Camera
            // uses 25 in `openCamera`.
            pickerCallback.onPermissionRequest(23, this)
        }
        Log.d("pickertest", "onStart")
    }

    override fun onResume() {
        Log.d("camera_crash", "onResume: ")
        super.onResume()
        Log.d("OnresumeCheck", "called....")
        Log.d("konkongang4","reusme")
        // This runs after `onStart`, so a start that has just done a full load still rescans here.
        // `softRefreshImages` returns early when the fragment has no activity or the tab strip has
        // no selected tab.
        softRefreshImages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideNavigationButtons()
        setupSelectedItemsList()
        setupCategoryTabs()
        Log.d("camera_crash", "onViewCreated: ")

        // Example: with min 1 and max 3, a selection of 2 that survived view recreation shows Done
        // as "( 2 ) DONE". A count of 0 leaves Done hidden.
        val selectedCount = countSelectedItems()

        if (selectedCount >= minSelection && selectedCount <= maxSelection) {
            done.setVisibility(View.VISIBLE)
            done.setText("( ${countSelectedItems()} ) DONE")
        }
        // Keeps the tab strip in step with swipes. `post` defers the scroll until the strip has
        // laid out.
        mediaPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) = Unit

            override fun onPageSelected(position: Int) {
                recyclerViewCategoryTabs?.let { rv ->
                    (rv.adapter as TabStripAdapter).selectTabAndRefresh(position)
                    rv.post {
                        rv.smoothScrollToPosition(position)
                    }
                }
            }
        })

        changePermissionButton.setOnClickListener() {
            pickerCallback?.onPermissionRequest(23, this)
        }
        // Sends the selection only when at least one path is selected.
        addButton.setOnClickListener() {
            val selectedNames = collectSelectedNames()
            if (selectedNames.size < 1) {
                return@setOnClickListener
            }
            notifySelectionDone()
        }
        // The stamp is updated even when a tap is ignored, so repeated taps keep extending the
        // block. Example: taps at 10000, 10500 and 11200 ms open the camera once, because each
        // later tap is less than 1000 ms after the one before it.
        cameraButton.setOnClickListener() {
            if (SystemClock.elapsedRealtime() - lastClickTime >= 1000) {
                openCamera()
            }
            lastClickTime = SystemClock.elapsedRealtime()
        }

        if (fromCamera) {
            Log.d("picker_debug", "isFromCamera: ")
            selectFirstItemAfterCapture()
        }

    }

    override fun onStop() {
        super.onStop()
        Log.d("camera_crash", "onStop: ")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("camera_crash", "onDestroyView: ")
    }

    override fun onDestroy() {
        Log.d("camera_crash", "onDestroy: ")
        super.onDestroy()
        Log.d("pickertest", "I am in onDestroy")
        EventBus.getDefault().unregister(this)
    }

    // ==================== EventBus ====================

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseCheckEvent(event: MediaConstants) {
        Log.d("pickertest", "I am in ImageMaxEventBus")
        maxSelection = AppHelper.defaultSize
        Log.d("maxselection", "eventbus: " + maxSelection)
    }

    // ==================== Setup Methods ====================

    fun hideNavigationButtons() {
        // Done is hidden first and shown again by `onViewCreated` or `refreshDoneButton` only when
        // the selected count allows it.
        back_button.setVisibility(View.GONE)
        done.setVisibility(View.GONE)
    }

    /**
     * Removing a chip drops the item from every group list and from the strip. It then redraws the
     * visible pages, so their cells ask `isItemSelected` again and lose the mark. The cast in the
     * listener needs a pager adapter that a load has already set.
     */
    private fun setupSelectedItemsList() {
        selectedItemsAdapter = SelectedItemsAdapter(arrayListOf())
        selectedItemsAdapter.removeListener = object : RemoveListener {
            override fun onRemoveClicked(item: PickerItem) {
                for ((_, items) in selectedItemsByGroup) {
                    items.remove(item)
                }

                selectedItemsAdapter.removeItem(item)
                (mediaPager.adapter as PagerAdapter).refreshActiveFragments()
            }
        }

        selectedItemsRecyclerView.apply {
            adapter = selectedItemsAdapter
            layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        }
    }

    private fun setupCategoryTabs() {
        categoryTabsAdapter.setOnItemClickListener(object : TabStripAdapter.OnTabClickListener {
            // Moves the pager first. `onPageSelected` then also selects the tab, so the tab is
            // selected twice on a click.
            override fun onTabClick(position: Int) {
                mediaPager.setCurrentItem(position, true)
                categoryTabsAdapter?.selectTabAndRefresh(position)
            }
        })

        // The tab strip uses `CenterLayoutManager` and the same horizontal orientation as the
        // selected-items strip.
        val layoutManager = CenterLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        recyclerViewCategoryTabs.apply {
            this.layoutManager = layoutManager
            adapter = categoryTabsAdapter
        }
    }

    // ==================== Image Loading Methods ====================

    private fun selectFirstItemAfterCapture() {
        Log.d("picker_debug", "selectFirstItemAfterImageCapture: ")
        // The full reload runs synchronously, so tab 0 and its items already reflect the new
        // capture when item 0 is selected below.
        loadImagesAndReload()
        mediaPager.setCurrentItem(0, false)
        categoryTabsAdapter.selectTab(0)
        // Item 0 is the captured image here, so it skips the camera branch of `onItemClicked`.
        // This call can also be dropped by the one-second click guard.
        onItemClicked(0, 0, true)
        recyclerViewCategoryTabs.scrollToPosition(0)
    }

    /**
     * Rebuilds everything from a fresh scan and installs a new `PagerAdapter`. Example: keys in
     * map order [Camera, Download, All Photos] give Camera(1) and Download(2), skip All Photos in
     * the loop, and then insert the last key at the front. The result is [All Photos 0, Camera 1,
     * Download 2].
     */
    fun loadImagesAndReload() {
        Log.d("debug1_23_02", "loadImageAndReload + "+ SystemClock.elapsedRealtime())

        // Runs only while attached to an activity. Otherwise nothing is scanned and the views are
        // left as they are.
        activity?.applicationContext?.let { _context ->
            val imagePaths = ImageScanner.companion.getImagePaths(_context, this.format)
            if(imagePaths.size == 0){
                noimagecontainer.setVisibility(View.VISIBLE)
            } else {
                noimagecontainer.setVisibility(View.INVISIBLE)
            }
            Log.d("debug1_23_02", "loadImageAndReload 2 + "+ SystemClock.elapsedRealtime())
            mediaGroups = GalleryGrouper.groupByFolder(imagePaths)
            Log.d("debug1_23_02", "loadImageAndReload 3 + "+ SystemClock.elapsedRealtime())
            categoryTabs.clear()

            for (item in 0 until mediaGroups!!.size) {
                val groupName = mediaGroups!!.keys.toList()[item]
                // "All Photos" is skipped here only. The key that is moved to the front is always
                // the last key in the map's iteration order, whatever its name.
                if (groupName.equals("All Photos")) {
                    continue
                }
                Log.d("sjkdherculis",groupName+"")
                categoryTabs.add(
                    TabItem(
                        groupName,
                        (item+1)
                    )
                )

            }
            Log.d("debug1_23_02", "loadImageAndReload 4 + "+ SystemClock.elapsedRealtime())
            // This expects at least one group, because it reads the key at index `groupCount - 1`.
            val groupCount = mediaGroups!!.size
            val key = mediaGroups!!.keys.toList()[groupCount-1]
            // The number stored here is read back as `position` in `softRefreshImages` and used as
            // the page index to restore.
            categoryTabs.add(0, TabItem(key, 0))
            val tabs = categoryTabs
            mediaGroups?.let {
                // The new adapter also replaces the `pagerAdapter` field, so `refreshDoneButton`
                // works on the pages now shown.
                val newAdapter = createPagerAdapter(tabs, it)

                Log.d("debug1_23_02", "loadImageAndReload 5 + "+ SystemClock.elapsedRealtime())

                mediaPager.adapter = newAdapter
                Log.d("debug1_23_02", "loadImageAndReload 6 + "+ SystemClock.elapsedRealtime())

                newAdapter.notifyDataSetChanged()

                (recyclerViewCategoryTabs?.adapter as TabStripAdapter)?.setItems(categoryTabs)
                Log.d("debug1_23_02", "loadImageAndReload 7 + "+ SystemClock.elapsedRealtime())
            }
        }
    }

    /**
     * Rescans and updates the existing pager in place, keeping the selected tab. It also prunes
     * selections that are no longer present in their group.
     */
    fun softRefreshImages() {
        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh()")

        val context = activity?.applicationContext ?: return

        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 1")

        // Must have a selected tab
        val tabsAdapter = recyclerViewCategoryTabs.adapter as TabStripAdapter
        // The page is restored from this tab's stored number after the tabs are rebuilt.
        val selectedTab = tabsAdapter.getSelectedItem() ?: return

        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 2")

        // Fetch the image paths
        val mediaList = ImageScanner.companion.getImagePaths(context, this.format)

        if (mediaList.size == 0) {
            noimagecontainer.setVisibility(View.VISIBLE)
        } else {
            noimagecontainer.setVisibility(View.INVISIBLE)
        }

        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 3")

        // Rebuild groups
        mediaGroups = GalleryGrouper.groupByFolder(mediaList)

        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 4")

        // Clean selections that are no longer valid
        val updatedSelections = HashMap<String, ArrayList<PickerItem>>()

        // Only items missing from a group that still exists are removed. If a group vanished,
        // `mediaGroups[category]` is null, `null == false` is false, and its items stay selected.
        selectedItemsByGroup.forEach { (category, items) ->
            items.removeAll { item -> mediaGroups!![category]?.contains(item) == false }
        }


        // Refresh tabs
        categoryTabs.clear()
        // This must build tabs the same way as `loadImagesAndReload`, so that stored tab numbers
        // and positions mean the same pages.
        for (item in 0 until mediaGroups!!.size) {
            val groupName = mediaGroups!!.keys.toList()[item]
            if (groupName.equals("All Photos")) continue
            categoryTabs.add(TabItem(groupName, (item + 1)))
        }
        val groupCount = mediaGroups!!.size
        val key = mediaGroups!!.keys.toList()[groupCount-1]
        categoryTabs.add(0, TabItem(key, 0))

        // Refresh pager
        val pagerAdapter = mediaPager.adapter as PagerAdapter
        // Gives the existing adapter the rebuilt tab list and the new groups instead of creating a
        // new adapter.
        pagerAdapter.updatePages(
            categoryTabs,
            mediaGroups!!,
        )

        tabsAdapter.setItems(categoryTabs)

        // Refresh selected items UI
        selectedItemsAdapter.setItems(flattenSelectedItems())

        // Restore selected tab
        val tabIndex = minOf(selectedTab.position, categoryTabs.size - 1)
        // Restores the page from the stored tab number, or the last tab when fewer remain. With
        // "All Photos" last in the map, this equals the tab's position.
        if (tabIndex >= 0) {
            tabsAdapter.selectTabAndRefresh(tabIndex)
            mediaPager.setCurrentItem(tabIndex, true)
        }
    }



    // ==================== Tab and Selection Management ====================
    private fun createPagerAdapter(
        tabs: ArrayList<TabItem>,
        tabsToTabData: Map<String, List<PickerItem>>
    ): PagerAdapter {
        pagerAdapter = PagerAdapter(
            tabs,
            childFragmentManager,
            tabsToTabData,
            showCameraPage,
            pickerInfo?.noOfColumn?:3,
            pickerInfo?.isCameraEnabled?:true,
            pickerInfo?.cornerRadius?:0.0f

        )

        // Clicked items are routed to `onItemClicked`.
        pagerAdapter.listener = object : GroupItemListener {
            override fun onItemClicked(groupPosition: Int, itemIndex: Int) {
                // Forwards with `afterCapture` left false, so position 0 is still treated as the
                // camera cell when the camera is enabled.
                this@PickerFragment3.onItemClicked(groupPosition, itemIndex)
            }

            override fun isItemSelected(groupPosition: Int, itemIndex: Int): Boolean {
                // Pages ask this when drawing a cell, so the selected mark follows
                // `selectedItemsByGroup`.
                return isItemInSelectedNames(groupPosition, itemIndex)
            }


        }
        return pagerAdapter
    }

    /**
     * Items come out in group insertion order and then list order, and this list order is what
     * gets reported as paths.
     */
    private fun flattenSelectedItems(): ArrayList<PickerItem> {
        return ArrayList<PickerItem>().apply {
            for ((_, items) in selectedItemsByGroup) {
                addAll(items)
            }
        }
    }

    /**
     * Sums across all groups, which is the count the Done checks compare with the min and max.
     */
    private fun countSelectedItems(): Int {
        var total = 0
        for ((_, items) in selectedItemsByGroup) {
            total += items.size
        }
        return total
    }


    // ==================== UI Management ====================

    fun refreshDoneButton() {
        pagerAdapter.refreshActiveFragments()
        if (multipleSelection) {
            if (countSelectedItems() < minSelection) {
                if (multipleSelection) {
                    done.setTextColor(Color.parseColor("#ffffff"))
                }
            } else {
                if (multipleSelection) {
                    done.setTextColor(Color.parseColor("#88D80A0A"))
                }
                if (countSelectedItems() >= minSelection) {
                    done.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    // ==================== Permission Management ====================

    override fun onStoragePermissionResult(hasPermission: Boolean) {
        // Once granted, the settings overlay is hidden and a full load builds the pager from
        // nothing.
        if (hasPermission) {
            Log.d("permission_data", "permissionGranted: ")
            Timber.d("Permission granted")
            settingContainerView.setVisibility(View.INVISIBLE)
            loadImagesAndReload()
        } else {
            Timber.e("Permission refused")
            // The denial dialog is shown only when `pickerInfo` exists, because its theme comes
            // from there.
            this@PickerFragment3.pickerInfo?.let { info ->
                PermissionUtils.showPermissionDeniedDialog(
                    activity, getString(
                        R.string.setting_storage
                    ), pickerInfo?.appName, info.alertDialogTheme
                )
            }
        }
    }


    // ==================== Camera Integration ====================

    override fun onCameraPermissionResult(granted: Boolean) {


        // On grant, the images are rescanned before the camera fragment is shown, the same order
        // as `openCamera`.
        if (granted) {
            Log.d("permission_data", "permissionGranted: ")
            settingContainerView.setVisibility(View.INVISIBLE)
            softRefreshImages()
            showCameraFragment()
        } else {
            Log.d("permisson", "permission_denyed")
            pickerInfo?.let {
                PermissionUtils.showPermissionDeniedDialog(
                    activity,
                    getString(
                        R.string.setting_camera
                    ),
                    it.appName,
                    it.alertDialogTheme
                )
            }

        }
    }

    fun openCamera() {

        val cameraPermission =
            ContextCompat.checkSelfPermission(rootView?.context!!, Manifest.permission.CAMERA)
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            // 25 is the camera request code, and the result comes back in
            // `onCameraPermissionResult`.
            pickerCallback.onPermissionRequest(25, this)

        } else {
            settingContainerView.setVisibility(View.INVISIBLE)
            softRefreshImages()

            Log.d("picker_debug", "manageCamera: ")
            showCameraFragment()

        }
    }


    /**
     * Adds `CameraFragment` into `camera_container` on the activity's fragment manager, on the
     * back stack under "CAMERA_FRAGMENT", so Back removes it. The camera gets `pickerCallback`,
     * not this fragment.
     */
    private fun showCameraFragment() {
        requireActivity().supportFragmentManager.let {
            Log.d("FragmentTest", "size fragment " + it.fragments.size)
        }

        val fragment = CameraFragment.COMPANION.newInstance(pickerCallback)
        requireActivity().supportFragmentManager.let {
            it.beginTransaction().add(R.id.camera_container, fragment)
                .addToBackStack("CAMERA_FRAGMENT").commit()
        }
    }


    // ==================== Selection Management ====================

    fun onItemClicked(groupPosition: Int, itemPosition: Int, afterCapture: Boolean = false) {
        // Ignore clicks that come within a second of the previous one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        // `getValue` throws `NoSuchElementException` when the tab title has no group, so
        // `categoryTabs` and `mediaGroups` must come from the same scan.
        val groupName = categoryTabs[groupPosition].title
        val items = mediaGroups!!.getValue(groupName)
        // An index past the end shows a toast. A negative index passes neither check and returns
        // without doing anything.
        if (itemPosition >= items.size) {
            Toast.makeText(context, "Can not load image", Toast.LENGTH_LONG).show()
            return
        }
        if (itemPosition < items.size && itemPosition >= 0) {
            val item = items[itemPosition]
            Timber.d("selected group: $groupName item $item")
            // With the camera enabled, position 0 is treated as the camera cell rather than an
            // image, except for the image just captured.
            if (itemPosition == 0 && !afterCapture && pickerInfo?.isCameraEnabled == true) {
                openCamera()
                // The stamp is set again after the camera call, so the guard counts from when the
                // camera was opened.
                lastClickTime = SystemClock.elapsedRealtime()
                return
            }
            // Clearing the map first is why a click never adds to an earlier selection.
            selectedItemsByGroup.clear()
            selectedItemsByGroup[groupName] = arrayListOf(item)
            Log.d("22_04_21", "handle $groupName $item $selectedItemsByGroup")
            notifySelectionDone()
        }
    }

    /**
     * Returns the paths of the selected items in `flattenSelectedItems` order, and this is the
     * list sent to `onImagesSelected`.
     */
    private fun collectSelectedNames(): ArrayList<String> {
        val flatPaths = flattenSelectedItems().map { it.path }
        Log.d("alex_debug_list", "" + flatPaths.toString())
        return ArrayList(flatPaths)
    }

    private fun notifySelectionDone() {
        Log.d("22_04_21", "passs " + collectSelectedNames())
        // The path list is built again here, after the one built for logging.
        pickerCallback?.onImagesSelected(collectSelectedNames())
    }

    /**
     * Decides in `onStart` whether a soft refresh is possible. It is false before the first scan,
     * because the map starts empty.
     */
    private fun hasMediaGroups(): Boolean {
        return mediaGroups != null && mediaGroups!!.isNotEmpty()
    }

    private fun isGroupItemSelected(
        groupPosition: Int,
        itemPosition: Int
    ): Boolean {
        return isItemInSelectedNames(groupPosition, itemPosition)
    }

    /**
     * Selection is matched by path, not by group. An image picked from a folder tab therefore also
     * shows as selected in any other tab that holds the same path, such as the front tab.
     */
    private fun isItemInSelectedNames(
        groupPosition: Int,
        itemPosition: Int
    ): Boolean {
        // Resolve group key
        val categoryName = categoryTabs[groupPosition].title

        // Resolve item path
        val items = mediaGroups!!.getValue(categoryName)
        // This expects `itemPosition` to be within the group's list. An index past the end makes
        // `items[itemPosition]` throw.
        val item = items[itemPosition]
        Log.d("alex_debug_iniesta",""+categoryName+" "+item.path)
        if (collectSelectedNames() != null) {
            Log.d("alex_debug_iniesta",""+collectSelectedNames().toString()+" "+item.path.toString())
            return collectSelectedNames().contains(item.path)
        } else {
            return false
        }

    }

    private fun removeItemByName(name: String) {

        for ((_, items) in selectedItemsByGroup) {
            if (items?.firstOrNull { it?.path == name } != null) {
                items.removeAll { it.path == name }
                break
            }
        }
    }

}
