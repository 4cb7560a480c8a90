/*
 * RecyclerView adapter for the drawer's menu rows. Each row is inflated from
 * item_navigation_drawer and filled with an item's title and icon. Each view holder keeps only a
 * weak reference to its adapter and, on a tap, passes its current adapter position to the
 * adapter's single OnItemClickListener. setItems swaps in a new list and redraws every row.
 */
package app.navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    public ArrayList<MenuItem> items;
    public LayoutInflater inflater;
    public Context context;
    public OnItemClickListener itemClickListener;

    public MenuAdapter(Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor or to setItems must not be null, or this throws.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder viewHolder, int position) {
        MenuItem item = items.get(position);
        // Views are recycled, so visibility and content are reset on every bind. The divider is
        // always INVISIBLE, which hides it but keeps its space.
        viewHolder.icon.setVisibility(View.VISIBLE);
        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.divider.setVisibility(View.INVISIBLE);
        viewHolder.label.setText(item.titleResId);
        viewHolder.icon.setImageResource(item.iconResId);
        // A drawable is fetched from the selector resource for every row that is bound.
        viewHolder.background.setBackground(context.getResources().getDrawable(R.drawable.selector_navbar_item));
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.item_navigation_drawer, viewGroup, false);
        // The holder gets a weak reference, so on its own it does not keep the adapter reachable.
        return new MenuViewHolder(view, new WeakReference<>(this));
    }

    public void setItems(ArrayList<MenuItem> items) {
        // Stores the given list itself, not a copy, and redraws all rows.
        this.items = items;
        notifyDataSetChanged();
    }

    public static class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView label;
        public ImageView icon;
        public RelativeLayout divider;
        public RelativeLayout background;
        public WeakReference<MenuAdapter> adapterWeakReference;

        public MenuViewHolder(View itemView, WeakReference<MenuAdapter> adapterWeakReference) {
            super(itemView);
            icon = itemView.findViewById(R.id.image_navigation_item);
            label = itemView.findViewById(R.id.text_navigation_item);
            divider = itemView.findViewById(R.id.layout_divider);
            background = itemView.findViewById(R.id.layout_navigation_item_background);
            this.adapterWeakReference = adapterWeakReference;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at the moment of the tap; it is -1 (NO_POSITION) if the row is no
                    // longer bound, and that value is passed on unchanged.
                    int itemPosition = getAdapterPosition();
                    // If the adapter has been collected the tap is dropped. Otherwise
                    // itemClickListener must already be set through setItemClickListener, or the
                    // call throws.
                    if (MenuViewHolder.this.adapterWeakReference.get() != null) {
                        MenuViewHolder.this.adapterWeakReference.get().itemClickListener
                                .onItemClick(itemPosition);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            int itemPosition = getAdapterPosition();
            adapterWeakReference.get().itemClickListener
                    .onItemClick(itemPosition);
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
