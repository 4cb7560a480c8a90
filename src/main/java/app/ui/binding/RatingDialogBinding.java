/*
 * Binds the rating_dialog layout: bind finds a TextView and a MaterialRatingBar under a
 * LinearLayout root and builds the binding from them. The inflate overloads inflate the layout and
 * pass the root to bind. A missing id makes bind throw with that id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public final class RatingDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final TextView maybeLater;

    @NonNull
    public final MaterialRatingBar ratingBar;

    public RatingDialogBinding(@NonNull LinearLayout linearLayout, @NonNull TextView textView,
                               @NonNull MaterialRatingBar materialRatingBar) {
        this.rootLayout = linearLayout;
        this.maybeLater = textView;
        this.ratingBar = materialRatingBar;
    }

    @NonNull
    public static RatingDialogBinding bind(@NonNull View view) {
        // id always holds the view id being looked up, so a failed lookup can be reported.
        int id = R.id.maybe_later;
        TextView textView = view.findViewById(R.id.maybe_later);
        if (textView != null) {
            id = R.id.rating_bar;
            // Typed as the me.zhanghai MaterialRatingBar, so the view under rating_bar must be
            // that class or a subclass.
            MaterialRatingBar materialRatingBar =
                    view.findViewById(R.id.rating_bar);
            if (materialRatingBar != null) {
                // The root is cast only after both children are found; a root of another type
                // throws ClassCastException here.
                return new RatingDialogBinding((LinearLayout) view, textView, materialRatingBar);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static RatingDialogBinding inflate(@NonNull LayoutInflater layoutInflater,
                                              @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The root is always inflated unattached; it is added to viewGroup only when
        // attachToParent is true, which then needs a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.rating_dialog, viewGroup,
                false);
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
