/*
 * Holds the state of the background picker: the category list read from a JSON database, the
 * selected category and item, a preview bitmap, download progress and a Recent category kept at
 * index 0 of the category list. selectItem routes each ImageItem by its source. Online items are
 * downloaded through BitmapLoader or read back from the background_contents store, while the other
 * sources only emit a preview entry. Observers get results through the SingleLiveEvent2 fields;
 * work that finishes off the main thread is posted to the main looper before setValue, or sent
 * with postValue. Both the download callback and loadLocalItem drop a result whose item is no
 * longer the selected one.
 */
package app.background;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPhotoRepository;

import app.util2.SingleLiveEvent2;
import app.sticker2.DownloadState;
import app.sticker2.FileRecord;
import app.download.BitmapLoader;
import app.download.DownloadCallback;
import app.download.Downloader;
import app.download.ImageFileSaver;
import app.image.ImageUtils;
import app.download.ThumbnailLoader;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BackgroundViewModel extends ThumbnailLoader {

    /**
     * Static counter that keeps gallery item ids distinct within the process; addFromGallery
     * increments it before use, so the first gallery item is gallery_1.
     */
    public static int nextId = 0;
    public WeakReference<Context> contextRef2;
    public BackgroundRepository database;
    public SingleLiveEvent2<FilterCategory> selectedCategory = new SingleLiveEvent2<>();
    public SingleLiveEvent2<List<FilterCategory>> categories = new SingleLiveEvent2<>();
    /**
     * recentItems holds the working order, and each change hands this category a fresh copy of it.
     */
    public FilterCategory recentCategory = new FilterCategory("Recent", new ArrayList<ImageItem>());
    public List<ImageItem> recentItems = new ArrayList<>();

    public BackgroundViewModel(WeakReference<Context> contextRef) {
        super(contextRef, "background_thumbs");
        this.contextRef2 = contextRef;
        database = new BackgroundRepository(contextRef);
        loadDatabase();
    }

    /**
     * Moves the item to the front of the Recent list, after removing any equal entry, then
     * publishes the category list again. Example: with Recent at [A, B], choosing B gives [B, A],
     * which replaces slot 0. When Recent was empty, the category is instead inserted at slot 0,
     * which shifts the database categories right. This uses setValue, so it must run on the main
     * thread.
     */
    private void addRecent(ImageItem item){
        if(recentCategory.getItems().size()>0){
            if (!recentItems.remove(item)) {
                for(ImageItem imageItem : recentItems){
                    if(item.equals(imageItem)){
                        recentItems.remove(imageItem);
                    }
                }
            };
            recentItems.add(0,item);
            recentCategory.setItems(new ArrayList<>(recentItems));
            List<FilterCategory> filterCategoryList = categories.getValue();
            if(filterCategoryList!=null) {
                Log.d("casey_recent_debug", "updateRecent: updated");
                filterCategoryList.set(0, recentCategory);
                // The same list object is set again so that its observers receive the change.
                categories.setValue(filterCategoryList);
            }
        }
        else {
            recentItems.add(item);
            recentCategory.setItems(new ArrayList<>(recentItems));
            List<FilterCategory> filterCategoryList = categories.getValue();
            if(filterCategoryList!=null) {
                Log.d("casey_recent_debug", "updateRecent: aded");
                filterCategoryList.add(0, recentCategory);
                categories.setValue(filterCategoryList);
            }
        }

    }

    public SingleLiveEvent2<ThumbnailEntry> previewItem = new SingleLiveEvent2<>();
    public SingleLiveEvent2<ImageItem> selectedItem = new SingleLiveEvent2<>();
    public SingleLiveEvent2<DownloadProgress> downloadState = new SingleLiveEvent2<>();

    @Override
    public boolean supportsRefresh() {
        return false;
    }

    private Bitmap loadAsset(String asset){
        Context context = contextRef2.get();
        AssetManager assetManager = context.getAssets();
        Bitmap bitmap = null;
        InputStream istr;
        try {
            istr = assetManager.open(asset);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Blocking HTTP fetch that returns null when the connection fails or the data does not decode.
     * Android rejects network calls on the main thread, so call it from a worker thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
        } catch (IOException e) {
        }

        return bitmap;
    }

    public static void incrementCounter() {
        nextId++;
    }

    /**
     * Routes by source. For online items, selectedItem is set after the download or local load has
     * started; the local load is posted, so its selected-item check runs after this assignment.
     * Other sources emit a preview entry whose id and source tell observers what to show, with a
     * null bitmap except for storage.
     */
    public void selectItem(ImageItem item) {
        switch (item.getSource()) {
            case online:
                switch (item.getDownloadState()) {
                    case Not_Downloaded:
                        downloadItem(item);
                        selectedItem.setValue(item);
                        return;
                    case Downloaded:
                        loadLocalItem(item);
                        selectedItem.setValue(item);
                        return;

                    // Any other state, such as a download in progress, only changes the selection,
                    // so no second download starts.
                    default:
                        selectedItem.setValue(item);
                        return;
                }
            case gallery:
                previewItem.setValue(new ThumbnailEntry("gallery",null, ImageItem.ImageSource.gallery));
                break;
            case blank:
                previewItem.setValue(new ThumbnailEntry("blank",null, ImageItem.ImageSource.blank));
                break;
            case storage:
                // Storage files are decoded and scaled to fit within 2048 x 2048. If decoding
                // fails, no preview is emitted, but the item is still selected below.
                Bitmap bitmap = ImageUtils.helper.decodeFile(item.getPath(),
                        0,0);
                if (bitmap!=null)
                    previewItem.setValue(new ThumbnailEntry(item.getFileName(),
                            ImageUtils.helper.scaleToFitCenter(bitmap, 2048, 2048), ImageItem.ImageSource.storage));
                break;
            case unsplash:
                previewItem.setValue(new ThumbnailEntry("unsplash",null, ImageItem.ImageSource.unsplash));
                break;
        }

        selectedItem.setValue(item);
    }

    public void selectCategory(FilterCategory category) {
        selectedCategory.setValue(category);
    }

    /**
     * Reads the stored background_database.json first and, on any failure, falls back to the
     * bundled raw resource named background_database (the .json suffix stripped). If both fail,
     * categories receives whatever the repository then holds. Runs from the constructor, so
     * categories is set before any observer attaches.
     */
    public void loadDatabase(){
        try{
            JSONObject object = super.imageStore.readJson("background_database.json", "background_database");
            database.parseDatabase(object);
        }
        catch (Exception e){
            e.printStackTrace();
            try{
                JSONObject object = super.imageStore.readRawJson("background_database.json".replace(".json",""));
                database.parseDatabase(object);
            }
            catch (Exception e1){
                Log.d("casey_debug", "fetchPortraitDatabase: ");
            }
        }
        categories.setValue(database.getCategories());
    }

    public List<FilterCategory> categoryList(){
        return database.getCategories();
    }

    /**
     * Inner class, so each instance keeps a reference to its view model; that is why the callback
     * builds it with viewModel.new.
     */
    public class ThumbnailEntry {
        public ImageItem.ImageSource source;
        public Bitmap bitmap;
        public String id;

        public ThumbnailEntry(String id, Bitmap bitmap, ImageItem.ImageSource bgSource) {
            this.id = id;
            this.bitmap = bitmap;
            this.source = bgSource;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public String getId() {
            return id;
        }

        public ImageItem.ImageSource getSource() {
            return source;
        }

        public void setSource(ImageItem.ImageSource source) {
            this.source = source;
        }
    }

    /**
     * new Handler() binds to the calling thread's looper, so the caller needs one. The load then
     * runs after the current message, once selectItem has set selectedItem. A failed read is
     * logged and emits nothing.
     */
    public void loadLocalItem(ImageItem item) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = imageStore.loadBitmap(item.getFileName(), "background_contents", ImageFileSaver.ImageFormat.JPG);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Identity check: the result for an item that is no longer selected is dropped.
                if (selectedItem.getValue() == item) {
                    Bitmap finalBitmap = bitmap;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            previewItem.setValue(new ThumbnailEntry(item.getFileName(),
                                    finalBitmap, ImageItem.ImageSource.online));
                            addRecent(item);
                        }
                    });
                }
            }
        });
    }

    /**
     * Progress, failure and the finished bitmap come back through ItemDownloadCallback.
     */
    public void downloadItem(ImageItem item) {
        BitmapLoader loader = new BitmapLoader();
        loader.setLoaderType(Downloader.DownloadSource.Server, new ItemDownloadCallback(this,item));
        loader.load(item);
    }

    @Override
    public Bitmap getCachedBitmap(ImageItem item) {
        // Only online items have thumbnails in the background_thumbs cache; every other source
        // returns null.
        switch (item.source) {
            case online:
                return super.loadThumbnail(item);
            default:
                return null;
        }
    }

    public MutableLiveData<List<FilterCategory>> categoriesLiveData() {
        return categories;
    }

    public MutableLiveData<DownloadProgress> downloadState() {
        return downloadState;
    }

    public SingleLiveEvent2<ImageItem> selectedItem() {
        return selectedItem;
    }

    public MutableLiveData<ThumbnailEntry> preview() {
        return previewItem;
    }

    public MutableLiveData<FilterCategory> selectedCategory()
    {
        return selectedCategory;
    }

    public boolean isCached(ImageItem item)
    {
        // Looks in the same background_contents folder, with the JPG extension, that the download
        // callback saves to and loadLocalItem reads from.
        return imageStore.exists(item.getFileName()+".jpg", "background_contents");
    }

    /**
     * Turns loader events into DownloadProgress values; postValue is used because it may be called
     * from any thread.
     */
    public class ItemDownloadCallback implements DownloadCallback<Bitmap> {

        public final ImageItem item;
        public final BackgroundViewModel viewModel;

        public ItemDownloadCallback(BackgroundViewModel viewModel, ImageItem item) {
            this.viewModel = viewModel;
            this.item = item;
        }

        @Override
        public void onFailure(Exception e, FileRecord record) {
            viewModel.downloadState.postValue(viewModel.new DownloadProgress(record.getName(), DownloadState.Not_Downloaded,
                    0, record.getFlags()));
        }

        @Override
        public void onProgress(FileRecord record) {
            // The record's index is sent as the progress value, whereas failure sends 0 and
            // success sends 100.
            viewModel.downloadState.postValue(viewModel.new DownloadProgress(record.getName(), DownloadState.Downloading,
                    record.getIndex(), record.getFlags()));
        }

        @Override
        public void onSuccess(Bitmap bitmap, FileRecord record) {
            // The preview is posted only while this item is still selected; the download state and
            // the saved file are updated either way.
            if (viewModel.selectedItem.getValue() == item) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        viewModel.previewItem.setValue(viewModel.new ThumbnailEntry(item.getFileName(),
                                bitmap, ImageItem.ImageSource.online));
                        viewModel.addRecent(item);
                    }
                });
            }
            viewModel.downloadState.postValue(viewModel.new DownloadProgress(record.getName(), DownloadState.Downloaded,
                    100, record.getFlags()));
            try {
                // Saving as JPG into background_contents lets isCached and loadLocalItem find the
                // image later; a save failure is only logged.
                viewModel.imageStore.saveBitmap(bitmap, record.getName(), "background_contents", ImageFileSaver.ImageFormat.JPG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes the picked file at up to 2048 x 2048, shows it, and records it as a storage item
     * whose path and thumbnail path are both the uri. The state is set to Downloaded because the
     * constructor starts storage items as Not_Downloaded. addRecent runs before selectedItem is
     * set.
     */
    public void addFromGallery(String uri) {
        incrementCounter();
        previewItem.setValue(new ThumbnailEntry(null,
                ImageUtils.helper.scaleToFitCenter(
                        ImageUtils.helper.decodeFile(
                                uri,
                                2048, 2048),
                        2048, 2048),
                ImageItem.ImageSource.storage));
        ImageItem item = new ImageItem("gallery_" + nextId, uri, uri, ImageItem.ImageSource.storage);
        item.setDownloadState(DownloadState.Downloaded);
        addRecent(item);
        selectedItem.setValue(item);
    }

    /**
     * Builds an online item from the photo's regular and thumb URLs and shows the bitmap the photo
     * already carries. The item is marked Downloaded, so selecting it again skips downloadItem.
     */
    public void addFromUnsplash(UnsplashPhotoRepository.POJOUnsplashPhoto photo) {
        previewItem.setValue(new ThumbnailEntry(photo.getId(), photo.getPhoto_bitmap(), ImageItem.ImageSource.online));
        ImageItem item = new ImageItem(photo.getId(),photo.getPhoto().getUrls().getRegular(),photo.getPhoto().getUrls().getThumb(),ImageItem.ImageSource.online);
        item.setDownloadState(DownloadState.Downloaded);
        addRecent(item);
        selectedItem.setValue(item);
    }
}
