/*
 * Looks up the two FrameLayouts of the activity_main layout under its RelativeLayout root and
 * keeps them, with the root, in final fields. Both inflate overloads inflate that layout and pass
 * the root to bind. bind checks the ids in a fixed order and throws with the name of the first id
 * it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final FrameLayout frameLayoutFullScreen;

    @NonNull
    public final FrameLayout frameLayoutFullScreenOverlay;

    public ActivityMainBinding(
            @NonNull RelativeLayout relativeLayout,
            @NonNull FrameLayout frameLayoutFullScreen,
            @NonNull FrameLayout frameLayoutFullScreenOverlay) {
        this.rootLayout = relativeLayout;
        this.frameLayoutFullScreen = frameLayoutFullScreen;
        this.frameLayoutFullScreenOverlay = frameLayoutFullScreenOverlay;
    }

    @NonNull
    public static ActivityMainBinding bind(
            @NonNull View view) {
        // id always holds the view id being looked up, so a failed lookup can be reported.
        int id = R.id.frame_layout_full_screen;
        // findViewById searches the given view and every view below it, so the frames can sit at
        // any depth under the root.
        FrameLayout frameLayoutFullScreen = (FrameLayout) view.findViewById(id);
        if (frameLayoutFullScreen != null) {
            id = R.id.frame_layout_full_screen_overlay;
            FrameLayout frameLayoutFullScreenOverlay = (FrameLayout) view.findViewById(id);
            if (frameLayoutFullScreenOverlay != null) {
                // The root itself must be a RelativeLayout. Any other type fails here with
                // ClassCastException, but only after both lookups have succeeded.
                return new ActivityMainBinding(
                        (RelativeLayout) view,
                        frameLayoutFullScreen,
                        frameLayoutFullScreenOverlay);
            }
        }
        throw new NullPointerException(
                "Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Because the parent is passed with attachToRoot false, the inflater builds the root's
        // layout params for that parent type without adding the root to it. Adding happens below
        // only when asked, so attachToParent true needs a non-null parent.
        View root = layoutInflater.inflate(R.layout.activity_main, viewGroup,
                false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
