/*
 * Binds a paged list of Unsplash photos to grid cells and loads each thumbnail with Glide. A tap
 * hands the photo, its status from the repository and the cell's current position to the
 * repository, which handles the choice. The repository's progress LiveData then drives the one
 * cell whose bar is shown. Each event records the downloading index and percentage, then refreshes
 * both the previously marked cell and the event's cell.
 */
package com.elnofen.pickerandroid.photopicker.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyvolix.belbenor.R;
import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;

/**
 * The Unsplash grid: each photo's thumbnail; a tap selects the photo through the repository, which
 * takes it from the cache or downloads it, and the cell shows the download's progress.
 */
public class UnsplashPhotoAdapter extends PagedListAdapter<UnsplashPhoto, UnsplashPhotoAdapter.PhotoHolder> {

    private final UnsplashPhotoRepository repository;
    private final Context context;
    /**
     * Index of the cell whose bar is shown, or -1 for none; only one cell shows a bar at a time.
     */
    private int downloadingIndex = -1;
    private int downloadProgress;

    public UnsplashPhotoAdapter(UnsplashPhotoRepository repository, LifecycleOwner owner, UnsplashPickerViewModel viewModel,
                                Context context, boolean multipleSelection) {
        // Contents count as equal when ids match, so diffing never rebinds a cell; bar changes
        // come only from the notifyItemChanged calls in the progress observer.
        super(new DiffUtil.ItemCallback<UnsplashPhoto>() {
            @Override
            public boolean areItemsTheSame(@NonNull UnsplashPhoto oldItem, @NonNull UnsplashPhoto newItem) {
                return oldItem.getId().equals(newItem.getId());
            }

            @Override
            public boolean areContentsTheSame(@NonNull UnsplashPhoto oldItem, @NonNull UnsplashPhoto newItem) {
                return oldItem.getId().equals(newItem.getId());
            }
        });
        this.repository = repository;
        this.context = context;
        // Example: a download at index 4 reports progress, so 4 is marked and refreshed. When a
        // later event for index 4 is no longer Downloading, the index drops to -1 and cell 4 is
        // refreshed twice, which hides its bar.
        repository.getObservableProgress().observe(owner, progress -> {
            int previous = downloadingIndex;
            downloadingIndex = progress.getStatus() == UnsplashPhotoRepository.UnsplashStatus.Downloading ? progress.getIndex() : -1;
            downloadProgress = progress.getProgress();
            if (previous >= 0) {
                notifyItemChanged(previous);
            }
            notifyItemChanged(progress.getIndex());
        });
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(LayoutInflater.from(context).inflate(R.layout.item_unsplash_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        UnsplashPhoto photo = getItem(position);
        // getItem gives null for a placeholder whose page has not loaded; the cell is left as it
        // is and is bound again once the page arrives.
        if (photo == null) {
            return;
        }
        Glide.with(context).load(photo.getUrls().getThumb()).into(holder.image);
        holder.progress.setVisibility(position == downloadingIndex ? View.VISIBLE : View.GONE);
        // Every cell gets the current percentage, but only the marked cell's bar is visible.
        holder.progress.setProgress(downloadProgress);
        // Status and position are read when the cell is tapped, not when it is bound, so they
        // reflect later downloads and moves.
        holder.itemView.setOnClickListener(v -> repository.selectUnsplashPhoto(photo,
                repository.getStatus(photo.getId()), holder.getAdapterPosition()));
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ProgressBar progress;

        PhotoHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.unsplash_photo);
            progress = itemView.findViewById(R.id.unsplash_progress);
        }
    }
}
