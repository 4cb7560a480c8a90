/*
 * Binds the partial_header_navbar layout: bind finds an ImageView and a RecyclerView under a
 * LinearLayout root and builds the binding from them. The inflate overloads inflate that layout
 * and pass the root to bind. bind stores the root in both rootLayout and rootContainer, so the two
 * fields share one view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class PartialHeaderNavbarBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ImageView imageDrawerHeader;

    @NonNull
    public final LinearLayout rootContainer;

    @NonNull
    public final RecyclerView recyclerViewNavigationDrawer;

    public PartialHeaderNavbarBinding(@NonNull LinearLayout linearLayout, @NonNull ImageView imageView,
                                      @NonNull LinearLayout rootContainer,
                                      @NonNull RecyclerView recyclerView) {
        this.rootLayout = linearLayout;
        this.imageDrawerHeader = imageView;
        this.rootContainer = rootContainer;
        this.recyclerViewNavigationDrawer = recyclerView;
    }

    @NonNull
    public static PartialHeaderNavbarBinding bind(@NonNull View view) {
        // id holds the view id whose lookup failed when the exception below is reached.
        int id = R.id.image_drawer_header;
        ImageView imageView = view.findViewById(R.id.image_drawer_header);
        if (imageView != null) {
            // The root is cast after the first lookup succeeds but before the second, so a
            // non-LinearLayout root throws ClassCastException even when
            // recyler_view_navigation_drawer exists.
            LinearLayout linearLayout = (LinearLayout) view;
            // The id is spelled recyler_view_navigation_drawer, different from the field name
            // recyclerViewNavigationDrawer.
            RecyclerView recyclerView =
                    view.findViewById(R.id.recyler_view_navigation_drawer);
            if (recyclerView != null) {
                // linearLayout is passed twice, filling both rootLayout and rootContainer with the
                // root view.
                return new PartialHeaderNavbarBinding(linearLayout, imageView, linearLayout,
                        recyclerView);
            }
            // Reached only when the RecyclerView lookup returned null; otherwise id keeps
            // image_drawer_header.
            id = R.id.recyler_view_navigation_drawer;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static PartialHeaderNavbarBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static PartialHeaderNavbarBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                     @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.partial_header_navbar, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }
}
