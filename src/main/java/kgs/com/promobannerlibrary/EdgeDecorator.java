package kgs.com.promobannerlibrary;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Manages the edge padding of promotion banner items.
 */
public class EdgeDecorator extends RecyclerView.ItemDecoration {

    public int edgePadding;
    public final boolean isTablet;

    public EdgeDecorator(int edgePadding, boolean isTablet) {
        this.edgePadding = edgePadding;
        this.isTablet = isTablet;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view
            , RecyclerView parent, RecyclerView.State state) {
        // The base call zeroes outRect, so an item that no branch below touches gets no offsets.
        super.getItemOffsets(outRect, view, parent, state);

        int itemCount = state.getItemCount();

        int itemPosition = parent.getChildAdapterPosition(view);

        // A view with no adapter position keeps zero offsets.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }


        // First item: tablets get no horizontal offset, and phones use the view's own padding as
        // offsets. With a single item this branch wins over the last-item one.
        if (itemPosition == 0) {
            if (isTablet) { // Only for tablets or wide screens
                outRect.set(0, view.getPaddingTop(), 0, view.getPaddingBottom());
            } else {
                //set edge always on first, no gap.
                outRect.set(view.getPaddingLeft(),
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom());
            }
        } else if (itemCount > 0 && itemPosition == itemCount - 1) {
            // The last item on a phone keeps zero offsets. On a tablet it gets, like middle items,
            // a negative left offset; an edgePadding of 20 shifts it 20 px left.
            if (isTablet) { // Only for tablets or wide screens
                // add gap for left
                outRect.set(-edgePadding,
                        view.getPaddingTop(),
                        view.getPaddingRight(),
                        view.getPaddingBottom());
            }
        } else {
            // add gap always for left
            outRect.set(-edgePadding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

}
