package app.sticker2;

import android.view.View;

import java.util.HashSet;
import java.util.Stack;

public class ViewHistory {
    public static ViewHistory instance;
    public Stack<View> views = new Stack<>();

    public static ViewHistory getInstance() {
        if (instance == null) {
            synchronized (ViewHistory.class) {
                if (instance == null)
                    instance = new ViewHistory();
            }
        }
        return instance;
    }

    public void clear() {
        views.clear();
    }

    // Returns the most recent view that is still in the given set, or null if none is left.
    public View peekMatching(HashSet<View> alive) {
        // Views not in alive are popped for good while searching. An empty stack, or one with no
        // live view, returns null.
        while (!views.empty()) {
            View view = views.peek();
            if (alive.contains(view)) {
                // The matching view stays on the stack, so a repeated call returns it again.
                return view;
            }

            // clear out dead views from the stack
            views.pop();
        }

        return null;
    }

    public void push(View view) {
        views.push(view);
    }
}
