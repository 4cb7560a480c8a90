/*
 * Supplies filter preview bitmaps and filter lists to the UI through three LiveData streams:
 * thumbnailData carries the selected filter's bitmap, statusData carries download progress, and
 * filterListData carries the current category. Construction loads the filter catalog into a
 * FilterDatabase, first from a stored JSON file and then from a bundled raw copy. selectFilter is
 * the main entry point: asset filters are decoded at once, and online filters are either
 * downloaded or read from the local image store depending on their status. Downloaded bitmaps are
 * saved under "filter_contents", which is where the cached path and isCached look for them.
 */
package app.filter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.download.BitmapLoader;
import app.download.DownloadCallback;
import app.download.Downloader;
import app.download.ImageFileSaver;
import app.download.ThumbnailLoader;
import app.sticker2.DownloadState;
import app.sticker2.FileRecord;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

public class FilterThumbsViewModel extends ThumbnailLoader {

    /**
     * loadAsset dereferences this directly, so the referenced Context must still be alive whenever
     * an asset filter is read.
     */
    public WeakReference<Context> contextRef;
    public FilterDatabase database;
    public MutableLiveData<FilterCategory> filterListData = new MutableLiveData<>();
    public MutableLiveData<FilterResult> thumbnailData = new MutableLiveData<>();
    public MutableLiveData<DownloadProgress> statusData = new MutableLiveData<>();
    /**
     * The filter most recently passed to selectFilter; the asynchronous loads compare against it
     * by identity, so results for a filter the user has moved away from are dropped.
     */
    public FilterItem currentFilter;

    public FilterThumbsViewModel(WeakReference<Context> contextRef) {
        super(contextRef, "filter_thumbs");
        this.contextRef = contextRef;
        database = new FilterDatabase(contextRef);
        // Runs only after database exists, because parsing writes into it.
        loadFilterDatabase();
    }

    /**
     * Returns null when the asset cannot be opened or decoded; selectFilter and resolveBitmap pass
     * that null on as the bitmap.
     */
    private Bitmap loadAsset(String asset) {
        AssetManager assetManager = contextRef.get().getAssets();
        InputStream istream;
        Bitmap bitmap = null;
        try {
            istream = assetManager.open(asset);
            bitmap = BitmapFactory.decodeStream(istream);
        } catch (IOException e) { }
        return bitmap;
    }

    /**
     * Blocking HTTP fetch that returns null on any I/O error, so it must run off the main thread,
     * as fetchOnlineBitmap does.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection urlConnection = null;
        try {
            URL uri = new URL(url);
            urlConnection = (HttpURLConnection) uri.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            InputStream input = urlConnection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) { }
        return bitmap;
    }


    public List<FilterCategory> getFilters() {
        return database.getCategories();
    }

    public void loadCachedThumbnail(FilterItem filter) {
        // Handler() binds to the calling thread's Looper, so the read runs later on that same
        // thread, after selectFilter has returned and set currentFilter.
        new Handler().post(new Runnable() {
            Bitmap bap;
            @Override
            public void run() {
                try {
                    // Reads the JPG that downloadThumbnail saved in "filter_contents"; any failure
                    // returns without publishing anything.
                    bap = getImageStoreHelper(FilterThumbsViewModel.this).loadBitmap(filter.getFileName(), "filter_contents", ImageFileSaver.ImageFormat.JPG);
                } catch (Exception e) {e.printStackTrace(); return; };
                // Identity check: if another filter was selected in the meantime, the bitmap is
                // discarded.
                if (getCurrentFilter(FilterThumbsViewModel.this) == filter)
                    getThumbnailData(FilterThumbsViewModel.this).postValue(new FilterResult(bap, FilterItem.Origin.online));
            }
        });
    }

    public void downloadThumbnail(FilterItem filter) {
        BitmapLoader loader = new BitmapLoader();
        loader.setLoaderType(Downloader.DownloadSource.Server, new DownloadCallback<Bitmap>() {
            @Override
            public void onFailure(Exception e, FileRecord record) {
                // A failure reports Not_Downloaded with 0 progress.
                getStatusData(FilterThumbsViewModel.this).postValue(new DownloadProgress(record.getName(), DownloadState.Not_Downloaded, 0, record.getFlags()));
            }

            @Override
            public void onProgress(FileRecord record) {
                // The progress value sent is record.getIndex().
                getStatusData(FilterThumbsViewModel.this).postValue(new DownloadProgress(record.getName(), DownloadState.Downloading, record.getIndex(), record.getFlags()));
            }

            @Override
            public void onSuccess(Bitmap response, FileRecord record) {
                if (getCurrentFilter(FilterThumbsViewModel.this) == filter) {
                    // LiveData.setValue must run on the main thread, so the bitmap is handed to
                    // the main looper; the status updates use postValue and can be sent from any
                    // thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							getThumbnailData(FilterThumbsViewModel.this).setValue(new FilterResult(response, FilterItem.Origin.online ));
						}
					});
                }
                getStatusData(FilterThumbsViewModel.this).postValue(new DownloadProgress(record.getName(), DownloadState.Downloaded, 100, record.getFlags()));
                try {
                    // Saved as a JPG under the record's name in "filter_contents", the folder that
                    // loadCachedThumbnail and isCached read from. A save failure is only printed,
                    // so the status already posted still reads Downloaded.
                    getImageStore(FilterThumbsViewModel.this).saveBitmap(response, record.getName(), "filter_contents",  ImageFileSaver.ImageFormat.JPG);
                } catch (Exception e) { e.printStackTrace(); };
            }
        });
        loader.load(filter);
    }

    /**
     * Reads "filters_database.json" from the "filter_database" store. If anything fails, it falls
     * back to the raw resource named "filters_database", with ".json" stripped. If both attempts
     * fail, only a log line remains and the database is not filled.
     */
    public void loadFilterDatabase() {
        JSONObject jsonObject;
        String databaseName = "filters_database.json";
        try {
            jsonObject = imageStore.readJson(databaseName, "filter_database");
            database.parseDatabase(jsonObject);
        } catch (Exception e1) {
            Log.d("dev_debug", "fetchPortraitDatabase: server error ");
            e1.printStackTrace();
            // Fall back to the copy bundled with the app
            try {
                String localName = databaseName.replace(".json", "");
                jsonObject = imageStore.readRawJson(localName);
                database.parseDatabase(jsonObject);
            } catch (Exception e2) {
                Log.d("dev_debug", "fetchPortraitDatabase: local error " + e2.getMessage());
            }
        }
    }

