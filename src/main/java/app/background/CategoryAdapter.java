/*
 * Lists category names in a horizontal RecyclerView and tells the EditorViewModel which one is
 * selected. On construction it takes the view model's categories, selects the first one and
 * observes the live category list, rebinding whenever that list changes. Tapping a name highlights
 * it and clears the old highlight through Boolean payloads addressed by each category's
 * identifier. The tap also centres the name and forwards the choice to the view model.
 */
package app.background;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.cyvolix.belbenor.R;

import app.editor2.BaseFragment;
import app.editor3.EditorViewModel;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    public List<FilterCategory> categories;
    public EditorViewModel viewModel;
    public BaseFragment.LifecycleOwnerImpl lifecycleOwner;
    public FilterCategory selectedItem;
    public RecyclerView recyclerView;


    public CategoryAdapter(EditorViewModel viewModel, BaseFragment.LifecycleOwnerImpl lifecycleOwner, RecyclerView recyclerView) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.recyclerView = recyclerView;
        init();
    }


    /**
     * Requires at least one category, since index 0 becomes the initial selection and is reported
     * to the view model before the observer is registered.
     */
    private void init() {
        categories = viewModel.getBackgroundCategories();
        notifyDataSetChanged();
        selectedItem = categories.get(0);
        viewModel.selectBackgroundCategory(selectedItem);

        viewModel.getBackgroundCategoriesLive().observe(lifecycleOwner, new Observer<List<FilterCategory>>() {
            @Override
            public void onChanged(List<FilterCategory> categoryList) {
                Log.d("dev_recent_debug", "updateRecent: showed");
                categories = categoryList;
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Both notifications use identifiers set in the full bind, so they target the positions where
     * the categories were last bound. selectBackgroundCategory runs even when the same category is
     * tapped again.
     */
    private void updateSelection(FilterCategory item) {
        if (selectedItem != item) {
            notifyItemChanged(selectedItem.getIdentifier(), false);
            notifyItemChanged(item.getIdentifier(), true);
        }
        selectedItem = item;
        viewModel.selectBackgroundCategory(item);
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (!payloads.isEmpty()) {
            // Only the first payload is read, and it must be the Boolean passed by
            // updateSelection.
            boolean isSelect = (boolean) payloads.get(0);
            if (isSelect) {
                holder.setSelected(true);
            } else {
                holder.setSelected(false);
            }

        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder holder, int position) {
        //data bind
        final FilterCategory category = categories.get(position);
        // The position stored here is what updateSelection later uses to address this row.
        category.setIdentifier(position);
        categories.set(position, category);
        holder.title.setText(category.getName());

        // Compared by reference, so a category list replaced by the observer shows no highlight
        // unless it contains the same selected object.
        if (category == selectedItem) {
            holder.setSelected(true);
        } else {
            holder.setSelected(false);
        }

        holder.wrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSelection(category);
                scrollToCenter(view);
            }
        });
    }


    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_tool_background_category, viewGroup, false);
        return new CategoryViewHolder(holder);
    }


    /**
     * Uses the same centring arithmetic as in BackgroundAdapter. With a 1000 px list, a 200 px row
     * at screen x 100 is scrolled by -300.
     */
    private void scrollToCenter(View view) {

        int[] pos = new int[2];
        view.getLocationOnScreen(pos);

        int pad = (recyclerView.getWidth()) / 2;

        pad -= view.getWidth() / 2;

        pad -= pos[0];

        recyclerView.smoothScrollBy(-pad, 0);

    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ConstraintLayout wrapper;


        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.background_category);
            wrapper = itemView.findViewById(R.id.category_wrapper);
        }

        public void setTitle(String s) {
            title.setText(s);
        }

        /**
         * Selected titles are drawn in a cyan text colour, and all others in white.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                title.setTextColor(Color.parseColor("#00E9FF"));
            } else {
                title.setTextColor(Color.WHITE);
            }
        }
    }
}
