/*
 * Gives the editor screen one ViewModel that forwards its calls to shared helpers and hands back
 * their LiveData for observing. Most stores come from getInstance singletons, so their bitmaps,
 * selections, stickers and undo stacks are shared with any other code using those singletons and
 * outlive this ViewModel. The gallery saver, database updater and filter repository are created
 * per instance with a weak reference to the application. Two setup calls must come first:
 * createBackgroundRepository before any background method, and setEditorView before
 * updateImageState. Results of rendering a view list or saving to the gallery arrive through
 * LiveData rather than as return values.
 */
package app.editor3;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPhotoRepository;

import app.background.BackgroundViewModel;
import app.background.FilterCategory;
import app.background.ImageItem;
import app.download.DatabaseUpdater;
import app.download.ImageUtils;
import app.download.ThumbnailLoader;
import app.filter.FilterItem;
import app.filter.FilterThumbsViewModel;
import app.filter.FilterUtils;
import app.gallery.GalleryImageSaver;
import app.sticker2.ImageAdjustments;
import app.sticker2.RedoState;
import app.sticker2.StickerImage;
import app.sticker2.UndoAction;
import app.sticker2.ViewAdjustment;
import app.sticker2.ViewBitmapPair;
import app.sticker2.ViewFilterCache;
import app.sticker2.ViewHistory;
import app.ui3.DialogFactory;
import app.util2.SingleLiveEvent2;
import app.viewmodel.BitmapStore;
import app.viewmodel.EffectManager;
import app.viewmodel.ItemListStore;
import app.viewmodel.SegmentationStore;
import app.viewmodel.StickerStore;
import app.viewmodel.UndoRedoStore;
import app.viewmodel.ViewStore;

