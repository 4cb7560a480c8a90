/*
 * Shows the items of the currently selected filter category as thumbnail cards with selection and
 * download overlays. It observes three view model streams. A new selected category replaces the
 * whole list, while thumbnail results and download progress become Payload objects posted to the
 * recycler as partial row updates keyed by list index. A full bind stamps each item with its
 * position, resolves its download state and thumbnail, and wires a tap that centers the card,
 * tells the view model which filter to apply, and moves the selection overlay. The payload bind
 * applies each Payload by its type without rebinding the whole row.
 */
package app.filter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.download.SocialShareUtils;
import app.download.ThumbnailLoader;
import app.editor2.BaseFragment;
import app.editor3.EditorViewModel;
import app.sticker2.DownloadState;
import app.ui3.DialogFactory;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.CircularProgressBar;

import java.lang.ref.WeakReference;
import java.util.List;

public class FilterDataAdapter extends RecyclerView.Adapter<FilterDataAdapter.DataViewHolder> {

    /**
     * The selected category's own list object, so status changes written here are also seen
     * through that category. It stays null until the first category arrives from the view model.
     */
    public List<FilterItem> items;
    public RecyclerView recyclerView;
    /**
     * Matched by reference against bound items; its stamped identifier is the row that gets
     * deselected.
     */
    public FilterItem selectedItem;
    public EditorViewModel callback;
    public BaseFragment.LifecycleOwnerImpl lifecycleOwner;

    /**
     * The observers are kept as fields and registered against lifecycleOwner, so LiveData removes
     * them when that owner is destroyed.
     */
    public Observer<FilterCategory> categoryObserver;
    public Observer<ThumbnailLoader.ThumbnailResult> thumbnailObserver;
    public Observer<ThumbnailLoader.DownloadProgress> progressObserver;

    public DialogFactory dialogHelper;
    /**
     * Held weakly so the error dialog is simply skipped once the context is gone.
     */
    public WeakReference<Context> contextRef;

    public FilterDataAdapter(WeakReference<Context> contextRef, EditorViewModel callback, BaseFragment.LifecycleOwnerImpl lifecycleOwner, RecyclerView recyclerView) {
        this.contextRef = contextRef;
        this.callback = callback;
        this.lifecycleOwner = lifecycleOwner;
        this.recyclerView = recyclerView;
        this.dialogHelper = new DialogFactory();
        observeLiveData();
    }


    /**
     * Uses the same centering formula as the category strip, but the scroll is posted so it runs
     * after the current touch handling. For example, with screen 720, recycler 700, view 140 at
     * x=400: 350 + 20 − 70 − 400 = −100, so the list scrolls by 100.
     */
    private void scrollToViewCenter(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int offset = (recyclerView.getWidth() / 2) + ((SocialShareUtils.getScreenWidth() - recyclerView.getWidth())) - (view.getWidth() / 2) - location[0];
        recyclerView.post(new Runnable() { @Override public void run() { recyclerView.smoothScrollBy(-offset, 0); } });
    }

