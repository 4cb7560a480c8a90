/*
 * Lets the user pick gallery images grouped by folder, with one tab and one ViewPager page per
 * group, and hands the chosen paths to the activity-scoped CameraViewModel through imageList.
 * onCreate must read picker_info and format from the arguments before any load, because every scan
 * uses format. onViewCreated wires the tab strip, the selected-items strip and the buttons.
 * onStart then does a full load or a soft refresh, and onResume does another soft refresh.
 * Selections live in selectedImagesByGroup, keyed by group title, and every tap goes through
 * handleSelection, which enforces the debounce and the min and max limits. Permission requests go
 * out as codes on permissionRequest, and the answers come back through observed LiveData.
 */
package com.lantanor.kgspicker.ui

import android.Manifest
import android.content.Intent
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.navigation.NavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.picker.PermissionUtils
import com.cyvolix.belbenor.R
import app.picker.viewmodel.CameraViewModel
import com.lantanor.kgspicker.builder.ImageFormatClass
import com.lantanor.kgspicker.builder.PickerInfo
import com.lantanor.kgspicker.kgsnavigationtabstrip.CenterLayoutManager
import e.n.a.tabstrip.TabItem
import e.n.a.tabstrip.TabStripAdapter
import media.cache.ImageScanner
import model.MediaConstants
import app.image.AppHelper
import app.image.GalleryGrouper
import app.image.ImageUtils
import app.picker2.GroupItemListener
import app.picker2.ImagesCallback
import app.picker2.NavigationActions
import app.picker2.PagerAdapter
import app.picker2.PickerItem
import app.picker2.RemoveListener
import app.picker2.SelectedItemsAdapter
import timber.log.Timber

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PickerFragment : Fragment() {
    private var pickerInfo: PickerInfo? = null
    private lateinit var format: ImageFormatClass
    private lateinit var appName: String
    private lateinit var selectedItemsAdapter: SelectedItemsAdapter
    /**
     * Added to the current count in every limit check against maxSelection, both in
     * handleSelection and in manageCamera.
     */
    private var alreadySelected = 0
    /**
     * When true, the selected-items container is shown after an item is added in multi-select
     * mode.
     */
    private var isContainerEnabled = true
    private var mLastClickTime: Long = 0
    /**
     * Copied from pickerInfo. When false, the Done button does nothing, and the Done text colour
     * and count logic is skipped.
     */
    private var isMultiple: Boolean = false
    var rootView: View? = null
    private var imagesCallback: ImagesCallback? = null
    /**
     * When true at onViewCreated, the first item of the first tab is reloaded and selected as the
     * newly captured image.
     */
    var isFromCamera = false
    /**
     * Only forwarded to each PagerAdapter built by createPagerAdapter.
     */
    var isPurchase = false
    /**
     * One debounce timestamp shared by handleSelection and the camera button, so a tap on either
     * blocks the other for 1000 ms.
     */
    private var mLastClickTimenew: Long = 0

    /**
     * Maps each group title to its items and is replaced on every scan. Tabs find their group by
     * title, and items are addressed by their index in the group's list.
     */
    private var allImagesByGroups: Map<String, List<PickerItem>>? = HashMap()

    /**
     * Starts from pickerInfo.maxNoOfImage and is overwritten with AppHelper.defaultSize when
     * onPurchaseCheckEvent fires.
     */
    var maxSelection = 1
    private var minSelection = 2
    private var REQUEST_PERMISSIONS_CODE_CAMERA = 1122
    lateinit var navController: NavController
    lateinit var pickerActivityViewModel: CameraViewModel
    lateinit var pagerAdapter: PagerAdapter

    /**
     * Insertion-ordered, so getSelectedItems lists groups in the order they were first selected
     * from, and each group's items in tap order.
     */
    private var selectedImagesByGroup: LinkedHashMap<String, ArrayList<PickerItem>> = LinkedHashMap()
    var tabStripAdapter = TabStripAdapter(ArrayList())
    /**
     * Rebuilt on every load. The index of an entry is the tab position that handleSelection and
     * the page listener use to find the group title.
     */
    val tabItems = ArrayList<TabItem>()

    /**
     * Builds the pager adapter and also stores it in the pagerAdapter field, which
     * changeDoneButtonColorWithSelection and loadImagesAndReloadItems read afterwards. Unset
     * pickerInfo values fall back to 3 columns, camera enabled and a corner radius of 0.
     */
    private fun createPagerAdapter(
        finalTabList: ArrayList<TabItem>,
        allImagesByGroups: Map<String, List<PickerItem>>
    ): PagerAdapter {

        // A click goes through handleSelection. It therefore toggles, and the 1000 ms
        // debounce applies to it.
        val listener = object : GroupItemListener {
            override fun onItemClicked(groupPosition: Int, itemIndex: Int) {
                handleSelection(groupPosition, itemIndex)
            }

            override fun isItemSelected(groupPosition: Int, itemIndex: Int): Boolean {
                // Asks whether the item's path is currently selected, so pages can draw their
                // selection state from this fragment.
                return isItemSelectedFor(groupPosition, itemIndex)
            }
        }


        pagerAdapter = PagerAdapter(
            finalTabList,
            childFragmentManager,
            allImagesByGroups,
            isPurchase,
            pickerInfo?.noOfColumn ?: 3,
            pickerInfo?.isCameraEnabled?:true,
            pickerInfo?.cornerRadius?:0f
        )
        pagerAdapter.listener = listener
        return pagerAdapter
    }


    private fun getSelectedItemPaths(): ArrayList<String> {
        // Flattens every group's selection in map order and keeps the paths only. The same path
        // added from two groups appears twice.
        val paths = getSelectedItems().map { it.path }
        Log.d("ren_debug_list", paths.toString())
        return ArrayList(paths)
    }

    private fun getSelectedItems(): ArrayList<PickerItem> {
        return ArrayList<PickerItem>().apply {
            selectedImagesByGroup.forEach { (_, items) ->
                addAll(items)
            }
        }
    }

    private fun getSelectionCount(): Int {
        // Counts every entry in every group. For example, 2 items in one group and 1 in another
        // give 3.
        return selectedImagesByGroup.entries.sumOf { it.value.size }
    }

    private fun isImageAlreadyLoaded(): Boolean {
        // False both when the map is null and when the scan produced no groups.
        return allImagesByGroups?.isNotEmpty() == true
    }

    private fun isItemAlreadySelected(groupPosition: Int, itemIndex: Int): Boolean {
        return isItemSelectedFor(groupPosition, itemIndex)
    }

    private fun isItemSelectedFor(groupPosition: Int, itemIndex: Int): Boolean {
        // getValue throws NoSuchElementException if the tab title is not a key of the current
        // grouping.
        val groupName = tabItems[groupPosition].title
        val imagePath = allImagesByGroups!!.getValue(groupName)[itemIndex].path
        Log.d("ren_debug_iniesta", "$groupName $imagePath")
        if (getSelectedItemPaths() != null) {
            Log.d("ren_debug_iniesta", "${getSelectedItemPaths()} ${imagePath}")
            // Matches by path, so an image selected under one folder also reports as selected on
            // any other tab that lists the same path.
            return getSelectedItemPaths().contains(imagePath)
        } else {
            return false;
        }
    }

    private fun openCameraAsFragment() {
        Log.d(
            "FragmentTest",
            "size fragment ${requireActivity().supportFragmentManager.fragments.size}"
        )
        // Leaves the picker for the camera destination. On return, isFromCamera drives
        // selectFirstItemAfterImageCapture.
        navController.navigate(NavigationActions.companion.toCameraFragment())
    }


    private fun passSelection() {
        Log.d("whatisthesize45", "yes $imagesCallback")
        // Setting the value notifies observers of the shared ViewModel, which is how the selection
        // leaves this fragment. This setter is used by single-select taps, the add button and the
        // Done button.
        pickerActivityViewModel.imageList.value = getSelectedItemPaths()
    }

    private fun removeSelectedItem(selectedPath: String) {
        // Removes every entry with the path from the first group that contains it, then stops, so
        // other groups holding the same path keep theirs.
        selectedImagesByGroup.forEach { (_, items) ->
            if (items.any { it.path == selectedPath }) {
                items.removeAll { it.path == selectedPath }
                return
            }
        }
    }

    /**
     * Reload first so the newly saved image is in the groups before index 0 of tab 0 is selected.
     * handleSelection still applies its debounce and limit checks; index 0 is the captured image
     * here, so it does not open the camera again.
     */
    private fun selectFirstItemAfterImageCapture() {
        Log.d("picker_debug", "selectFirstItemAfterImageCapture: ")
        loadImagesAndReloadItems()
        val viewPager = requireView().findViewById<ViewPager>(R.id.mediaPager)
        // The pager switches to page 0 without animation, so the tab and the selection below act
        // on the first group.
        viewPager.setCurrentItem(0, false)
        tabStripAdapter.selectTab(0)
        // afterCapture is true so index 0 is treated as an image and not as a camera tap. The 1000
        // ms debounce can still drop this call.
        handleSelection(0, 0, true)
        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs)
            .scrollToPosition(0)
    }

    private fun setupRecyclerView() {
        selectedItemsAdapter = SelectedItemsAdapter(ArrayList())
        selectedItemsAdapter.setRemoveListener(object : RemoveListener {
            override fun onRemoveClicked(item: PickerItem) {
                // Removes by PickerItem equality from every group, unlike removeSelectedItem,
                // which matches by path and stops at the first group.
                selectedImagesByGroup.forEach { (_, groupList) ->
                    groupList.remove(item)
                }
                selectedItemsAdapter.removeItem(item)
                val pagerAdapter =
                    (requireView().findViewById<ViewPager>(R.id.mediaPager).adapter as PagerAdapter)
                // Redraws the visible pages so the removed item loses its selected look.
                pagerAdapter.refreshActiveFragments()
            }
        })
        requireView().findViewById<RecyclerView>(R.id.selectedItemsRecyclerView)
            .adapter = selectedItemsAdapter
        requireView().findViewById<RecyclerView>(R.id.selectedItemsRecyclerView).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

    }

    private fun setupTabView() {
        // Moves the pager and highlights the tab. The pager's page listener then calls
        // selectTabAndRefresh a second time with the same position.
        tabStripAdapter.setOnItemClickListener(object : TabStripAdapter.OnTabClickListener {
            // position is the tab's page index; the tabs are built with their position as the
            // second argument.
            override fun onTabClick(position: Int) {
                requireView().findViewById<ViewPager>(R.id.mediaPager)
                    .setCurrentItem(position, true)
                tabStripAdapter.selectTabAndRefresh(position)
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs).layoutManager =
            CenterLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

        requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs).adapter =
            tabStripAdapter
    }


    fun changeDoneButtonColorWithSelection() {

        // Runs first in every call, so pages redraw their selection state even in single-select
        // mode. It requires pagerAdapter to be set by a full load before the first call.
        pagerAdapter.refreshActiveFragments()

        if (isMultiple) {
            // With minSelection 2, one selection gives white text. Two or more switch to the
            // second colour and make Done visible.
            if (getSelectionCount() < minSelection) {
                if (isMultiple) {
                    requireView().findViewById<Button>(R.id.done).setTextColor(
                        Color.parseColor("#ffffff")
                    )
                }
            } else {
                if (isMultiple) {
                    requireView().findViewById<Button>(R.id.done).setTextColor(
                        Color.parseColor("#88D80A0A")
                    )
                }
                if (getSelectionCount() >= minSelection) {
                    requireView().findViewById<Button>(R.id.done).visibility = View.VISIBLE;
                }
            }
        }
    }


    /**
     * Rescans the gallery and updates the existing pager adapter in place through updatePages,
     * while loadImagesAndReloadItems replaces the adapter. It also prunes selections, rebuilds the
     * tabs and the selected strip, and tries to keep the user on the same tab number.
     */
    fun checkLoadedImagesAndSoftRefresh() {
        Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh()")
        activity?.applicationContext?.let { context ->
            Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 1")
            val tabsAdapter =
                requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs).adapter as TabStripAdapter
            // Without a selected tab the method returns before any rescan or UI change.
            val activeTab = tabsAdapter.getSelectedItem() ?: return
            Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 2")
            // Only images matching the format read from the fragment arguments are listed.
            val galleryImages = ImageScanner.companion.getImagePaths(context, format)

            if (galleryImages.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.noimagecontainer).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.noimagecontainer).visibility =
                    View.INVISIBLE
            }
            Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 3")
            allImagesByGroups = GalleryGrouper.groupByFolder(galleryImages)
            Log.d("debug1_23_02", "checkLoadedImagesAndSoftRefresh() 4")
            val sanitizedSelections = HashMap<String, MutableList<PickerItem>>()
            // Drop selections that are no longer found in their reloaded group
            selectedImagesByGroup.forEach { (groupName, items) ->
                items.removeAll { allImagesByGroups!![groupName]?.contains(it) == false }
            }


            tabItems.clear()
            // Each group gets the number i + 1, from its key order, and the "All Photos" key is
            // skipped. If it is the last key, keys [A, B, All Photos] give tabs All Photos(0),
            // A(1), B(2), so each number equals its list index.
            for (i in 0 until allImagesByGroups!!.size) {
                val fileName = allImagesByGroups!!.keys.toList()[i]
                if(fileName.equals("All Photos"))continue
                tabItems.add(
                    TabItem(fileName, i + 1)
                )
            }
            // The last group is shown as the first tab
            tabItems.add(
                0,
                TabItem(allImagesByGroups!!.keys.toList()[allImagesByGroups!!.size - 1], 0)
            )

            val viewPager = requireView().findViewById<ViewPager>(R.id.mediaPager)
            (viewPager.adapter as PagerAdapter).updatePages(tabItems, allImagesByGroups!!)

            tabsAdapter.setItems(tabItems)
            // The strip is rebuilt from the pruned map, so removed images also leave the strip.
            selectedItemsAdapter.setItems(getSelectedItems())

            // Reselect the previous tab by its number, or the last tab when fewer remain. This only
            // lands on the same folder if the group order did not change in the reload.
            val tabPositionToRestore = minOf(activeTab.position, tabItems.size - 1)

            if (tabPositionToRestore >= 0) {
                // The tab highlight is set first, and then the pager is moved with animation. The
                // pager's onPageSelected also reselects the same tab.
                tabsAdapter.selectTabAndRefresh(tabPositionToRestore)
                viewPager.setCurrentItem(tabPositionToRestore, true)
            }
        }
    }

    /**
     * Toggles the item at clickedItemPosition in the group shown by tab groupPosition. Repeat
     * calls within 1000 ms of the last tap are dropped. afterCapture selects without opening the
     * camera.
     */
    fun handleSelection(groupPosition: Int, clickedItemPosition: Int, afterCapture: Boolean = false) {
        if (SystemClock.elapsedRealtime() - mLastClickTimenew < 1000) {
            return
        }
        // The timestamp is taken before any validation, so even a rejected or out-of-range tap
        // starts a new 1000 ms window.
        mLastClickTimenew = SystemClock.elapsedRealtime()

        val groupName = tabItems[groupPosition].title
        val currentGroupItems = allImagesByGroups!!.getValue(groupName)
        // An index past the end of the group, for example 10 in a group of 10, only shows a toast.
        if (clickedItemPosition >= currentGroupItems.size) {
            Toast.makeText(context, "Can not load image", Toast.LENGTH_LONG).show();
            return;
        }

        if (clickedItemPosition < currentGroupItems.size

            && clickedItemPosition >= 0
        ) {
            val clickedItem = currentGroupItems[clickedItemPosition]
            Timber.d("selected group: $groupName item $clickedItem")

            // The first cell opens the camera when it is enabled
            if (clickedItemPosition == 0 && !afterCapture) {


                if (pickerInfo?.isCameraEnabled == true) {
                    // Execution continues after manageCamera, so index 0 is still checked below
                    // and may be selected like any other item.
                    manageCamera()
                }

            }
            val imagePath = clickedItem.path
            // The item is rejected when ImageUtils.cache holds true for its path, or when
            // ImageScanner reports the file as not a valid image.
            if (ImageUtils.cache.get(imagePath) != null && ImageUtils.cache.get(
                    imagePath
                ) == true || !ImageScanner.companion.isValidImage(clickedItem.path)
            ) {
                // An index-0 item that fails the check returns without a toast.
                if (clickedItemPosition != 0) {
                    Log.d("okwearegonnatry", "${ImageScanner.companion.isValidImage(clickedItem.path)}")
                    Log.d("okwearegonnatry", "${ImageUtils.cache.get(clickedItem.path)}")

                    Log.d("okwearegonnatry", "${clickedItem.path}")
                    Toast.makeText(context, "Unsupported image !", Toast.LENGTH_SHORT)
                        .show()
                }

                return
            }
            val currentGroupSelection = selectedImagesByGroup[groupName]
            Log.d(
                "ren_debug552",
                "" + getSelectionCount() + alreadySelected + " bmn $clickedItem $currentGroupSelection $groupName"
            )


            // A tap on an already selected path deselects it. With minSelection 2, going from 3 to
            // 2 shows "( 2 ) DONE", and going on to 1 clears and hides the button.
            if (isItemAlreadySelected(groupPosition, clickedItemPosition)) {
                Log.d(
                    "ren_debug553",
                    "" + getSelectionCount() + alreadySelected
                )
                removeSelectedItem(clickedItem.path)

                if (isMultiple) {
                    if (getSelectionCount() < minSelection) {
                        requireView().findViewById<Button>(R.id.done).setText("")
                        requireView().findViewById<Button>(R.id.done).visibility =
                            android.view.View.INVISIBLE
                    } else {
                        requireView().findViewById<Button>(R.id.done).setText("( " + getSelectionCount() + " ) DONE")
                        requireView().findViewById<Button>(R.id.done).visibility =
                            android.view.View.VISIBLE
                    }
                }
                changeDoneButtonColorWithSelection()
                return
            }

            if (currentGroupSelection != null) {
                Log.d(
                    "ren_debug554",
                    "" + getSelectionCount() + alreadySelected
                )
                // Example with maxSelection 5 and alreadySelected 0: with 5 already selected, the
                // toast is shown and nothing is added.
                if (getSelectionCount() + alreadySelected >= maxSelection) {
                    Toast.makeText(context, getString(R.string.msg_count_more_than_100), Toast.LENGTH_SHORT).show()
                    return
                }
                currentGroupSelection.add(clickedItem)
                Log.d(
                    "ren_debug55",
                    "image_path " + currentGroupSelection.toString()
                            + "dhintana "
                            + getSelectedItemPaths() + " " + getSelectedItems()
                );
                requireView().findViewById<Button>(R.id.done)
                    .setText("( " + getSelectionCount() + " ) DONE");
                requireView().findViewById<Button>(R.id.done).visibility = View.VISIBLE;
            } else {
                if (getSelectionCount() + alreadySelected >= maxSelection) {
                    Toast.makeText(context, getString(R.string.msg_count_more_than_100), Toast.LENGTH_SHORT).show()
                    return
                }
                Log.d(
                    "ren_debug555",
                    "" + getSelectionCount() + alreadySelected
                )

                // The first selection from a group creates its list. Later taps in that group take
                // the branch above.
                selectedImagesByGroup[groupName] = arrayListOf(clickedItem)
                Log.d("ren_debug_3", selectedImagesByGroup.toString())

                // In single-select mode the button is made visible without a count label.
                if (maxSelection != 1) {
                    requireView().findViewById<Button>(R.id.done)
                        .setText("( " + getSelectionCount() + " ) DONE");
                }
                requireView().findViewById<Button>(R.id.done).visibility = View.VISIBLE;
            }
            Log.d("ren_debug", "debug 1 " + getSelectionCount())
            // Single selection is passed on right away
            if (maxSelection == 1 && getSelectionCount() == 1) {
                // The strip and container are not updated in this path, because the selection is
                // handed over at once.
                passSelection()
                return
            }
            Log.d("ren_debug", "debug 2")

            // The strip gets the item in tap order. Removal from the strip is handled by the
            // RemoveListener in setupRecyclerView.
            selectedItemsAdapter.addItem(clickedItem);
            if (maxSelection > 1 && isContainerEnabled == true) {
                requireView().findViewById<RelativeLayout>(R.id.selectedItemsContainerView).visibility = View.VISIBLE;
            }
            Log.d("ren_debug", "debug 3")
            changeDoneButtonColorWithSelection()

        }
    }


    /**
     * Full reload: rescans, regroups and rebuilds the tabs like the soft refresh, but installs a
     * brand-new PagerAdapter, so every page fragment is recreated. Unlike the soft refresh, the
     * selections are left as they are.
     */
    fun loadImagesAndReloadItems() {
        Log.d("debug1_23_02", "loadImageAndReload + ${SystemClock.elapsedRealtime()}")
        activity?.applicationContext?.let { context ->
            val galleryImages = ImageScanner.companion.getImagePaths(context, format)

            if (galleryImages.size == 0) {
                requireView().findViewById<RelativeLayout>(R.id.noimagecontainer).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<RelativeLayout>(R.id.noimagecontainer).visibility =
                    View.INVISIBLE
            }
            Log.d("debug1_23_02", "loadImageAndReload 2 + ${SystemClock.elapsedRealtime()}")
            // Groups the scanned images by folder, replacing the previous map, which tabs and
            // pages read from.
            allImagesByGroups = GalleryGrouper.groupByFolder(galleryImages)

            Log.d("debug1_23_02", "loadImageAndReload 3 + ${SystemClock.elapsedRealtime()}")
            tabItems.clear()
            for (i in 0 until allImagesByGroups!!.size) {
                val fileName = allImagesByGroups!!.keys.toList()[i]
                if (fileName.equals("All Photos")) continue
                Log.d("sjkdherculis","$fileName")
                tabItems.add(
                    TabItem(fileName,  i+1)
                )

            }

            Log.d("debug1_23_02", "loadImageAndReload 4 + ${SystemClock.elapsedRealtime()}")
            // The last group is shown as the first tab
            tabItems.add(
                0,
                TabItem(allImagesByGroups!!.keys.toList()[allImagesByGroups!!.size - 1], 0)
            )
            val newAdapter = createPagerAdapter(tabItems, allImagesByGroups!!)
            Log.d("debug1_23_02", "loadImageAndReload 5 + ${SystemClock.elapsedRealtime()}")
            val viewPager = requireView().findViewById<ViewPager>(R.id.mediaPager)

            // createPagerAdapter has already stored the new adapter in the pagerAdapter field, so
            // the notify call below targets the adapter just attached.
            viewPager.adapter = newAdapter
            Log.d("debug1_23_02", "loadImageAndReload 6 + ${SystemClock.elapsedRealtime()}")
            pagerAdapter.notifyDataSetChanged()
            (requireView().findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs).adapter as TabStripAdapter).setItems(
                tabItems
            )
            Log.d("debug1_23_02", "loadImageAndReload 7 + ${SystemClock.elapsedRealtime()}")
        }
    }

    /**
     * At the limit, the toast appears only when the limit is AppHelper.defaultSize. Any other
     * limit sends the custom broadcast instead. Without camera permission, 25 is posted to
     * permissionRequest. Otherwise the gallery is soft-refreshed before the camera screen opens.
     */
    fun manageCamera() {
        if (getSelectionCount() + alreadySelected >= maxSelection) {

            if (maxSelection == AppHelper.defaultSize) {
                Toast.makeText(context, getString(R.string.msg_count_more_than_100), Toast.LENGTH_SHORT).show()
            } else {
                val intent = Intent();
                intent.action = "com.SlideshowApplication.CUSTOM_INTENT"
                requireActivity().sendBroadcast(intent)
            }
            return;
        }
        // rootView must already be inflated, since the !! throws if it is null.
        if (ContextCompat.checkSelfPermission(
                rootView?.context!!,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The camera screen is not opened here. A granted answer arrives through
            // cameraPermissionResult, whose observer refreshes and then navigates.
            pickerActivityViewModel.permissionRequest.value = 25
        } else {
            requireView().findViewById<RelativeLayout>(R.id.settingContainerView).visibility =
                View.INVISIBLE
            // The gallery is rescanned and the current tab restored before navigating away.
            checkLoadedImagesAndSoftRefresh();
            Log.d("picker_debug", "manageCamera: ")

            openCameraAsFragment();
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImageCache.allImages = HashMap()
        // Registered here and unregistered in onDestroy, so purchase events still reach the
        // fragment while only its view is destroyed.
        EventBus.getDefault().register(this)
        pickerActivityViewModel = ViewModelProvider(requireActivity()).get(CameraViewModel::class.java)
        // Without arguments, format stays uninitialized and the limits keep their field defaults
        // of 1 and 2. With arguments, missing limits in pickerInfo default to 1 each.
        arguments?.let {
            pickerInfo = arguments?.getSerializable("picker_info") as PickerInfo
            format = arguments?.getSerializable("format") as ImageFormatClass
            maxSelection = pickerInfo?.maxNoOfImage ?: 1
            minSelection = pickerInfo?.minNoOfImage ?: 1
            isMultiple = pickerInfo?.isMultiple?:false
            appName = pickerInfo?.appName ?: "Picker"
            Log.d("whatisthesize44", maxSelection.toString() + " " + minSelection)
            Log.d("picker_Args", "onCreate: ${pickerInfo?.nativeAdsId}")
            Log.d("picker_debug_ren", "picker radius on pickerfragment ${pickerInfo?.cornerRadius}")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Also kept in rootView so manageCamera can get a context for the permission check.
        rootView = inflater.inflate(R.layout.fragment_picker, container, false)


        return rootView
    }

    override fun onDestroy() {
        Log.d("camera_crash", "onDestroy: ")
        super.onDestroy()
        Log.d("pickertest", "I am in onDestroy")
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Log.d("camera_crash", "onDestroyView: ")
    }

    /**
     * Any MediaConstants event raises the limit to AppHelper.defaultSize, and from then on
     * manageCamera takes its toast branch at the limit. The current selection is not trimmed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPurchaseCheckEvent(event: MediaConstants) {
        Log.d("pickertest", "I am in ImageMaxEventBus")
        maxSelection = AppHelper.defaultSize

        Log.d("maxselection", "eventbus: " + maxSelection)
    }

    override fun onResume() {
        Log.d("camera_crash", "onResume: ")
        super.onResume()
        Log.d("OnresumeCheck", "called....")
        Log.d("konkongang4", "reusme")
        // onResume always follows onStart, so a start that just did a full reload is followed by
        // another rescan here.
        checkLoadedImagesAndSoftRefresh()
    }


    override fun onStart() {
        super.onStart()
        Log.d("konkongang3", "start")

        val isExternalStorageRead =
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        Log.d("permission_debug", "onStart: $isExternalStorageRead")

        // With storage access, the first load, or a load that found nothing, does a full reload;
        // later starts do a soft refresh. Without access, 23 is posted to permissionRequest, and no
        // images are loaded.
        if (isExternalStorageRead) {

            requireView().findViewById<RelativeLayout>(R.id.settingContainerView).visibility =
                View.INVISIBLE
            // A null adapter means no full load has run on this view. An empty map means the last
            // scan found no groups.
            if (requireView().findViewById<ViewPager>(R.id.mediaPager).adapter == null || isImageAlreadyLoaded() == false) {
                Timber.d("reloading images")
                loadImagesAndReloadItems()
            } else {
                checkLoadedImagesAndSoftRefresh()
            }
        } else {


            requireView().findViewById<RelativeLayout>(R.id.noimagecontainer).visibility =
                View.INVISIBLE
            Log.d("whatishappends", "yes")
            Timber.d("reloading images")

            // The activity is expected to answer through storagePermissionResult, which is
            // observed below.
            pickerActivityViewModel.permissionRequest.value = 23
        }

        Log.d("pickertest", "onStart")
        // Observed with the fragment as owner. A LiveData value set earlier is delivered again to
        // each new observer, so a stored grant triggers a full reload on every start.
        pickerActivityViewModel.storagePermissionResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(isGranted: Boolean) {
                if (isGranted) {
                    Log.d("permission_data", "permissionGranted: ")
                    Timber.d("Permission granted")
                    requireView().findViewById<RelativeLayout>(R.id.settingContainerView).visibility =
                        View.INVISIBLE
                    loadImagesAndReloadItems()
                } else {
                    Timber.e("Permission refused")
                    pickerInfo?.let {
                        // The storage denial dialog is shown only when pickerInfo exists.
                        PermissionUtils.showPermissionDeniedDialog(
                            activity,
                            getString(R.string.setting_storage),
                            pickerInfo?.appName,
                            it.alertDialogTheme
                        )
                    }

                }
            }
        });
        pickerActivityViewModel.cameraPermissionResult.observe(this, object : Observer<Boolean> {
            override fun onChanged(isGranted: Boolean) {
                if (isGranted) {
                    Log.d("permission_data", "permissionGranted: ")
                    requireView().findViewById<RelativeLayout>(R.id.settingContainerView).visibility =
                        View.INVISIBLE
                    // Same path as a granted camera check in manageCamera: refresh, then navigate.
                    checkLoadedImagesAndSoftRefresh()
                    openCameraAsFragment();
                } else {
                    Log.d("permisson", "permission_denyed")
                    pickerInfo?.let {
                        PermissionUtils.showPermissionDeniedDialog(
                            activity,
                            getString(R.string.setting_camera),
                            it.appName,
                            it.alertDialogTheme
                        )
                    }
                }
            }
        });
    }

    override fun onStop() {
        super.onStop()
        Log.d("camera_crash", "onStop: ")
        // onStart observes them again.
        pickerActivityViewModel.storagePermissionResult.removeObservers(this)
        pickerActivityViewModel.cameraPermissionResult.removeObservers(this)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before any camera navigation, which can already happen through
        // selectFirstItemAfterImageCapture at the end of this method.
        navController = Navigation.findNavController(view)
        setupRecyclerView()
        setupTabView()
        Log.d("camera_crash", "onViewCreated: ")

        pickerInfo?.let {
            // Shares the picker settings with other users of the activity-scoped ViewModel.
            pickerActivityViewModel.postPickerInfo(it)
        }

        // Selections held by this fragment instance survive a view recreation, for example after
        // returning from the camera, so Done is restored when the count is within the limits.
        if (getSelectionCount() >= minSelection && getSelectionCount() <= maxSelection) {
            requireView().findViewById<Button>(R.id.done).visibility = View.VISIBLE;
            requireView().findViewById<Button>(R.id.done)
                .setText("( " + getSelectionCount() + " ) DONE");
        }
        requireView().findViewById<ImageView>(R.id.back_button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Back closes the whole activity rather than popping the navigation stack.
                requireActivity().finish()
            }
        })


        requireView().findViewById<ViewPager>(R.id.mediaPager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    val recyclerView =
                        this@PickerFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewCategoryTabs)
                    if (recyclerView != null) {
                        val adapter = recyclerView.adapter as TabStripAdapter
                        // Keeps the tab highlight in sync with swipes.
                        adapter.selectTabAndRefresh(position)

                        // Posted so the scroll runs after the tab strip has laid out its refreshed
                        // items.
                        recyclerView.post {
                            recyclerView.smoothScrollToPosition(position)
                        }
                    }

                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

        requireView().findViewById<Button>(R.id.changePermissionButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Requests storage access again with the same code onStart uses.
                    pickerActivityViewModel.permissionRequest.value = 23
                }
            })

        requireView().findViewById<Button>(R.id.addButton).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                // Passes the selection whenever at least one item is chosen, without checking
                // minSelection.
                if (getSelectedItemPaths().size < 1) {
                    return
                }
                passSelection()
            }
        })

        // A local variable, so the 1500 ms Done debounce resets whenever the view is recreated.
        var lastDoneClickTime = 0L
        requireView().findViewById<Button>(R.id.done).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                if (isMultiple == false) return;
                if (SystemClock.elapsedRealtime() - lastDoneClickTime < 1500) {
                    return
                }
                lastDoneClickTime = SystemClock.elapsedRealtime()

                Log.d("whatisthesize", getSelectedItemPaths().size.toString()+" "+ minSelection)
                if (getSelectedItemPaths().size < minSelection) {

                    // Example: with minSelection 3 and one item selected, the toast asks for 2
                    // more.
                    val balance = minSelection - getSelectedItemPaths().size

                    Toast.makeText(
                        activity,
                        "Need to select " + balance + " more photo",
                        Toast.LENGTH_SHORT
                    ).show()
                    return;
                }
                passSelection()

            }
        })

        requireView().findViewById<ImageButton>(R.id.cameraButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // The timestamp is updated even on a blocked tap, so steady tapping keeps
                    // extending the window. Taps at 0, 800 and 1600 ms open the camera only once.
                    if ((SystemClock.elapsedRealtime() - mLastClickTimenew) >= 1000) {
                        manageCamera()
                    }
                    mLastClickTimenew = SystemClock.elapsedRealtime()
                }
            })
        if (isFromCamera) {
            Log.d("picker_debug", "isFromCamera: ")
            // Runs last, after the pager and tab listeners are in place.
            selectFirstItemAfterImageCapture()
        }

    }

}
