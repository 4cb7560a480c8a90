/*
 * Adapts a list of TabItems to a tab strip RecyclerView. The tab at selectedIndex is drawn with a
 * visible indicator and solid text, and the others with a hidden indicator and faded text. Holders
 * reach the adapter through a weak reference, reading selectedIndex and the click listener at bind
 * and click time. selectTab rebinds only two rows, while selectTabAndRefresh and setItems rebind
 * all.
 */
package e.n.a.tabstrip

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.percentlayout.widget.PercentRelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyvolix.belbenor.R
import timber.log.Timber
import java.lang.ref.WeakReference

class TabStripAdapter(tabItems: List<TabItem>) :
    RecyclerView.Adapter<TabStripAdapter.TabViewHolder>() {

    companion object {
        @JvmField
        val TAG: String = TabStripAdapter::class.java.name
    }

    private var items = tabItems

    /**
     * Not reset by setItems, so it must stay below the item count for getSelectedItem to work.
     */
    var selectedIndex = 0

    private var pendingFlag = false

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type, so a holder is never reused for another position.
        return position
    }

    fun getSelectedItem(): TabItem? {
        Log.d("pickertest1", "${selectedIndex} ${items.size}")
        if (items.size == 0) {
            return null
        }

        // Throws if selectedIndex is out of range for a non-empty list.
        return items[selectedIndex]
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
        Timber.d("onCreateViewHolder")
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.picker_item_category_tabs, parent, false
        )
        return TabViewHolder(view, this)
    }

    /**
     * Rebinds the previous and the new tab; selectTabAndRefresh rebinds every tab.
     */
    fun selectTab(position: Int) {
        // The old row is marked changed before the index moves. Both rows are rebound later and
        // read selectedIndex then, so going from 2 to 5 redraws row 2 faded and row 5 selected.
        notifyItemChanged(selectedIndex)
        selectedIndex = position
        notifyItemChanged(position)
    }

    fun selectTabAndRefresh(position: Int) {
        selectedIndex = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(itemClickListener: OnTabClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setItems(tabItems: List<TabItem>) {
        this.items = tabItems
        notifyDataSetChanged()
    }

    private var itemClickListener: OnTabClickListener? = null

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    class TabViewHolder(itemView: View, tabstripAdapter: TabStripAdapter) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * A weak reference, so each use must handle an adapter that has been collected.
         */
        private val adapterRef = WeakReference(tabstripAdapter)

        fun bind(item: TabItem) {
            val title = item.title

            itemView.findViewById<TextView>(R.id.tabTitleTextView).text =
                capitalizeWords(title)


            // If the adapter is gone, the first tab counts as selected.
            if (this.adapterPosition == adapterRef.get()?.selectedIndex ?: 0) {

                itemView.findViewById<PercentRelativeLayout>(R.id.indicatorContainer).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(R.id.tabTitleTextView)
                    .setTextColor(Color.parseColor("#000000"))


            } else {

                itemView.findViewById<PercentRelativeLayout>(R.id.indicatorContainer).visibility =
                    View.INVISIBLE
                // Unselected titles use translucent black.
                itemView.findViewById<TextView>(R.id.tabTitleTextView)
                    .setTextColor(Color.parseColor("#66000000"))
            }

            itemView.findViewById<ConstraintLayout>(R.id.tabTextContainerView)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The position is read at click time, so it follows moves. It can be
                        // RecyclerView.NO_POSITION when the holder is detached.
                        adapterRef.get()?.let { adapter ->
                            adapter.itemClickListener?.onTabClick(adapterPosition)
                        }
                    }

                })
        }

        // Capitalizes every space-separated word; each word is followed by a space
        fun capitalizeWords(s: String): String {
            // Splits on single spaces and drops only trailing empty pieces, so inner double spaces
            // survive: "ab  cd" gives "Ab  Cd ".
            return s.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.map {
                capitalizeWord(it)
            }.fold(String()) { acc, word -> acc + word + " " }
        }

        fun capitalizeWord(s: String): String {
            try {
                // Empty and one-character words are simply uppercased, e.g. "a" becomes "A".
                if (s.length <= 1) {
                    return s.uppercase()
                }
            } catch (e: Exception) {
                return s
            }
            // Otherwise the first character is uppercased and the rest lowercased, e.g. "pHOTOS"
            // becomes "Photos".
            val first = try {
                s.substring(0, 1).uppercase()
            } catch (e: Exception) {
                s.substring(0, 1)
            }
            val rest = try {
                s.substring(1).lowercase()
            } catch (e: Exception) {
                s.substring(1)
            }
            return first + rest
        }
    }
}
