/*
 * RecyclerView adapter that shows picked items as square thumbnails, each with a remove button. It
 * keeps the list it is given without copying it, and each row is bound through
 * SelectedItemViewHolder. The holder loads the item's path into the image view and wires the
 * button. A click only reports the item to removeListener. The list changes only through
 * removeItem, addItem or setItemList, and each of these calls notifyDataSetChanged so every row
 * rebinds.
 */
package app.picker2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.cyvolix.belbenor.R;
import app.image.ImageUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import timber.log.Timber;

public final class SelectedItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   @NotNull
   public ArrayList<PickerItem> items;
   public static final String TAG;
   @Nullable
   public RemoveListener removeListener;
   @NotNull
   public static final SelectedItemsAdapter.Companion companion = new SelectedItemsAdapter.Companion((DefaultConstructorMarker)null);

   @NotNull
   public final ArrayList<PickerItem> getItems() {
      return this.items;
   }

   /**
    * Swaps the list without notifying; setItemList also redraws.
    */
   public final void setItems(@NotNull ArrayList<PickerItem> items) {
      Intrinsics.checkNotNullParameter(items, "<set-?>");
      this.items = items;
   }

   @Nullable
   public final RemoveListener getRemoveListener() {
      return this.removeListener;
   }

   public final void setRemoveListener(@Nullable RemoveListener removeListener) {
      this.removeListener = removeListener;
   }

   public SelectedItemsAdapter(@NotNull ArrayList<PickerItem> items) {
      Intrinsics.checkNotNullParameter(items, "items");
      this.items = items;
   }

   @Override
   @NotNull
   public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      int layoutId = R.layout.picker_item_selected_recycer_view;
      View itemView = inflater.inflate(layoutId, parent, false);
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      // Width and height both take the parent's current height, so each cell is a square as tall
      // as the list. For example, a parent 120 px tall gives 120 x 120 cells.
      itemView.getLayoutParams().width = parent.getHeight();
      itemView.getLayoutParams().height = parent.getHeight();
      return new SelectedItemsAdapter.SelectedItemViewHolder(this, itemView);
   }

   @Override
   public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      if (holder instanceof SelectedItemsAdapter.SelectedItemViewHolder) {
         PickerItem item = this.items.get(position);
         Intrinsics.checkNotNullExpressionValue(item, "items[position]");
         ((SelectedItemsAdapter.SelectedItemViewHolder)holder).bind(item);
      }

   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   public final void removeItem(@NotNull PickerItem selectedItem) {
      Intrinsics.checkNotNullParameter(selectedItem, "selectedItem");
      // ArrayList.remove drops the first element equal to selectedItem by PickerItem's equals. If
      // nothing matches, the list is unchanged but the rows are still redrawn.
      this.items.remove(selectedItem);
      this.notifyDataSetChanged();
   }

   public final void addItem(@NotNull PickerItem selectedItem) {
      Intrinsics.checkNotNullParameter(selectedItem, "selectedItem");
      // Appends at the end and allows duplicates.
      this.items.add(selectedItem);
      this.notifyDataSetChanged();
   }

   public final void setItemList(@NotNull ArrayList<PickerItem> items) {
      Intrinsics.checkNotNullParameter(items, "items");
      // Replaces the reference and redraws all rows; the previous list is no longer read.
      this.items = items;
      this.notifyDataSetChanged();
   }

   public final void refresh() {
      this.notifyDataSetChanged();
   }

   static {
      String name = PickerAdapter.class.getName();
      Intrinsics.checkNotNullExpressionValue(name, "RecyclerViewAdapter::class.java.name");
      TAG = name;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public static final class SelectedItemViewHolder extends RecyclerView.ViewHolder {
      /**
       * A weak reference means the holder does not keep the adapter alive. Once the adapter is
       * collected, clicks do nothing.
       */
      public WeakReference<SelectedItemsAdapter> adapterRef;

      /**
       * Static accessors through which the click listener inner class reads and writes the
       * holder's adapter reference.
       */
      public static final WeakReference getAdapterRef(SelectedItemViewHolder holder) {
         return holder.adapterRef;
      }

      public static final void setAdapterRef(SelectedItemViewHolder holder, WeakReference adapterRef) {
         holder.adapterRef = adapterRef;
      }

      public final void bind(@NotNull PickerItem item) {
         Intrinsics.checkNotNullParameter(item, "item");
         final View itemView = this.itemView;
         Timber.d("image to load: " + item.getPath());
         ImageUtils.helper.loadUrl(item.getPath(), (ImageView)itemView.findViewById(R.id.pickerImageView), null);
         ((ImageButton)itemView.findViewById(R.id.removeImageButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               SelectedItemsAdapter adapter = (SelectedItemsAdapter)SelectedItemViewHolder.getAdapterRef(SelectedItemViewHolder.this).get();
               ArrayList<PickerItem> items;
               PickerItem selected;
               // The position is read at click time rather than captured in bind, so it reflects
               // rows that moved after binding.
               int position = SelectedItemViewHolder.this.getAdapterPosition();
               // A click while a layout is pending has no valid position
               if (adapter != null && (items = adapter.getItems()) != null && position >= 0 && position < items.size()) {
                  selected = items.get(position);
               } else {
                  selected = null;
               }

               if (selected != null) {
                  // The reference is read again; if it has been cleared since the first read, the
                  // listener is not called.
                  SelectedItemsAdapter current = (SelectedItemsAdapter)SelectedItemViewHolder.getAdapterRef(SelectedItemViewHolder.this).get();
                  if (current != null) {
                     RemoveListener listener = current.getRemoveListener();
                     if (listener != null) {
                        listener.onRemoveClicked(selected);
                     }
                  }
               }
            }
         });
      }

      public SelectedItemViewHolder(@NotNull SelectedItemsAdapter recyclerViewAdapter, @NotNull View itemView) {
         super(itemView);
         Intrinsics.checkNotNullParameter(recyclerViewAdapter, "recyclerViewAdapter");
         Intrinsics.checkNotNullParameter(itemView, "itemView");
         this.adapterRef = new WeakReference<SelectedItemsAdapter>(recyclerViewAdapter);
      }
   }
}
