/*
 * Holds typed references to the views of the activity_background_eraser layout, so callers reach
 * them through fields instead of repeated lookups. Callers either use inflate, which builds the
 * layout and passes its root to bind, or call bind on a root they already have. bind looks up each
 * ID in a fixed order, stops at the first one not found and throws with that ID's resource name.
 * Only when every lookup succeeds does it call the constructor, which just stores the references;
 * the fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.BrushView;
import com.cyvolix.belbenor.views.TouchImageView;

public final class BelbeNorBinding implements ViewBinding {
    /**
     * Outermost view of the layout; bind passes the cast rootView here, so it is the same object
     * as rootLayout.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * One of four TouchImageView fields, with drawingImageView, maskImageView and
     * originalImageView, each found under an ID that matches its field name.
     */
    @NonNull
    public final TouchImageView backGroundImageView;

    @NonNull
    public final ImageButton backgroundChangeBtn;

    @NonNull
    public final ImageButton beforeAfterBtn;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final LinearLayout bottomBar1;

    /**
     * Custom BrushView found under the brushContainingView ID. If the layout puts a different view
     * class under an ID, bind fails at that assignment with ClassCastException, not with the
     * missing-view exception.
     */
    @NonNull
    public final BrushView brushContainingView;

    @NonNull
    public final LinearLayout brushHolder;

    @NonNull
    public final TouchImageView drawingImageView;

    @NonNull
    public final ImageView editingBackground;

    @NonNull
    public final ImageButton eraseBtn;

    @NonNull
    public final ImageButton fitBtn;

    @NonNull
    public final ImageButton hardBrushBtn;

    @NonNull
    public final RelativeLayout imageViewContainer;

    @NonNull
    public final TextView lasso;

    @NonNull
    public final ImageButton lassoBtn;

    /**
     * Not looked up by ID: bind fills it with the root view itself, so when built by bind it and
     * root are the same LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TouchImageView maskImageView;

    @NonNull
    public final ImageButton newBtn;

    @NonNull
    public final SeekBar offsetSeekBar;

    /**
     * Filled from the offsetforLassolayout resource ID, whose casing differs from the field name,
     * so search the layout by the ID rather than the field name.
     */
    @NonNull
    public final LinearLayout offsetForLassoLayout;

    /**
     * Filled from the ofsetText resource ID, spelled differently from this field.
     */
    @NonNull
    public final TextView offsetText;

    @NonNull
    public final TouchImageView originalImageView;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageButton redoBtn;

    @NonNull
    public final ImageButton resetBtn;

    @NonNull
    public final ImageButton restoreBtn;

    /**
     * Filled from the seekbarforofset resource ID; it is a separate view from offsetSeekBar, which
     * comes from the offsetSeekBar ID.
     */
    @NonNull
    public final SeekBar seekBarForOffset;

    @NonNull
    public final ImageButton shareBtn;

    @NonNull
    public final ImageButton softBrushBtn;

    @NonNull
    public final ImageButton targetAreaBtn;

    @NonNull
    public final TextView threshold;

    @NonNull
    public final SeekBar thresholdSeekBar;

    /**
     * Filled from the thresholdcontainer resource ID, all lower case.
     */
    @NonNull
    public final LinearLayout thresholdContainer;

    @NonNull
    public final LinearLayout topBar;

    @NonNull
    public final ImageButton undoBtn;

    @NonNull
    public final RelativeLayout widthLayout;

    @NonNull
    public final SeekBar widthSeekBar;

    @NonNull
    public final TextView widthText;

    /**
     * Filled from the widthcontainer resource ID, all lower case.
     */
    @NonNull
    public final LinearLayout widthContainer;

    /**
     * Stores each argument as given, with no null or type checks. Many neighbouring parameters
     * share a type, such as the ImageButtons, so a swapped argument still compiles but wires the
     * wrong view to a field.
     */
    public BelbeNorBinding(@NonNull LinearLayout root,
                                   @NonNull TouchImageView backGroundImageView,
                                   @NonNull ImageButton backgroundChangeBtn,
                                   @NonNull ImageButton beforeAfterBtn,
                                   @NonNull LinearLayout bottomBar,
                                   @NonNull LinearLayout bottomBar1,
                                   @NonNull BrushView brushContainingView,
                                   @NonNull LinearLayout brushHolder,
                                   @NonNull TouchImageView drawingImageView,
                                   @NonNull ImageView editingBackground,
                                   @NonNull ImageButton eraseBtn,
                                   @NonNull ImageButton fitBtn,
                                   @NonNull ImageButton hardBrushBtn,
                                   @NonNull RelativeLayout imageViewContainer,
                                   @NonNull TextView lasso,
                                   @NonNull ImageButton lassoBtn,
                                   @NonNull LinearLayout rootLayout,
                                   @NonNull TouchImageView maskImageView,
                                   @NonNull ImageButton newBtn,
                                   @NonNull SeekBar offsetSeekBar,
                                   @NonNull LinearLayout offsetForLassoLayout,
                                   @NonNull TextView offsetText,
                                   @NonNull TouchImageView originalImageView,
                                   @NonNull ProgressBar progressBar,
                                   @NonNull ImageButton redoBtn,
                                   @NonNull ImageButton resetBtn,
                                   @NonNull ImageButton restoreBtn,
                                   @NonNull SeekBar seekBarForOffset,
                                   @NonNull ImageButton shareBtn,
                                   @NonNull ImageButton softBrushBtn,
                                   @NonNull ImageButton targetAreaBtn,
                                   @NonNull TextView threshold,
                                   @NonNull SeekBar thresholdSeekBar,
                                   @NonNull LinearLayout thresholdContainer,
                                   @NonNull LinearLayout topBar,
                                   @NonNull ImageButton undoBtn,
                                   @NonNull RelativeLayout widthLayout,
                                   @NonNull SeekBar widthSeekBar,
                                   @NonNull TextView widthText,
                                   @NonNull LinearLayout widthContainer) {
        this.root = root;
        this.backGroundImageView = backGroundImageView;
        this.backgroundChangeBtn = backgroundChangeBtn;
        this.beforeAfterBtn = beforeAfterBtn;
        this.bottomBar = bottomBar;
        this.bottomBar1 = bottomBar1;
        this.brushContainingView = brushContainingView;
        this.brushHolder = brushHolder;
        this.drawingImageView = drawingImageView;
        this.editingBackground = editingBackground;
        this.eraseBtn = eraseBtn;
        this.fitBtn = fitBtn;
        this.hardBrushBtn = hardBrushBtn;
        this.imageViewContainer = imageViewContainer;
        this.lasso = lasso;
        this.lassoBtn = lassoBtn;
        this.rootLayout = rootLayout;
        this.maskImageView = maskImageView;
        this.newBtn = newBtn;
        this.offsetSeekBar = offsetSeekBar;
        this.offsetForLassoLayout = offsetForLassoLayout;
        this.offsetText = offsetText;
        this.originalImageView = originalImageView;
        this.progressBar = progressBar;
        this.redoBtn = redoBtn;
        this.resetBtn = resetBtn;
        this.restoreBtn = restoreBtn;
        this.seekBarForOffset = seekBarForOffset;
        this.shareBtn = shareBtn;
        this.softBrushBtn = softBrushBtn;
        this.targetAreaBtn = targetAreaBtn;
        this.threshold = threshold;
        this.thresholdSeekBar = thresholdSeekBar;
        this.thresholdContainer = thresholdContainer;
        this.topBar = topBar;
        this.undoBtn = undoBtn;
        this.widthLayout = widthLayout;
        this.widthSeekBar = widthSeekBar;
        this.widthText = widthText;
        this.widthContainer = widthContainer;
    }

    /**
     * Meets the ViewBinding contract by returning the outermost view, the one a caller attaches
     * when it used the one-argument inflate.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout_ attributes are not turned
     * into layout params; the caller must attach getRoot() itself.
     */
    @NonNull
    public static BelbeNorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and then adds the root with addView if
     * attachToParent is true. Passing parent still lets the inflater build layout params of the
     * parent's type from the root's XML. parent must be non-null when attachToParent is true,
     * because addView is called on it. A missing ID shows up here as the exception from bind.
     */
    @NonNull
    public static BelbeNorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_background_eraser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each null result breaks out of the labelled block, past the return, to the throw below, so
     * the constructor runs only after all lookups succeed. Because id is reassigned before each
     * lookup, the exception names the first missing view in this order, not every missing one.
     */
    @NonNull
    public static BelbeNorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        missingId: {
            // findViewById searches rootView and all its descendants, so these IDs may sit at any
            // depth in the layout.
            id = R.id.backGroundImageView;
            TouchImageView backGroundImageView = rootView.findViewById(id);
            if (backGroundImageView == null) {
                break missingId;
            }

            id = R.id.backgroundChangeBtn;
            ImageButton backgroundChangeBtn = rootView.findViewById(id);
            if (backgroundChangeBtn == null) {
                break missingId;
            }

            id = R.id.beforeAfterBtn;
            ImageButton beforeAfterBtn = rootView.findViewById(id);
            if (beforeAfterBtn == null) {
                break missingId;
            }

            id = R.id.bottomBar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }

            id = R.id.bottomBar1;
            LinearLayout bottomBar1 = rootView.findViewById(id);
            if (bottomBar1 == null) {
                break missingId;
            }

            id = R.id.brushContainingView;
            BrushView brushContainingView = rootView.findViewById(id);
            if (brushContainingView == null) {
                break missingId;
            }

            id = R.id.brushHolder;
            LinearLayout brushHolder = rootView.findViewById(id);
            if (brushHolder == null) {
                break missingId;
            }

            id = R.id.drawingImageView;
            TouchImageView drawingImageView = rootView.findViewById(id);
            if (drawingImageView == null) {
                break missingId;
            }

            id = R.id.editingBackground;
            ImageView editingBackground = rootView.findViewById(id);
            if (editingBackground == null) {
                break missingId;
            }

            id = R.id.eraseBtn;
            ImageButton eraseBtn = rootView.findViewById(id);
            if (eraseBtn == null) {
                break missingId;
            }

            id = R.id.fitBtn;
            ImageButton fitBtn = rootView.findViewById(id);
            if (fitBtn == null) {
                break missingId;
            }

            id = R.id.hardBrushBtn;
            ImageButton hardBrushBtn = rootView.findViewById(id);
            if (hardBrushBtn == null) {
                break missingId;
            }

            id = R.id.imageViewContainer;
            RelativeLayout imageViewContainer = rootView.findViewById(id);
            if (imageViewContainer == null) {
                break missingId;
            }

            id = R.id.lasso;
            TextView lasso = rootView.findViewById(id);
            if (lasso == null) {
                break missingId;
            }

            id = R.id.lassoBtn;
            ImageButton lassoBtn = rootView.findViewById(id);
            if (lassoBtn == null) {
                break missingId;
            }

            // The root is taken by cast, not by lookup. A root that is not a LinearLayout throws
            // ClassCastException here, after the first fifteen lookups have passed.
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.maskImageView;
            TouchImageView maskImageView = rootView.findViewById(id);
            if (maskImageView == null) {
                break missingId;
            }

            id = R.id.newBtn;
            ImageButton newBtn = rootView.findViewById(id);
            if (newBtn == null) {
                break missingId;
            }

            id = R.id.offsetSeekBar;
            SeekBar offsetSeekBar = rootView.findViewById(id);
            if (offsetSeekBar == null) {
                break missingId;
            }

            id = R.id.offsetforLassolayout;
            LinearLayout offsetForLassoLayout = rootView.findViewById(id);
            if (offsetForLassoLayout == null) {
                break missingId;
            }

            id = R.id.ofsetText;
            TextView offsetText = rootView.findViewById(id);
            if (offsetText == null) {
                break missingId;
            }

            id = R.id.originalImageView;
            TouchImageView originalImageView = rootView.findViewById(id);
            if (originalImageView == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.redoBtn;
            ImageButton redoBtn = rootView.findViewById(id);
            if (redoBtn == null) {
                break missingId;
            }

            id = R.id.resetBtn;
            ImageButton resetBtn = rootView.findViewById(id);
            if (resetBtn == null) {
                break missingId;
            }

            id = R.id.restoreBtn;
            ImageButton restoreBtn = rootView.findViewById(id);
            if (restoreBtn == null) {
                break missingId;
            }

            id = R.id.seekbarforofset;
            SeekBar seekBarForOffset = rootView.findViewById(id);
            if (seekBarForOffset == null) {
                break missingId;
            }

            id = R.id.shareBtn;
            ImageButton shareBtn = rootView.findViewById(id);
            if (shareBtn == null) {
                break missingId;
            }

            id = R.id.softBrushBtn;
            ImageButton softBrushBtn = rootView.findViewById(id);
            if (softBrushBtn == null) {
                break missingId;
            }

            id = R.id.targetAreaBtn;
            ImageButton targetAreaBtn = rootView.findViewById(id);
            if (targetAreaBtn == null) {
                break missingId;
            }

            id = R.id.threshold;
            TextView threshold = rootView.findViewById(id);
            if (threshold == null) {
                break missingId;
            }

            id = R.id.thresholdSeekBar;
            SeekBar thresholdSeekBar = rootView.findViewById(id);
            if (thresholdSeekBar == null) {
                break missingId;
            }

            id = R.id.thresholdcontainer;
            LinearLayout thresholdContainer = rootView.findViewById(id);
            if (thresholdContainer == null) {
                break missingId;
            }

            id = R.id.topBar;
            LinearLayout topBar = rootView.findViewById(id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.undoBtn;
            ImageButton undoBtn = rootView.findViewById(id);
            if (undoBtn == null) {
                break missingId;
            }

            id = R.id.widthLayout;
            RelativeLayout widthLayout = rootView.findViewById(id);
            if (widthLayout == null) {
                break missingId;
            }

            id = R.id.widthSeekBar;
            SeekBar widthSeekBar = rootView.findViewById(id);
            if (widthSeekBar == null) {
                break missingId;
            }

            id = R.id.widthText;
            TextView widthText = rootView.findViewById(id);
            if (widthText == null) {
                break missingId;
            }

            // Last lookup: if only this view is missing, id still holds R.id.widthcontainer at the
            // break, and the message ends with that entry name.
            id = R.id.widthcontainer;
            LinearLayout widthContainer = rootView.findViewById(id);
            if (widthContainer == null) {
                break missingId;
            }

            // Reached only when all 38 lookups have found a view. The root goes in twice, cast
            // again as root and as rootLayout, and the arguments must follow the constructor's
            // parameter order.
            return new BelbeNorBinding((LinearLayout) rootView, backGroundImageView,
                    backgroundChangeBtn, beforeAfterBtn, bottomBar, bottomBar1, brushContainingView,
                    brushHolder, drawingImageView, editingBackground, eraseBtn, fitBtn,
                    hardBrushBtn, imageViewContainer, lasso, lassoBtn, rootLayout, maskImageView,
                    newBtn, offsetSeekBar, offsetForLassoLayout, offsetText, originalImageView,
                    progressBar, redoBtn, resetBtn, restoreBtn, seekBarForOffset, shareBtn,
                    softBrushBtn, targetAreaBtn, threshold, thresholdSeekBar, thresholdContainer,
                    topBar, undoBtn, widthLayout, widthSeekBar, widthText, widthContainer);
        }
        // Reached only by a break. getResourceName turns the stored int into the
        // package:type/entry form, so a missing eraseBtn gives a name ending in id/eraseBtn.
        String missingId = rootView.getResources().getResourceName(id);
        // The views already found are dropped; callers that want to handle a missing view must
        // catch NullPointerException.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