    private void showDownloadError() {

        if (contextRef.get() == null)
            return;
        dialogHelper.createDialog(contextRef.get(), DialogFactory.DialogType.DOWNLOAD_ERROR,
                new DialogFactory.DialogActionListener() { @Override public void onDiscardClick(DialogInterface dialog, int id) { } @Override
                    public void onNeutralClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    } @Override public void onCancelClick(DialogInterface dialog, int id) { }
                }
        ).show();
    }

    /**
     * Repaints only when the tapped item differs from the current one. All notifications are
     * posted so they run after the click returns. A Not_Downloaded item also gets a progress
     * payload of 0, which switches its card to the Downloading overlay with an empty bar, without
     * changing the item's stored status.
     */
    private void selectItem(FilterItem item) {
        if (item != selectedItem) {
            if (selectedItem != null) {
                int deselection = selectedItem.getIdentifier();
                Payload payload = new Payload(PayloadType.Selection, false);
                // The row index and payload are copied into locals first because the runnable runs
                // later, after selectedItem has already moved on.
                recyclerView.post(new Runnable() { @Override public void run() { notifyItemChanged(deselection, payload); } });
            }
            int selection = item.getIdentifier();
            selectedItem = item;
            Payload payload = new Payload(PayloadType.Selection, true);
            recyclerView.post(new Runnable() { @Override public void run() { notifyItemChanged(selection, payload); } });
            if (item.getStatus() == DownloadState.Not_Downloaded) {
                Payload progress = new Payload(PayloadType.progress, 0);
                recyclerView.post(new Runnable() { @Override public void run() { notifyItemChanged(selection, progress); } });
            }
        }
    }


    private void observeLiveData() {
        categoryObserver = new Observer<FilterCategory>() { @Override
        public void onChanged(FilterCategory category) {
            // A category change replaces the list and forces a full rebind of every visible card.
            items = category.getItems();
            notifyDataSetChanged();
            // The first item of the new list becomes selected when nothing was selected or when
            // the original entry was selected, so the new list must not be empty then. An online
            // or asset item stays selected as the same object; it is not in the new list, so no
            // card matches it by reference.
            if (selectedItem == null)
                selectedItem = items.get(0);
            else if (selectedItem.getOrigin() == FilterItem.Origin.original)
                selectedItem = items.get(0);
        }
        };

        thumbnailObserver = new Observer<ThumbnailLoader.ThumbnailResult>() {
            @Override public void onChanged(ThumbnailLoader.ThumbnailResult thumbnailResult) {
                updateThumbnail(thumbnailResult);
            }
        };

        progressObserver = new Observer<ThumbnailLoader.DownloadProgress>() {
            @Override public void onChanged(ThumbnailLoader.DownloadProgress downloadProgress) {
                Log.d("jdoe_debug", "onChanged: " + downloadProgress.getName() + " progress: " + downloadProgress.getProgress());
                updateDownloadProgress(downloadProgress);
            }
        };

        // LiveData delivers each stream's current value once the owner is active. The category
        // must therefore arrive before progress or thumbnails can find rows, which the bounds
        // checks below rely on.
        callback.getSelectedFilterCategory().observe(lifecycleOwner, categoryObserver);
        callback.getFilterThumbnailResults().observe(lifecycleOwner, thumbnailObserver);
        callback.getFilterDownloadState().observe(lifecycleOwner, progressObserver);
    }

    private void updateDownloadProgress(ThumbnailLoader.DownloadProgress downloadProgress) {
        // Events whose index lies beyond the current list are dropped, for example events from a
        // longer category after a switch.
        if (items.size() <= downloadProgress.getIndex())
            return;
        FilterItem item = items.get(downloadProgress.getIndex());
        Payload payload = new Payload();
        // The file name check rejects progress meant for a different item that now sits at the
        // same index in another category.
        if (!downloadProgress.getName().equals(item.getFileName())) {
            Log.d("jdoe_debug_download", "onEffectDownloadProgress failed ");
            return;
        }
        // Downloaded and Not_Downloaded send a Status payload; Not_Downloaded also opens the error
        // dialog. Downloading sends a progress payload carrying the reported progress value. In
        // every case the item's status is updated in place first.
        if (downloadProgress.getDownloadState() == DownloadState.Downloaded) {
            Log.d("jdoe_debug_download", "onEffectDownloadProgress: downloaded ");
            item.setStatus(DownloadState.Downloaded);
            items.set(downloadProgress.getIndex(), item);
            payload.setValue(DownloadState.Downloaded);
            payload.setType(PayloadType.Status);
        } else if (downloadProgress.getDownloadState() == DownloadState.Not_Downloaded) {
            item.setStatus(DownloadState.Not_Downloaded);
            items.set(downloadProgress.getIndex(), item);
            showDownloadError();
            payload.setValue(DownloadState.Not_Downloaded);
            payload.setType(PayloadType.Status);
        } else if (downloadProgress.getDownloadState() == DownloadState.Downloading) {
            item.setStatus(DownloadState.Downloading);
            items.set(downloadProgress.getIndex(), item);
            payload.setValue(downloadProgress.getProgress());
            payload.setType(PayloadType.progress);
        }
        // The posted notification reaches the three-argument bind with this payload, so only the
        // overlay or bar changes.
        recyclerView.post(new Runnable() { @Override public void run() { notifyItemChanged(downloadProgress.getIndex(), payload); } });
    }

    private void updateThumbnail(ThumbnailLoader.ThumbnailResult thumbnailResult) {
        // Uses the same bounds guard as progress updates.
        if (items.size() <= thumbnailResult.getIndex())
            return;

        FilterItem item = items.get(thumbnailResult.getIndex());
        Payload payload = new Payload(PayloadType.Thumbnail, thumbnailResult.getThumbnail());
        recyclerView.post(
                new Runnable() {
                    @Override public void run() {
                        // The name and origin check runs inside the posted runnable, against the
                        // item captured before posting. Only online items accept downloaded
                        // thumbnails; asset and original cards keep what the full bind gave them.
                        if (item.getFileName().equals(thumbnailResult.getName())
                                && item.getOrigin() == FilterItem.Origin.online)
                            notifyItemChanged(thumbnailResult.getIndex(), payload);
                    } } );
    }

    /**
     * Converts using the system display density and truncates. For example, 2 dp at density 2.75
     * gives 5.5, which becomes 5 px.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position) {
        FilterItem item = items.get(position);
        // The stamped position is what selectItem later uses as the row index for selection
        // payloads.
        item.setIdentifier(position);
        items.set(position, item);
        // A Downloading item that the view model reports as cached is promoted to Downloaded and
        // saved back. Any status other than Not_Downloaded or Downloading is shown as Downloaded.
        if (item.getStatus() == DownloadState.Not_Downloaded)
            holder.updateStatus(DownloadState.Not_Downloaded);
        else if (item.getStatus() == DownloadState.Downloading) {
            if (callback.isFilterCached(item)) {
                item.setStatus(DownloadState.Downloaded);
                items.set(position, item);
                holder.updateStatus(DownloadState.Downloaded);
            } else {
                holder.updateStatus(DownloadState.Downloading);
            }
        } else
            holder.updateStatus(DownloadState.Downloaded);

        // Online and asset items both take their bitmap from the view model, and showThumbnail
        // falls back to a placeholder on null. The original entry uses the inactive drawable,
        // which is swapped for the active one below when it is selected.
        switch (item.getOrigin()) {
            case online:
                holder.showThumbnail(callback.getFilterBitmap(item)  );
                break;
            case asset:
                holder.showThumbnail(callback.getFilterBitmap(item));
                break;
            case original:
                holder.thumbnail.setImageResource(R.drawable.original_deactivate);
                break;
        }

        // This is a reference comparison, so the selection survives rebinding only while the same
        // FilterItem object stays in the list.
        if (selectedItem == item) {
            holder.setSelected(true);
            if (item.getOrigin() == FilterItem.Origin.original)
                holder.thumbnail.setImageResource(R.drawable.original_active);
        }
        else
            holder.setSelected(false);
        holder.thumbCard.setOnClickListener(
                new View.OnClickListener() { @Override public void onClick(View view) {
                    Log.d("jdoe_debug_download", "onEffectDownloadProgress: is downloaded " + item.getStatus());
                    scrollToViewCenter(view);
                    // selectFilter runs on every tap, even on the selected item; only the selection
                    // repaint is skipped by selectItem.
                    callback.selectFilter(item);
                    selectItem(item);
                }}
        );
    }

    @Override
    public void onBindViewHolder(@NonNull DataViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The item is read up front because the Selection case needs its origin to pick the
        // matching drawable.
        FilterItem item = items.get(position);
        if (!payloads.isEmpty()) {
            Log.d("jdoe_new_debug", "onBindViewHolder: with payload" + payloads.isEmpty());
            // RecyclerView may merge several pending payloads into one bind, so each is applied in
            // order and a later one overrides an earlier one for the same view.
            for(int i=0; i<payloads.size(); i++) {
                // The cast assumes every payload posted by this adapter is a Payload.
                Payload payload = (Payload) payloads.get(i);
                switch (payload.getType()) {
                    case Thumbnail:
                        holder.showThumbnail((Bitmap) payload.getValue());
                        break;
                    case Selection:
                        if (item.getOrigin() == FilterItem.Origin.original)
                        {
                            if ((boolean)payload.getValue())
                                holder.thumbnail.setImageResource(R.drawable.original_active);
                            else
                                holder.thumbnail.setImageResource(R.drawable.original_deactivate);
                        }
                        holder.setSelected((boolean)payload.getValue());
                        break;
                    case Status:
                        holder.updateStatus((DownloadState) payload.getValue());
                        break;
                    case progress:
                        // A progress payload always forces the Downloading overlay before setting
                        // the bar, which is how selectItem's value of 0 shows an empty bar.
                        holder.updateStatus(DownloadState.Downloading);
                        holder.setProgress((int)payload.getValue());
                        break;
                }
            }
        } else
            super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public DataViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_tool_filter_data, parent, false);
        // Card size is fixed at creation as 70% of the recycler height. For example, a 200 px
        // recycler gives a card 140 px high and 113 px wide, with a 70 px progress bar.
        int size = (int) (recyclerView.getHeight() * 0.7);
        return new DataViewHolder(view, size);
    }


    /**
     * Caches the card's views and sizes the card and progress bar once in the constructor from the
     * given height.
     */
    public static class DataViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CardView thumbCard;
        public LinearLayout selectionOverlay;
        public RelativeLayout downloadOverlay;
        public CircularProgressBar progressBar;
        public ImageView downloadIcon;
        public int size;

        public DataViewHolder(@NonNull View itemView, int size) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_background_image);
            thumbCard = itemView.findViewById(R.id.cv_thumb_holder);
            downloadOverlay = itemView.findViewById(R.id.rl_portrait_downloader_view);
            progressBar = itemView.findViewById(R.id.pb_download_progress);
            downloadIcon = itemView.findViewById(R.id.iv_download_icon);
            selectionOverlay = itemView.findViewById(R.id.selection_overlay);

            this.size = size;
            setCardSize(size);
            progressBar.setProgressColor(Color.WHITE);
            progressBar.setProgressWidth(dpToPx(2));
            ViewGroup.LayoutParams params = progressBar.getLayoutParams();
            // The progress bar is square and half the card height.
            params.width = params.height = size / 2;
            progressBar.setLayoutParams(params);
            progressBar.setShowText(false);
        }

        public void setThumbnail(Bitmap thumb) {
            thumbnail.setImageBitmap(thumb);
        }

        /**
         * A null bitmap only sets the placeholder drawable. It leaves the visibility and card
         * background as a previous bind set them.
         */
        public void showThumbnail(Bitmap thumb) {
            if (thumb != null) {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setImageBitmap(thumb);
                thumbCard.setCardBackgroundColor(Color.TRANSPARENT);
            } else
                thumbnail.setImageResource(R.drawable.filter);
        }

        /**
         * Each state sets the overlay background, the progress bar and the download icon together.
         * Downloaded also resets the bar to 0, so a reused card starts empty.
         */
        public void updateStatus(DownloadState downloadState) {
            switch (downloadState) {
                case Not_Downloaded:
                    downloadOverlay.setBackgroundColor(Color.TRANSPARENT);
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    break;
                case Downloading:
                    downloadOverlay.setBackgroundColor(0x66000000);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.INVISIBLE);
                    break;
                case Downloaded:
                    downloadIcon.setVisibility(View.INVISIBLE);
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    downloadOverlay.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
        }

        public void setImageScaleType(ImageView.ScaleType type) {
            thumbnail.setScaleType(type);
        }

        /**
         * Width is 0.81 of the height, truncated; for example, a height of 140 gives a width of
         * 113.
         */
        public void setCardSize(int height) {
            ViewGroup.LayoutParams params = thumbCard.getLayoutParams();
            params.width = (int) (height * 0.81) ;
            params.height = height;
            thumbCard.setLayoutParams(params);
        }

        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }

        public void setSelected(boolean selected) {
            if (selected)
                selectionOverlay.setVisibility(View.VISIBLE);
            else
                selectionOverlay.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each type selects how the payload bind casts the value: Thumbnail expects a Bitmap,
     * Selection a Boolean, Status a DownloadState, and progress an Integer.
     */
    public enum PayloadType { Thumbnail, Selection, Status, progress }

    public static class Payload {
        public Object value;
        public PayloadType type;

        /**
         * Used by updateDownloadProgress, which fills in the type and value after deciding the
         * state.
         */
        public Payload() { }

        public Payload(PayloadType type, Object value) {
            this.type = type;
            this.value = value;
        }

        public Object getValue() {
            return value;
        }

        public PayloadType getType() {
            return type;
        }

        public void setValue(Object value) {
            this.value = value;
        }

        public void setType(PayloadType type) {
            this.type = type;
        }
    }

    /**
     * Replaces the list and rebinds everything, but leaves selectedItem untouched.
     */
    public void submitItems(List<FilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
