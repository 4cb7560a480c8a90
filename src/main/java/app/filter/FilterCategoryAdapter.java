/*
 * Shows the view model's filter categories as a row of tappable titles and keeps one of them
 * marked as selected. The constructor loads the list and sends the first category to the view
 * model straight away. Each full bind stamps the category with its row position and attaches a
 * click handler that centers the row and then reports the new selection. Selection changes are
 * then repainted through Boolean payloads, which the three-argument bind turns into a title color
 * change.
 */
package app.filter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.download.SocialShareUtils;
import app.editor2.BaseFragment;
import app.editor3.EditorViewModel;

import com.cyvolix.belbenor.R;

import java.util.List;

/**
 * Horizontal strip of category names. The selected category is passed to the view model with
 * selectFilterCategory, and its title is tinted.
 */
public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.CategoryViewHolder> {

    /**
     * View model that supplies the category list and receives each selection.
     */
    public EditorViewModel callback;
    public BaseFragment.LifecycleOwnerImpl presenter;
    /**
     * Recycler showing this adapter; it is measured and scrolled when a title is tapped.
     */
    public RecyclerView recyclerView;
    public List<FilterCategory> categories;
    /**
     * Compared by reference with bound categories, so it must be the same object that sits in
     * categories.
     */
    public FilterCategory selectedCategory;

    public FilterCategoryAdapter(EditorViewModel callback, BaseFragment.LifecycleOwnerImpl presenter, RecyclerView recyclerView) {
        this.callback = callback;
        this.presenter = presenter;
        this.recyclerView = recyclerView;
        loadCategories();
    }

    /**
     * The list from getFilterCategories must not be empty. The first category becomes the initial
     * selection and is sent to selectFilterCategory before any row is bound.
     */
    private void loadCategories() {
        // The returned list is stored as is and read directly by getItemCount and both bind
        // methods.
        categories = this.callback.getFilterCategories();
        notifyDataSetChanged();
        selectedCategory = categories.get(0);
        this.callback.selectFilterCategory(selectedCategory);
    }

    /**
     * Identifiers are bound positions, so the two Boolean payloads repaint only the old and new
     * titles instead of rebinding the rows. selectFilterCategory still runs when the
     * already-selected category is tapped again.
     */
    private void selectCategory(FilterCategory category) {

        // The old row index comes from the identifier stamped when that row was last bound.
        if (selectedCategory != category) {
            notifyItemChanged(selectedCategory.getIdentifier(), false);
            notifyItemChanged(category.getIdentifier(), true);
        }
        selectedCategory = category;
        callback.selectFilterCategory(category);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        FilterCategory category = categories.get(position);
        // Stamping the position here lets selectCategory address rows by identifier. A category
        // that has never been bound keeps its default identifier of 0.
        category.setIdentifier(position);
        categories.set(position, category);
        holder.setTitle(category.getName());
        if (category == selectedCategory)
            holder.setSelected(true);
        else
            holder.setSelected(false);

        // The listener captures this row's category; a later bind of the same holder replaces it.
        holder.wrapper.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
            scrollItemToCenter(view);
            selectCategory(category);
        }});
    }

    @Override
    public void onBindViewHolder(
            @NonNull CategoryViewHolder holder , int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, so if RecyclerView merges several Boolean payloads, the
        // first one decides the color. With no payloads, super falls through to the full
        // two-argument bind.
        if (!payloads.isEmpty()) {
            if ((boolean)payloads.get(0))
                holder.setSelected(true);
            else
                holder.setSelected(false);
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_tool_filter_category, parent, false);
        return new CategoryViewHolder(view);
    }

    private void scrollItemToCenter(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Offset is half the recycler width, plus the screen width minus the recycler width, minus
        // half the tapped view's width, minus the view's left edge on screen. For example, with
        // screen 1080, recycler 1000, view 200 wide at x=500: 500 + 80 − 100 − 500 = −20, so the
        // list scrolls by 20.
        int offset = (recyclerView.getWidth() / 2) + ((SocialShareUtils.getScreenWidth() - recyclerView.getWidth())) - (view.getWidth() /2) - location[0];
        recyclerView.smoothScrollBy(-offset, 0);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ConstraintLayout wrapper;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            // The title TextView is looked up by the id background_category; the click target is
            // the wrapper below.
            title = itemView.findViewById(R.id.background_category);
            wrapper = itemView.findViewById(R.id.category_wrapper);
        }

        public void setTitle(String name) {
            title.setText(name);
        }

        /**
         * Selected titles get the fixed highlight color and all others get white, so every bind
         * must call this to clear recycled state.
         */
        public void setSelected(boolean selected) {
            if (selected)
                title.setTextColor(Color.parseColor("#00E9FF"));
            else
                title.setTextColor(Color.WHITE);
        }
    }
}