import ja.burhanrashid52.photoeditor.LayerPhotoEditor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EditorViewModel extends AndroidViewModel {
    /**
     * The store fields hold the instances returned by getInstance in the constructor, so changes
     * made through this ViewModel are seen by anything else holding the same singletons.
     */
    public BitmapStore bitmapStore;
    public SegmentationStore segmentationStore;
    public EffectManager effectManager;
    public ViewStore viewStore;
    public UndoRedoStore undoRedoStore;
    /**
     * Filled by renderViews through FilterUtils.applyMaskToList and exposed read-only by
     * getResultList.
     */
    public SingleLiveEvent2<ArrayList<ViewBitmapPair>> resultEvent;
    /**
     * Null until setEditorView is called; updateImageState dereferences it without a check.
     */
    public LayerPhotoEditor editorView;
    public ItemListStore itemListStore;
    public StickerStore stickerStore;
    public FilterThumbsViewModel filterRepository;
    public Context appContext;
    public DatabaseUpdater databaseUpdater;
    /**
     * Stays null until createBackgroundRepository runs, so every background getter, selector and
     * cache check before that call throws a NullPointerException.
     */
    public BackgroundViewModel backgroundRepository;
    public DialogFactory dialogFactory;
    public final GalleryImageSaver gallerySaver;

    public EditorViewModel(@NonNull Application application) {
        super(application);
        this.bitmapStore = BitmapStore.getInstance();
        this.resultEvent = new SingleLiveEvent2<>();
        this.segmentationStore = SegmentationStore.getInstance();
        this.effectManager = EffectManager.getInstance();
        this.viewStore = ViewStore.getInstance();
        this.stickerStore = StickerStore.getInstance();
        this.itemListStore = ItemListStore.getInstance();
        this.undoRedoStore = UndoRedoStore.getInstance();
        this.appContext = application;
        this.dialogFactory = new DialogFactory();
        // These helpers get only a weak reference to the application.
        this.gallerySaver = new GalleryImageSaver(new WeakReference(application));
        this.databaseUpdater = new DatabaseUpdater(new WeakReference(application));
        this.filterRepository = new FilterThumbsViewModel(new WeakReference(application));
    }

    public SingleLiveEvent2<ThumbnailLoader.ThumbnailResult> getFilterThumbnailResults() {
        return this.filterRepository.getThumbnailResults();
    }

    public MutableLiveData<ImageItem> getSelectedBackground() {
        return this.backgroundRepository.selectedItem();
    }

    public MutableLiveData<BackgroundViewModel.ThumbnailEntry> getBackgroundEvents() {
        return this.backgroundRepository.preview();
    }

    public MutableLiveData<FilterCategory> getSelectedBackgroundCategory() {
        return this.backgroundRepository.selectedCategory();
    }

    public MutableLiveData<FilterThumbsViewModel.FilterResult> getFilterResultLiveData() {
        return this.filterRepository.getThumbnailLiveData();
    }

    public SingleLiveEvent2<ThumbnailLoader.ThumbnailResult> getBackgroundThumbnailResults() {
        return this.backgroundRepository.getThumbnailResults();
    }

    /**
     * This reads effectManager.getResult, while getAdjustmentResult reads getCopyResult. The two
     * are separate sources.
     */
    public LiveData<ViewBitmapPair> getOverlayResult() {
        return this.effectManager.getResult();
    }

    public Bitmap processBitmap(Bitmap bitmap) {
        return ImageUtils.cropToContent(bitmap);
    }

    /**
     * The stack argument is an integer key into undoRedoStore; peekUndoAction, popUndoAction,
     * pushUndoAction and commitStep pass the same kind of key, and resetEditor clears keys 6 and
     * 7.
     */
    public UndoAction peekUndoAction(int stack) {
        return this.undoRedoStore.peekStack(stack);
    }

    public MutableLiveData<RedoState> getUndoRedoState() {
        return this.undoRedoStore.getState();
    }

    public LiveData<Bitmap> getSegmentedBitmap() {
        return this.segmentationStore.getResultLive();
    }

    public LiveData<View> getSelectedView() {
        return this.viewStore.getViewLive();
    }

    public LiveData<ArrayList<StickerImage>> getStickerList() {
        return this.itemListStore.getListLive();
    }

    public ArrayList<StickerImage> getStickerItems() {
        return this.itemListStore.getList();
    }

    public void createBackgroundRepository() {
        // Builds a new repository on each call, so calling it again replaces any selection or
        // category state held by the previous one.
        this.backgroundRepository = new BackgroundViewModel(new WeakReference(this.appContext));
    }

    public boolean isTransparent(Bitmap bitmap) {
        return ImageUtils.isBitmapTransparent(bitmap);
    }

    public boolean isBackgroundCached(ImageItem imageItem) {
        return this.backgroundRepository.isCached(imageItem);
    }

    public boolean isFilterCached(FilterItem filterItem) {
        return this.filterRepository.isCached(filterItem);
    }

    public boolean supportsBackgroundRefresh() {
        return this.backgroundRepository.supportsRefresh();
    }

    public LiveData<Boolean> getSaveResult() {
        return this.gallerySaver.getSaveResult();
    }

    public void loadImageFromPath(String path) {
        this.bitmapStore.loadBitmap(path);
    }

    public void loadStickers() {
        this.itemListStore.loadList();
    }

    public void addBackgroundFromGallery(String path) {
        this.backgroundRepository.addFromGallery(path);
    }

    public void setUnsplashPhoto(UnsplashPhotoRepository.POJOUnsplashPhoto pOJOUnsplashPhoto) {
        this.backgroundRepository.addFromUnsplash(pOJOUnsplashPhoto);
    }

    /**
     * Removes the top entry, while peekUndoAction only reads it.
     */
    public void popUndoAction(int stack) {
        this.undoRedoStore.popStack(stack);
    }

    public void updateOverlay(Context context, Bitmap bitmap, Bitmap bitmap2, View view) {
        this.effectManager.blurImage(context, bitmap, bitmap2, view);
    }

    /**
     * EffectManager takes the adjustments before the view, so the argument order changes here.
     */
    public void applyFilter(Context context, Bitmap bitmap, View view, ImageAdjustments imageAdjustments) {
        Log.d("filter test", "renderscrpit not null bitmap");
        this.effectManager.applyFilter(context, bitmap, imageAdjustments, view);
    }

    public void pushUndoAction(int stack, UndoAction undoAction) {
        this.undoRedoStore.pushStack(undoAction, stack);
    }

    public void selectView(View view) {
        this.viewStore.setView(view);
    }

    public void saveStickerBitmap(Bitmap bitmap) {
        this.gallerySaver.saveBitmap(bitmap);
    }

    /**
     * ViewFilterCache is keyed by view; setViewParams and getViewParams use the same key for a
     * view's adjustments.
     */
    public void setViewBitmap(View view, Bitmap bitmap) {
        ViewFilterCache.getInstance().put(view, bitmap);
    }

    public void segmentBitmap(Bitmap bitmap) {
        this.segmentationStore.analyze(bitmap);
    }

    /**
     * Uses the same EffectManager singleton that the effectManager field holds.
     */
    public void setInteractive(boolean interactive) {
        EffectManager.getInstance().setEnabled(interactive);
    }

    public void setEditorView(LayerPhotoEditor editorView) {
        this.editorView = editorView;
    }

    /**
     * Empties both view-keyed caches and only undo stacks 6 and 7; any other stack keys keep their
     * entries.
     */
    public void resetEditor() {
        ViewFilterCache.getInstance().clear();
        ViewHistory.getInstance().clear();
        this.undoRedoStore.clearStack(6);
        this.undoRedoStore.clearStack(7);
    }

    public void selectBackground(ImageItem imageItem) {
        this.backgroundRepository.selectItem(imageItem);
    }

    /**
     * Empties the given stack, so its entries can no longer be peeked or popped.
     */
    public void commitStep(int stack) {
        this.undoRedoStore.clearStack(stack);
    }

    public void selectBackgroundCategory(FilterCategory filterCategory) {
        this.backgroundRepository.selectCategory(filterCategory);
    }

    public void releaseFilter() {
        this.effectManager.release();
    }

    public void selectFilter(FilterItem filterItem) {
        this.filterRepository.selectFilter(filterItem);
    }

    public List<FilterCategory> getBackgroundCategories() {
        return this.backgroundRepository.categoryList();
    }

    public void selectFilterCategory(app.filter.FilterCategory filterGroup) {
        this.filterRepository.setFilterList(filterGroup);
    }

    public void fetchDatabase(DatabaseUpdater.DatabaseType databaseType) {
        this.databaseUpdater.fetchDatabase(databaseType);
    }

    public void updateImageState(int option, int value, HashSet<View> hashSet) {
        // Needs setEditorView first; with no selected view the method does nothing.
        View view = this.editorView.getSelectedView();
        // Views tagged with the "text" string literal are left out.
        if (view != null && view.getTag() != "text") {
            // A view without cached adjustments starts from a fresh ImageAdjustments. That new
            // object is not stored back in ViewFilterCache here; it only reaches stickerStore.
            ImageAdjustments imageAdjustments = ViewFilterCache.getInstance().get(view);
            if (imageAdjustments == null) {
                imageAdjustments = new ImageAdjustments();
            }
            // The adjustment type code selects which value is updated
            if (option == 5) {
                imageAdjustments.opacity = value;
            }
            // For example option 4 with value 60 leaves opacity and brightness as they were and
            // sets contrast to 60.
            if (option == 3) {
                imageAdjustments.brightness = value;
            }
            if (option == 4) {
                imageAdjustments.contrast = value;
            }
            Log.d("filter test", option + " " + view.getTag());
            Log.d("stickerLoss", value + " in update image state");
            // Runs even when option is not 3, 4 or 5. Observers then get the adjustments unchanged.
            stickerStore.updateSticker(view, imageAdjustments);
        }
    }

    public List<app.filter.FilterCategory> getFilterCategories() {
        return this.filterRepository.getFilters();
    }

    /**
     * Writes through putCopy, unlike setViewBitmap, which uses put.
     */
    public void setViewParams(View view, ImageAdjustments imageAdjustments) {
        ViewFilterCache.getInstance().putCopy(view, imageAdjustments);
    }

    public Bitmap getBackgroundBitmap(ImageItem imageItem) {
        return this.backgroundRepository.getCachedBitmap(imageItem);
    }

    public Bitmap getFilterBitmap(FilterItem filterItem) {
        return this.filterRepository.resolveBitmap(filterItem);
    }

    public Dialog createDialog(Context context, DialogFactory.DialogType dialogType, DialogFactory.DialogActionListener dialogActionListener) {
        return this.dialogFactory.createDialog(context, dialogType, dialogActionListener);
    }

    public LiveData<Boolean> getImageLoading() {
        return this.bitmapStore.getLoading();
    }

    public LiveData<ViewBitmapPair> getAdjustmentResult() {
        return this.effectManager.getCopyResult();
    }

    /**
     * The bitmaps reach applyMask in swapped order: bitmap2 first, then bitmap.
     */
    public Bitmap mergeBitmaps(Context context, Bitmap bitmap, Bitmap bitmap2) {
        return FilterUtils.applyMask(context, bitmap2, bitmap);
    }

    public void renderViews(Context context, ArrayList<ViewBitmapPair> arrayList, Bitmap bitmap) {
        // Returns nothing; the rendered pairs reach observers of getResultList through
        // resultEvent.
        FilterUtils.applyMaskToList(context, arrayList, bitmap, this.resultEvent);
    }

    public LiveData<ArrayList<ViewBitmapPair>> getResultList() {
        // Typed as LiveData so observers cannot post to the event themselves.
        return this.resultEvent;
    }

    public LiveData<ViewAdjustment> getViewParamsLive() {
        return this.stickerStore.getStickerLive();
    }

    public ImageAdjustments getViewParams(View view) {
        return ViewFilterCache.getInstance().get(view);
    }

    public View findSelectedView(HashSet<View> hashSet) {
        // Asks ViewHistory for a view matching the given set; resetEditor empties that history.
        return ViewHistory.getInstance().peekMatching(hashSet);
    }

    public LiveData<Bitmap> getBitmapLive() {
        return this.bitmapStore.getBitmap();
    }

    public MutableLiveData<List<FilterCategory>> getBackgroundCategoriesLive() {
        return this.backgroundRepository.categoriesLiveData();
    }

    public MutableLiveData<ThumbnailLoader.DownloadProgress> getBackgroundDownloadState() {
        return this.backgroundRepository.downloadState();
    }

    public MutableLiveData<ThumbnailLoader.DownloadProgress> getFilterDownloadState() {
        return this.filterRepository.getStatusLiveData();
    }

    public MutableLiveData<app.filter.FilterCategory> getSelectedFilterCategory() {
        return this.filterRepository.getFilterListLiveData();
    }
}
