/*
 * Shows Unsplash photos in a three-column staggered grid and passes the user's picks and
 * search-field activity to an OnPhotoSelectedListener. onCreate builds an UnsplashPhotoRepository.
 * onViewCreated then finds the views, registers the observers and hands the same repository and
 * the inherited mainViewModel to the adapter. Paged photos come from mainViewModel, and the
 * loading/error holder is shown or hidden from what arrives. Finished photo selections reach the
 * listener through the repository's selected-photo event, so setUnsplashSelectionListener has to
 * be called before the user picks a photo.
 */
package com.elnofen.pickerandroid.photopicker.presentation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.paging.PagedList;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.cyvolix.belbenor.R;
import com.elnofen.pickerandroid.photopicker.Util.KgsFragment;
import com.elnofen.pickerandroid.photopicker.data.UnsplashPhoto;

import java.lang.ref.WeakReference;

public class UnsplashFragment extends KgsFragment {
    // views
    public RecyclerView unsplashRecyclerView;
    public ConstraintLayout loadingErrorHolder;
    public EditText searchUnsplash;

    // Variables
    public UnsplashPhotoAdapter mAdapter;
    public         OnPhotoSelectedListener listener;
    public String                  lastSelectedPhotoName = null;
    public UnsplashPhotoRepository repository             = null;

    /**
     * The arguments Bundle is set but left empty, so a recreated fragment has no arguments to
     * restore.
     */
    public static UnsplashFragment newInstance() {
        Bundle         args     = new Bundle();
        UnsplashFragment fragment = new UnsplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so all of them stop when the view is
     * destroyed. A recreated view registers a new set in onViewCreated.
     */
    private void observeViewModel() {
        mainViewModel.getErrorLiveData().observe(viewLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The Boolean value is ignored, so every error emission shows the same toast,
                // whether the value is true or false.
                Toast.makeText(getActivity(), "error", Toast.LENGTH_SHORT).show();
            }
        });
        mainViewModel.getLoadingLiveData().observe(viewLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                Log.d("dev_debug", "onChanged: " + aBoolean);
            }
        });
        mainViewModel.getPhotosLiveData().observe(viewLifecycleOwner, new Observer<PagedList<UnsplashPhoto>>() {
            @Override
            public void onChanged(PagedList<UnsplashPhoto> unsplashPhotos) {
                Log.d("UnsplashTest", "onChanged: " + unsplashPhotos.size());
                // A size of 0 shows the loading/error holder. A non-empty list is only submitted
                // when its last slot holds a real photo and not a null placeholder. A list of 30
                // whose item 29 is still null leaves both the adapter and the holder unchanged.
                if (unsplashPhotos.size() > 0) {
                    if (unsplashPhotos.get(unsplashPhotos.size() - 1) != null) {
                        mAdapter.submitList(unsplashPhotos);
                        loadingErrorHolder.setVisibility(View.INVISIBLE);
                    }
                } else {
                    loadingErrorHolder.setVisibility(View.VISIBLE);
                }
            }
        });
        mainViewModel.getMessageLiveData().observe(viewLifecycleOwner, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        });
        // The listener is called without a null check, so it must be set before any photo is
        // selected.
        repository.getObservableSelectedPhoto().observe(viewLifecycleOwner, new Observer<UnsplashPhotoRepository.POJOUnsplashPhoto>() {
            @Override
            public void onChanged(UnsplashPhotoRepository.POJOUnsplashPhoto pojoUnsplashPhoto) {
                listener.onPhotoSelected(pojoUnsplashPhoto);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is built here, before onViewCreated, because observeViewModel and the
        // adapter both read it. requireContext throws if the fragment is not attached.
        repository = new UnsplashPhotoRepository(new WeakReference<>(requireContext()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_unsplash, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchUnsplash = (EditText) view.findViewById(R.id.unshplash_search_view);
        unsplashRecyclerView = (RecyclerView) view.findViewById(R.id.unshplash_recyclerview);
        loadingErrorHolder = (ConstraintLayout) view.findViewById(R.id.loading_error);

        observeViewModel();
        // The search EditText is handed to the view model. Search text handling happens there and
        // not in this fragment.
        mainViewModel.bindSearch(searchUnsplash);
        // The adapter gets the same repository whose selected-photo event is observed above, so
        // selections it triggers come back through that observer.
        mAdapter = new UnsplashPhotoAdapter(repository, viewLifecycleOwner, mainViewModel, requireContext(), false);
        unsplashRecyclerView.setHasFixedSize(true);
        // Three spans in a vertical staggered grid let photos of different heights pack into
        // columns without fixed row heights.
        unsplashRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        unsplashRecyclerView.setAdapter(mAdapter);

        searchUnsplash.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (listener != null)
                    listener.onSearchClick(b, view);
            }
        });

        searchUnsplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onSearchClick(true, view);
            }
        });
    }

    /**
     * This only stores the reference. It can be replaced at any time, and the selection observer
     * reads whichever listener is current when a photo arrives.
     */
    public void setUnsplashSelectionListener(OnPhotoSelectedListener listener) {
        this.listener = listener;
    }
}
