/*
 * Click listener that passes a click on to onSingleClick only when at least debounceIntervalMs
 * (1500 ms unless a constructor sets it) has passed since the last accepted click; onClick is
 * final, so subclasses put their work in onSingleClick.
 */
package app.image;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static long debounceIntervalMs =  1500L;

    public long lastClickTime = 0;

    // The interval is static, so it applies to every listener
    public DebouncedClickListener(long debounceIntervalMs) {
        this.debounceIntervalMs = debounceIntervalMs;
    }

    public DebouncedClickListener() {
    }

    public abstract void onSingleClick(View v);

    @Override
    public final void onClick(View v) {
        long currentTime = SystemClock.elapsedRealtime();
        // The interval is shared, but each listener keeps its own time: with 1500 ms, a click 1000
        // ms after an accepted one is dropped and lastClickTime stays put.
        if (currentTime - lastClickTime < debounceIntervalMs) {
            // Debounce this click event
            return;
        }

        lastClickTime = SystemClock.elapsedRealtime();
        onSingleClick(v);
    }
}
