/*
 * Shows the background thumbnails of the selected category in a horizontal RecyclerView and keeps
 * each cell in step with the EditorViewModel's LiveData. Observers registered at construction do
 * four jobs: they replace the item list when the category changes, and they turn thumbnail
 * results, download progress and selection changes into partial notifyItemChanged calls that carry
 * an ItemPayload. The payload overload of onBindViewHolder applies only those changes to a cell.
 * The full bind sets download status, thumbnail, selection and the click handler from the item
 * itself. Most notifications are posted to the RecyclerView, so they run on its message queue
 * rather than inside the observer callback.
 */
package app.background;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.CircularProgressBar;

import app.download.ThumbnailLoader;
import app.sticker2.DownloadState;
import app.editor2.BaseFragment;
import app.editor3.EditorViewModel;
import app.ui3.DialogFactory;
import app.image.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.ItemViewHolder> {

    /**
     * Replaced as a whole by the category observer and by updateItems. It is null until one of
     * them runs, and getItemCount reads its size.
     */
    public List<ImageItem> items;
    public Observer<FilterCategory> categoryObserver;
    public Observer<ThumbnailLoader.ThumbnailResult> thumbnailObserver;
    public DialogFactory dialogFactory;
    public EditorViewModel viewModel;
    public WeakReference<Context> contextRef;
    public Observer<ThumbnailLoader.DownloadProgress> progressObserver;
    public BaseFragment.LifecycleOwnerImpl lifecycleOwner;
    /**
     * The item whose cell shows the selection overlay. It is compared by reference, not by equals,
     * everywhere in this class.
     */
    public ImageItem selectedItem;
    public RecyclerView recyclerView;


    /**
     * Observers are registered as the last step, so the view model's current LiveData values reach
     * this adapter once lifecycleOwner is at least started.
     */
    public BackgroundAdapter(WeakReference<Context> contextRef, EditorViewModel viewModel, BaseFragment.LifecycleOwnerImpl lifecycleOwner, RecyclerView recyclerView) {
        this.viewModel = viewModel;
        this.lifecycleOwner = lifecycleOwner;
        this.recyclerView = recyclerView;
        this.contextRef = contextRef;
        dialogFactory = new DialogFactory();
        initObservers();
    }

    /**
     * Does nothing if the Context is no longer reachable through the weak reference. In the
     * dialog, the cancel action dismisses it and the discard and neutral actions do nothing.
     */
    private void showDownloadError() {
        if (contextRef.get() == null) return;
        dialogFactory.createDialog(contextRef.get(), DialogFactory.DialogType.DOWNLOAD_ERROR, new DialogFactory.DialogActionListener() {
            @Override
            public void onDiscardClick(DialogInterface dialogInterface, int which) {

            }

            @Override
            public void onCancelClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }

            @Override
            public void onNeutralClick(DialogInterface dialogInterface, int which) {

            }
        }).show();
    }


    /**
     * Carries one partial update for a cell. The type picks the branch in the payload bind, and
     * the value must match it: Integer for progress, DownloadState for Status, Bitmap for
     * Thumbnail and Boolean for Selection.
     */
    public static class ItemPayload {
        public PayloadType type;
        public Object value;

        public ItemPayload(PayloadType type, Object value) {
            this.type = type;
            this.value = value;
        }

        public ItemPayload() {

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


        public void setType(PayloadType payloadType) {
            this.type = payloadType;
        }
    }

    public enum PayloadType {
        Thumbnail, Selection, Status, progress
    }

    /**
     * Scrolls the list so the tapped cell's centre lines up with the list's middle. pos[0] is the
     * cell's left edge on screen. With a 1000 px list starting at screen x 0, a 200 px cell at x
     * 100 gives pad 500 - 100 - 100 = 300. The scroll is then -300, which moves the cell to x 400
     * with its centre at 500.
     */
    private void scrollToCenter(View view) {

        int[] pos = new int[2];
        view.getLocationOnScreen(pos);

        int pad = (recyclerView.getWidth()) / 2;

        pad -= view.getWidth() / 2;

        pad -= pos[0];

        recyclerView.smoothScrollBy(-pad, 0);

    }


    /**
     * Clears the overlay on the previous selection's cell and sets it on the new one. Each cell is
     * addressed by the item's identifier, which the full bind sets to its adapter position. The
     * new cell is only notified when the item is in the current list.
     */
    private void selectItem(ImageItem item) {
        if (item != selectedItem) {
            if (selectedItem != null) {
                int position = selectedItem.getIdentifier();
                final ItemPayload payload = new ItemPayload(PayloadType.Selection, false);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position, payload);
                    }
                });
            }
            if (items.contains(item)) {

                int position = item.getIdentifier();
                final ItemPayload payload = new ItemPayload(PayloadType.Selection, true);
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyItemChanged(position, payload);
                    }
                });

                // A progress payload of 0 makes the payload bind switch the cell to the
                // Downloading look with an empty bar before any real progress arrives.
                if (item.getDownloadState() == DownloadState.Not_Downloaded) {
                    final ItemPayload progressPayload = new ItemPayload(PayloadType.progress, 0);
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyItemChanged(position, progressPayload);
                        }
                    });
                }

            }

        }
        selectedItem = item;
    }

    /**
     * Converts dp to whole pixels using the system display density, truncating the result. For
     * example, 2 dp at density 2.75 gives 5.5, which is stored as 5.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Builds the three observers kept in fields, then registers those and an anonymous selection
     * observer, four in all, with lifecycleOwner.
     */
    private void initObservers() {
        categoryObserver = new Observer<FilterCategory>() {
            @Override
            public void onChanged(FilterCategory category) {
                // Keeps the category's own list object, so later items.set calls here also change
                // that category's items.
                items = category.getItems();

                //force select basic
                if (viewModel.getBackgroundEvents().getValue() == null && category.getName().equalsIgnoreCase("Basic")) {
                    // In the Basic list built by BackgroundRepository.loadDefaults, index 2 is the
                    // blank item. It therefore starts selected when the background events LiveData
                    // holds no value.
                    selectedItem = items.get(2);
                }

                // Resets the scroll to the start and rebinds every cell on the next pass of the
                // RecyclerView's queue.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(0);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        thumbnailObserver = new Observer<ThumbnailLoader.ThumbnailResult>() {
            @Override
            public void onChanged(ThumbnailLoader.ThumbnailResult thumbnailResult) {
                onThumbnailAvailable(thumbnailResult);
            }
        };

        progressObserver = new Observer<ThumbnailLoader.DownloadProgress>() {
            @Override
            public void onChanged(ThumbnailLoader.DownloadProgress progress) {
                Log.d("dev_debug", "onChanged: " + progress.getName() + " progress: " + progress.getProgress());
                updateDownloadProgress(progress);
            }
        };

        viewModel.getSelectedBackgroundCategory().observe(lifecycleOwner, categoryObserver);
        viewModel.getBackgroundThumbnailResults().observe(lifecycleOwner, thumbnailObserver);
        viewModel.getBackgroundDownloadState().observe(lifecycleOwner, progressObserver);

        // Gallery and unsplash items are excluded here, so choosing them leaves the overlay where
        // it was.
        viewModel.getSelectedBackground().observe(lifecycleOwner, new Observer<ImageItem>() {
            @Override
            public void onChanged(ImageItem item) {
                if (item != selectedItem
                        && item.source != ImageItem.ImageSource.gallery && item.source != ImageItem.ImageSource.unsplash) {
                    selectItem(item);
                }
            }
        });
    }

    /**
     * Finds the item by the index carried in the event. The event is dropped if that index is out
     * of range or the file name differs, for example when the list has since been replaced by
     * another category.
     */
    private void updateDownloadProgress(final ThumbnailLoader.DownloadProgress progress) {

        ImageItem item;

        try {
            item = items.get(progress.getIndex());
        } catch (Exception e) {
            Log.d("dev_debug", "onEffectDownloadProgress: ");
            return;
        }

        if (!progress.getName().equals(item.getFileName())) {
            Log.d("dev_debug", "onEffectDownloadProgress failed ");
            return;
        }


        final ItemPayload payload = new ItemPayload();


        // Each state is written onto the item so a later full bind shows the same status.
        // Downloading sends the progress value as a progress payload; the other two states send a
        // Status payload.
        if (progress.getDownloadState() == DownloadState.Downloaded) {
            item.setDownloadState(DownloadState.Downloaded);
            items.set(progress.getIndex(), item);
            payload.setValue(DownloadState.Downloaded);
            payload.setType(PayloadType.Status);

        } else if (progress.getDownloadState() == DownloadState.Not_Downloaded) {
            item.setDownloadState(DownloadState.Not_Downloaded);
            items.set(progress.getIndex(), item);
            // A download that ends back at Not_Downloaded is treated as failed, so the error
            // dialog is shown as well as the status change.
            showDownloadError();
            payload.setValue(DownloadState.Not_Downloaded);
            payload.setType(PayloadType.Status);


        } else if (progress.getDownloadState() == DownloadState.Downloading) {
            item.setDownloadState(DownloadState.Downloading);
            items.set(progress.getIndex(), item);
            payload.setValue(progress.getProgress());
            payload.setType(PayloadType.progress);
        }

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(progress.getIndex(), payload);
            }
        });
    }


    /**
     * Fetches the item at the result's index straight away; an out-of-range index is caught and
     * logged. The posted runnable only notifies the cell when that item is an online one whose
     * file name matches the result, so results meant for other items are ignored.
     */
    private void onThumbnailAvailable(ThumbnailLoader.ThumbnailResult result) {
        try {
            final ImageItem item = items.get(result.getIndex());
            final ItemPayload payload = new ItemPayload(PayloadType.Thumbnail, result.getThumbnail());
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (item.getFileName().equals(result.getName()) && item.getSource() == ImageItem.ImageSource.online) {
                        notifyItemChanged(result.getIndex(), payload);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("dev_debug", "onThumbnailAvailable: " + e.getLocalizedMessage());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * RecyclerView can merge several notifyItemChanged calls for one cell into a single payload
     * list, so every entry is applied in order. An empty list means a full rebind, which super
     * forwards to the two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position, @NonNull List<Object> payloads) {

        if (!payloads.isEmpty()) {
            Log.d("dev_new_debug", "onBindViewHolder: with payload" + payloads.isEmpty());
            for (int y = 0; y < payloads.size(); y++) {
                ItemPayload payload = (ItemPayload) payloads.get(y);
                switch (payload.getType()) {
                    // Every progress payload also switches the cell to the Downloading look before
                    // it sets the bar.
                    case progress:
                        holder.setStatus(DownloadState.Downloading);
                        holder.setProgress((Integer) payload.getValue());
                        break;
                    case Status:
                        holder.setStatus((DownloadState) payload.getValue());
                        break;
                    case Thumbnail:
                        holder.setThumbnail((Bitmap) payload.getValue());
                        break;
                    case Selection:
                        holder.setSelected((Boolean) payload.getValue());
                        break;
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }


    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        //data bind

        final ImageItem item = items.get(position);
        // This identifier is what selectItem later passes to notifyItemChanged. It is only current
        // for items that have been bound at their present position.
        item.setIdentifier(position);

        if (item.getDownloadState() == DownloadState.Not_Downloaded) {
            holder.setStatus(DownloadState.Not_Downloaded);

        } else if (item.getDownloadState() == DownloadState.Downloading) {
            // An item still marked Downloading whose file the view model reports as cached is
            // promoted to Downloaded here, so the status survives rebinding.
            if (viewModel.isBackgroundCached(item)) {
                item.setDownloadState(DownloadState.Downloaded);
                items.set(position, item);
                holder.setStatus(DownloadState.Downloaded);

            } else {
                holder.setStatus(DownloadState.Downloading);
            }
        } else {
            holder.setStatus(DownloadState.Downloaded);
        }


        // Gallery and unsplash cells use fixed drawables and never show the overlay. Online cells
        // take the view model's bitmap, and setThumbnail falls back to a placeholder when that
        // bitmap is null. Storage cells load item.getExtra() through ImageUtils.
        switch (item.source) {
            case gallery:
                holder.thumbnail.setImageResource(R.drawable.my_photos_drawable);
                holder.setSelected(false);
                break;
            case unsplash:
                holder.thumbnail.setImageResource(R.drawable.unsplash);
                holder.setSelected(false);
                break;
            case blank:
                holder.thumbnail.setImageResource(R.drawable.blank);
                break;
            case online:
                Bitmap bitmap = viewModel.getBackgroundBitmap(item);
                holder.setThumbnail(bitmap);
                break;
            case storage:
                ImageUtils.helper.loadUrl(item.getExtra(), holder.thumbnail, null);
                break;
        }


        // Only blank, online and storage items can show the overlay. If this item is the view
        // model's selection but not yet the adapter's, selectItem posts the overlay update instead
        // of setting it during this bind.
        switch (item.source) {
            case blank:
            case online:
            case storage:
                if (selectedItem == item) {
                    holder.setSelected(true);

                } else if (viewModel.getSelectedBackground().getValue() == item) {
                    selectItem(item);
                } else {
                    holder.setSelected(false);
                }
        }

        // A tap centres the cell and reports the item to the view model. For selectable sources it
        // also moves the overlay at once, rather than waiting for the selection LiveData.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("dev_debug", "onClick: " + item.downloadState);

                scrollToCenter(view);

                viewModel.selectBackground(item);
                if (item.source == ImageItem.ImageSource.online || item.source == ImageItem.ImageSource.blank || item.source == ImageItem.ImageSource.storage) {
                    selectItem(item);
                }
            }
        });
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        View holder = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_tool_background_data, viewGroup, false);
        // Cells are square, at 80% of the list's height measured when the holder is created. For
        // example, a 150 px tall list gives 120 px cells with a 60 px progress ring.
        int size = (int) (recyclerView.getHeight() * .8);
        return new ItemViewHolder(holder, size);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public CardView card;
        public RelativeLayout downloaderView;
        public LinearLayout selectionOverlay;
        public CircularProgressBar progressBar;

        public ImageView downloadIcon;

        public int size;

        /**
         * Looks up the child views, then sizes the card to size by size and the progress ring to
         * half of that. The ring is drawn white with a 2 dp stroke and no text.
         */
        public ItemViewHolder(@NonNull View itemView, int size) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.iv_background_image);
            card = itemView.findViewById(R.id.cv_thumb_holder);
            downloaderView = itemView.findViewById(R.id.rl_portrait_downloader_view);
            progressBar = itemView.findViewById(R.id.pb_download_progress);
            selectionOverlay = itemView.findViewById(R.id.selection_overlay);


            downloadIcon = itemView.findViewById(R.id.download_icon);

            this.size = size;
            setThumbSize(size);

            progressBar.setProgressColor(Color.WHITE);
            progressBar.setProgressWidth(dpToPx(2));

            ViewGroup.LayoutParams progressParam = progressBar.getLayoutParams();
            progressParam.height = progressParam.width = size / 2;
            progressBar.setLayoutParams(progressParam);
            progressBar.setShowText(false);

        }


        /**
         * A null bitmap shows a placeholder drawable instead and leaves the view's visibility
         * unchanged.
         */
        public void setThumbnail(Bitmap b) {
            if (b != null) {
                thumbnail.setVisibility(View.VISIBLE);
                thumbnail.setImageBitmap(b);
            } else {
                thumbnail.setImageResource(R.drawable.image);
            }
        }

        /**
         * Downloading dims the cell with translucent black and shows the ring. Not_Downloaded
         * shows the download icon. Downloaded hides both and resets the ring to 0, so a reused
         * holder starts empty.
         */
        public void setStatus(DownloadState downloadState) {

            switch (downloadState) {
                case Downloading: {
                    downloaderView.setBackgroundColor(0x66000000);
                    progressBar.setVisibility(View.VISIBLE);
                    downloadIcon.setVisibility(View.GONE);
                    break;
                }

                case Not_Downloaded: {
                    downloaderView.setBackgroundColor(0);
                    progressBar.setVisibility(View.GONE);
                    downloadIcon.setVisibility(View.VISIBLE);
                    break;
                }
                case Downloaded: {
                    progressBar.setProgress(0);
                    progressBar.setVisibility(View.GONE);
                    downloaderView.setBackgroundColor(0);
                    downloadIcon.setVisibility(View.GONE);
                    break;
                }
            }
        }

        public void setImage(Bitmap bitmap) {
            thumbnail.setImageBitmap(bitmap);
        }


        public void setThumbSize(int side) {
            ViewGroup.LayoutParams param = card.getLayoutParams();
            param.height = side;
            param.width = side;

            card.setLayoutParams(param);
        }

        public void setProgress(int progress) {
            progressBar.setProgress(progress);
        }

        /**
         * INVISIBLE rather than GONE keeps the overlay's space in the layout, so toggling
         * selection does not resize the cell.
         */
        public void setSelected(boolean status) {
            if (status) {
                selectionOverlay.setVisibility(View.VISIBLE);
            } else {
                selectionOverlay.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Replaces the list and rebinds every cell at once on the calling thread, without the post
     * used elsewhere in this class.
     */
    public void updateItems(List<ImageItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

}