    /**
     * Non-static inner class that pairs a bitmap with its origin; the bitmap is null for
     * Origin.original and whenever a load failed.
     */
    public class FilterResult {
        public Bitmap bitmap;
        public FilterItem.Origin type;

        public FilterResult(Bitmap bitmap, FilterItem.Origin type) {
            this.bitmap = bitmap;
            this.type = type;
        }


        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public FilterItem.Origin getType() {
            return type;
        }

        public void setType(FilterItem.Origin type) {
            this.type = type;
        }
    }

    public MutableLiveData<DownloadProgress> getStatusLiveData() {
        return statusData;
    }

    public MutableLiveData<FilterCategory> getFilterListLiveData() {
        return filterListData;
    }

    public MutableLiveData<FilterResult> getThumbnailLiveData() {
        return thumbnailData;
    }

    /**
     * Synchronous lookup that touches neither LiveData nor currentFilter. Asset filters are
     * decoded from assets, online ones go through the inherited loadThumbnail, and any other
     * origin yields null.
     */
    public Bitmap resolveBitmap(FilterItem filterItem) {
        Bitmap result = null;
        switch (filterItem.getOrigin()) {
            case asset:
                result = loadAsset(filterItem.getPath());
                break;
            case online:
                result = loadThumbnail(filterItem);
                break;
        }
        return result;
    }

    public boolean isCached(FilterItem filter) {
        // Looks for the file name plus ".jpg" in "filter_contents". For example, file name
        // "warm" checks "warm.jpg".
        return imageStore.exists(filter.getFileName() + ".jpg", "filter_contents");
    }

    /**
     * Downloads an arbitrary URL on a new thread; the result is posted even when null and is not
     * checked against currentFilter.
     */
    public void fetchOnlineBitmap(String url) {
        new Thread(new Runnable() {
            Bitmap bap;
            @Override
            public void run() {
                bap = downloadBitmap(url);
                getThumbnailData(FilterThumbsViewModel.this).postValue(new FilterResult(bap, FilterItem.Origin.online));
            }
        }).start();
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    public void setFilterList(FilterCategory category) {
        filterListData.setValue(category);
    }


    /**
     * The asset and original branches publish with setValue, so this must be called on the main
     * thread. Online filters branch on status: Not_Downloaded starts a download, Downloaded reads
     * the cache, and any other status only records the selection.
     */
    public void selectFilter(FilterItem filter) {
        FilterItem.Origin origin = filter.getOrigin();
        switch (origin) {
            case asset:
                String path = filter.getPath();
                Bitmap result = loadAsset(path);
                thumbnailData.setValue(new FilterResult(result, FilterItem.Origin.asset));
                break;
            case online:
                switch (filter.getStatus()) {
                    case Not_Downloaded:
                        downloadThumbnail(filter);
                        currentFilter = filter;
                        return;
                    case Downloaded:
                        loadCachedThumbnail(filter);
                        currentFilter = filter;
                        return;
                    default:
                        currentFilter = filter;
                        return;
                }
            case original:
                // A null bitmap tagged Origin.original is what subscribers receive for this case.
                thumbnailData.setValue(new FilterResult(null, FilterItem.Origin.original));
                break;
        }
        currentFilter = filter;
    }

    public static FilterItem getCurrentFilter(FilterThumbsViewModel viewModel) {
        return viewModel.currentFilter;
    }

    /**
     * Raw-typed accessors used by the anonymous callbacks above; getImageStoreHelper and
     * getImageStore both return the same imageStore.
     */
    public static MutableLiveData getThumbnailData(FilterThumbsViewModel viewModel) {
        return viewModel.thumbnailData;
    }

    public static MutableLiveData getStatusData(FilterThumbsViewModel viewModel) {
        return viewModel.statusData;
    }

    public static ImageFileSaver getImageStoreHelper(FilterThumbsViewModel viewModel) {
        return viewModel.imageStore;
    }

    public static ImageFileSaver getImageStore(FilterThumbsViewModel viewModel) {
        return viewModel.imageStore;
    }

}
