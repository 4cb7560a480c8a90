/*
 * Binds the layout_tool_filter_data layout to final fields for a ConstraintLayout root, a
 * CardView, a RoundedImageView, an ImageView, a CircularProgressBar, a RelativeLayout and a
 * LinearLayout. inflate creates the views and passes the root to bind. bind looks up six IDs in
 * order and either builds the holder or throws naming the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.CircularProgressBar;

/**
 * All fields are final and set once in the constructor, which does no checks of its own; bind
 * supplies the non-null guarantee.
 */
public final class ToolFilterDataBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CardView thumbHolder;

    @NonNull
    public final RoundedImageView backgroundImage;

    @NonNull
    public final ImageView downloadIcon;

    /**
     * Custom CircularProgressBar found under pb_download_progress; a different class under that ID
     * fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final CircularProgressBar downloadProgress;

    @NonNull
    public final RelativeLayout portraitDownloaderView;

    @NonNull
    public final LinearLayout selectionOverlay;

    public ToolFilterDataBinding(@NonNull ConstraintLayout root,
                                 @NonNull CardView thumbHolder,
                                 @NonNull RoundedImageView backgroundImage,
                                 @NonNull ImageView downloadIcon,
                                 @NonNull CircularProgressBar downloadProgress,
                                 @NonNull RelativeLayout portraitDownloaderView,
                                 @NonNull LinearLayout selectionOverlay) {
        this.root = root;
        this.thumbHolder = thumbHolder;
        this.backgroundImage = backgroundImage;
        this.downloadIcon = downloadIcon;
        this.downloadProgress = downloadProgress;
        this.portraitDownloaderView = portraitDownloaderView;
        this.selectionOverlay = selectionOverlay;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolFilterDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and calls addView only when attachToParent is true, so
     * parent must be non-null in that case.
     */
    @NonNull
    public static ToolFilterDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_tool_filter_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each null lookup breaks to the throw below with id still holding that lookup's ID, so only
     * the first missing view is reported.
     */
    @NonNull
    public static ToolFilterDataBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.cv_thumb_holder;
            CardView thumbHolder = rootView.findViewById(id);
            if (thumbHolder == null) {
                break missingId;
            }

            // The iv_background_image ID is also used by ToolStickerBinding, where it is a plain
            // ImageView; here the view must be a RoundedImageView or the assignment throws
            // ClassCastException.
            id = R.id.iv_background_image;
            RoundedImageView backgroundImage = rootView.findViewById(id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.iv_download_icon;
            ImageView downloadIcon = rootView.findViewById(id);
            if (downloadIcon == null) {
                break missingId;
            }

            id = R.id.pb_download_progress;
            CircularProgressBar downloadProgress = rootView.findViewById(id);
            if (downloadProgress == null) {
                break missingId;
            }

            id = R.id.rl_portrait_downloader_view;
            RelativeLayout portraitDownloaderView = rootView.findViewById(id);
            if (portraitDownloaderView == null) {
                break missingId;
            }

            id = R.id.selection_overlay;
            LinearLayout selectionOverlay = rootView.findViewById(id);
            if (selectionOverlay == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only here, after all six lookups, so a root of
            // another type fails with ClassCastException rather than the missing-view exception.
            return new ToolFilterDataBinding((ConstraintLayout) rootView, thumbHolder, backgroundImage,
                    downloadIcon, downloadProgress, portraitDownloaderView, selectionOverlay);
        }
        // getResourceName turns the stored ID into the package:type/entry form, for example one
        // ending in id/selection_overlay if only the last lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
