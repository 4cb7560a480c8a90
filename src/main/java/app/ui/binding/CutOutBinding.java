/*
 * Binds the activity_cut_out layout: inflate builds it and hands the root to bind, which finds
 * four views by ID, takes the root itself as contentRoot, and passes the included main content
 * subtree to MainContentCutOutBinding.bind. The first ID not found stops bind with a
 * NullPointerException naming that resource. Otherwise the constructor stores the references in
 * final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.TouchEventInterceptorLayout;

public final class CutOutBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final FrameLayout cameraContainer;

    /**
     * Same object as root when built by bind, because bind passes the cast rootView for both.
     */
    @NonNull
    public final CoordinatorLayout contentRoot;

    /**
     * Typed as a plain View, so any view class under the drager ID binds without a cast failure.
     */
    @NonNull
    public final View drager;

    /**
     * Nested binding for the included subtree, built from the view found under
     * main_content_layout.
     */
    @NonNull
    public final MainContentCutOutBinding mainContentLayout;

    @NonNull
    public final ConstraintLayout pickerBottomSheet;

    @NonNull
    public final TouchEventInterceptorLayout pickerContainer;

    public CutOutBinding(@NonNull CoordinatorLayout root,
                         @NonNull FrameLayout cameraContainer,
                         @NonNull CoordinatorLayout contentRoot,
                         @NonNull View drager,
                         @NonNull MainContentCutOutBinding mainContentLayout,
                         @NonNull ConstraintLayout pickerBottomSheet,
                         @NonNull TouchEventInterceptorLayout pickerContainer) {
        this.root = root;
        this.cameraContainer = cameraContainer;
        this.contentRoot = contentRoot;
        this.drager = drager;
        this.mainContentLayout = mainContentLayout;
        this.pickerBottomSheet = pickerBottomSheet;
        this.pickerContainer = pickerContainer;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    @NonNull
    public static CutOutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and adds the root with addView only if attachToParent is
     * true, which then needs a non-null parent.
     */
    @NonNull
    public static CutOutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_cut_out, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run in a fixed order; id is reassigned before each so the throw below names the
     * first one not found.
     */
    @NonNull
    public static CutOutBinding bind(@NonNull View rootView) {
        // id holds the view being looked up so a missing one can be named in the exception.
        int id;
        missingId: {
            id = R.id.camera_container;
            FrameLayout cameraContainer = rootView.findViewById(id);
            if (cameraContainer == null) {
                break missingId;
            }

            // The root is cast rather than found; a root that is not a CoordinatorLayout throws
            // ClassCastException after only the camera_container lookup.
            CoordinatorLayout contentRoot = (CoordinatorLayout) rootView;

            id = R.id.drager;
            View drager = rootView.findViewById(id);
            if (drager == null) {
                break missingId;
            }

            id = R.id.main_content_layout;
            View mainContentLayout = rootView.findViewById(id);
            if (mainContentLayout == null) {
                break missingId;
            }
            // The nested bind checks the included subtree's own views; any exception it throws
            // leaves this method unchanged, and the picker lookups after it never run.
            MainContentCutOutBinding binding_mainContentLayout = MainContentCutOutBinding.bind(mainContentLayout);

            id = R.id.picker_bottom_sheet;
            ConstraintLayout pickerBottomSheet = rootView.findViewById(id);
            if (pickerBottomSheet == null) {
                break missingId;
            }

            id = R.id.picker_container;
            TouchEventInterceptorLayout pickerContainer = rootView.findViewById(id);
            if (pickerContainer == null) {
                break missingId;
            }

            // contentRoot is passed both as root and as contentRoot, so those two fields refer to
            // one view.
            return new CutOutBinding(contentRoot, cameraContainer, contentRoot, drager,
                    binding_mainContentLayout, pickerBottomSheet, pickerContainer);
        }
        // Reached only by a break; getResourceName gives the package:type/entry form of the ID
        // that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
