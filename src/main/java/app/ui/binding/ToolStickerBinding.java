/*
 * Binds the layout_tool_sticker layout: bind finds one ImageView by ID and uses the root itself,
 * cast to LinearLayout, as both root and container. inflate builds the views and passes the root
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ToolStickerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView backgroundImage;

    /**
     * Same object as root when built by bind, which passes the cast rootView for both.
     */
    @NonNull
    public final LinearLayout container;

    public ToolStickerBinding(@NonNull LinearLayout root,
                              @NonNull ImageView backgroundImage,
                              @NonNull LinearLayout container) {
        this.root = root;
        this.backgroundImage = backgroundImage;
        this.container = container;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolStickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolStickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Adds the root with addView only when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.layout_tool_sticker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolStickerBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.iv_background_image;
            ImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            // Taken by cast, not lookup; a root that is not a LinearLayout throws
            // ClassCastException here.
            LinearLayout container = (LinearLayout) rootView;

            return new ToolStickerBinding((LinearLayout) rootView, backgroundImage, container);
        }
        // Only iv_background_image can be reported here, as it is the single lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
