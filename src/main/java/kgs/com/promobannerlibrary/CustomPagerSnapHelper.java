/*
 * Keeps PagerSnapHelper's choice of snap target but reports each chosen position to a SnapListener
 * before returning it. The snap distance is measured from the target's decorated start, shifted by
 * half the width left over beside one item.
 */
package kgs.com.promobannerlibrary;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;

import common.logging.AppLogger;

public class CustomPagerSnapHelper extends PagerSnapHelper {

    public OrientationHelper orientationHelper;

    public SnapListener snapListener;

    public interface SnapListener {
        void onSnapped(int position);
    }

    public int itemWidth;

    public int totalWidth;

    /**
     * itemWidth and totalWidth both start as screenWidth, so the offset in
     * calculateDistanceToFinalSnap is 0 until either public field is changed.
     */
    public CustomPagerSnapHelper(OrientationHelper orientationHelper, int screenWidth, int totalWidth, SnapListener snapListener) {
        this.orientationHelper = orientationHelper;
        this.totalWidth = screenWidth;
        itemWidth = screenWidth;
        this.snapListener = snapListener;
    }

    // Snaps the target view so that it sits centred within the total width
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                              @NonNull View targetView) {
        AppLogger.log("target view: " + targetView.getVerticalScrollbarPosition());

        int[] out = new int[2];
        // For example totalWidth 1080 and itemWidth 994 give an offset of 43, so a target starting
        // at 143 scrolls 100; out[1] stays 0, so there is no vertical correction.
        out[0] = orientationHelper.getDecoratedStart(targetView) - ((totalWidth - itemWidth) / 2);
        return out;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // When super finds no target it returns RecyclerView.NO_POSITION, and that value goes to
        // the listener unchanged.
        int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        Log.d("promoppp", pos + " ");

        if (snapListener != null) {
            snapListener.onSnapped(pos);
        }

        return pos;
    }

    public void setSnapListener(SnapListener listener) {
        this.snapListener = listener;
    }
}
