/*
 * Supplies one PickerFragment per tab to a ViewPager. Each page's items are looked up in pageMap
 * by that tab's title. tabItems fixes the order and titles, while pageMap holds the content.
 * updatePages swaps both, has the pager rebuild its pages, then pushes the new lists into
 * fragments already attached to fragmentManager.
 */
package app.picker2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import e.n.a.tabstrip.TabItem
import timber.log.Timber

class PagerAdapter(
    var tabItems: ArrayList<TabItem>,
    var fragmentManager: FragmentManager,
    var pageMap: Map<String, List<PickerItem>>,
    var grid: Boolean,
    private val columns: Int,
    private val showPreview: Boolean,
    private val aspectRatio: Float) :
    FragmentPagerAdapter(fragmentManager) {
    var listener: GroupItemListener? = null

    init {

        Timber.d("size of map: " + pageMap.size)

    }

    private fun createFragment(position: Int, pageItems: List<PickerItem>): PickerFragment {
        // The fragment keeps the tab position as its index, which it uses when reporting clicks
        // and saving scroll offsets.
        return PickerFragment.newInstance(pageItems, grid, this.columns, this.showPreview, aspectRatio).apply {
            selectedIndex = position
            listener = this@PagerAdapter.listener
        }
    }

    override fun getItem(position: Int): Fragment {


        val tabTitle = tabItems[position].title
        // Every tab title must be a key of pageMap, or this throws.
        val pageItems = pageMap[tabTitle]!!
        Timber.d("number of images for $tabTitle  in ${pageItems.size}")
        return createFragment(position, pageItems)
    }

    override fun getItemId(position: Int): Long {
        return System.currentTimeMillis()
    }

    override fun getCount(): Int {
        Timber.d("getCount called " + pageMap.size)
        // The count comes from pageMap while titles come from tabItems, so tabItems needs at least
        // as many entries as pageMap.
        return pageMap.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        val tabTitle = tabItems[position].title.trim()
        Timber.d("getPageTitle for $tabTitle")
        return tabTitle
    }

    override fun getItemPosition(obj: Any): Int {
        // Reporting every page as moved makes notifyDataSetChanged discard and recreate all pages
        // rather than keep the old ones.
        return POSITION_NONE
    }

    fun refreshActiveFragments() {
        for (fragment in fragmentManager.fragments) {
            if(fragment is PickerFragment){
                fragment.refreshAdapter()
                // A fragment without an index ends the whole loop, so any fragments after it are
                // left unchanged.
                val index = fragment.selectedIndex ?: break
                val tabTitle = tabItems[index].title
                Timber.d("force item refresh for $tabTitle")
                val pageItems = pageMap[tabTitle]!!
                // The list is cast, so pageMap values must be ArrayLists.
                fragment.setItemsAndRefresh(pageItems as ArrayList<PickerItem>)
            }
        }


    }

    fun updatePages(tabItems: ArrayList<TabItem>, pageMap: Map<String, List<PickerItem>>){
        this.pageMap = pageMap
        this.tabItems = tabItems
        notifyDataSetChanged()
        refreshActiveFragments()

    }

}
