package kgs.com.promobannerlibrary;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Timer;
import java.util.TimerTask;

public class AutoRecyclerScroller {
    public static String TAG = AutoRecyclerScroller.class.getCanonicalName();
    public Timer timer;
    public RecyclerView recyclerView;
    public int currentPosition;
    public long lastScrollTime;

    public AutoRecyclerScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        timer = new Timer();
        try {
            // Returning false leaves the touch to the list's normal handling and only records the
            // time.
            recyclerView.setOnTouchListener((v, event) -> {
                lastScrollTime = System.currentTimeMillis();
                return false;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void pauseAutoScrolling() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void startAutoScroll() {
        // Stops the previous timer first, so two timers never advance the list at once; a new
        // Timer is needed because a cancelled one cannot be scheduled again.
        timer.cancel();
        timer.purge();
        timer = new Timer();
        // First tick after 3000 ms, then every 3000 ms; the timer's thread hands each tick to the
        // list's UI thread, where touches and scrolls happen. A single touch skips at most one tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                recyclerView.post(() -> {
                    // Skip this tick while the user has touched the list recently
                    if (System.currentTimeMillis() - lastScrollTime < 2000) {
                        return;
                    }
                    // Pre-increment means that starting from 0 the first tick scrolls to position 1.
                    recyclerView.smoothScrollToPosition(++currentPosition);
                });
            }
        }, 3000, 3000);
    }
}
