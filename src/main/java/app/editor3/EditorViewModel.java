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

/**
 * Forwards almost every call to shared singleton stores or to repositories this instance owns. The
 * only state it keeps is the references set here, plus editorView and resultEvent.
 */
public class EditorViewModel extends AndroidViewModel {
    public BitmapStore filterRepository;
    public SegmentationStore bitmapRepository;
    public EffectManager settingsStore;
    public ViewStore textStore;
    public UndoRedoStore shapeStore;
    public SingleLiveEvent2<ArrayList<ViewBitmapPair>> resultEvent;
    public LayerPhotoEditor editorView;
    public ItemListStore layerRepository;
    public StickerStore layerStore;
    public FilterThumbsViewModel stickerRepository;
    public Context appContext;
    public DatabaseUpdater exportManager;
    public BackgroundViewModel backgroundRepository;
    public DialogFactory dialogFactory;
    public final GalleryImageSaver progressRepository;

    /**
     * Stores taken from getInstance are shared, so their contents outlive this view model. The
     * three repositories are created per instance and get only a WeakReference to the application.
     */
    public EditorViewModel(@NonNull Application application) {
        super(application);
        this.filterRepository = BitmapStore.getInstance();
        this.resultEvent = new SingleLiveEvent2<>();
        this.bitmapRepository = SegmentationStore.getInstance();
        this.settingsStore = EffectManager.getInstance();
        this.textStore = ViewStore.getInstance();
        this.layerStore = StickerStore.getInstance();
        this.layerRepository = ItemListStore.getInstance();
        this.shapeStore = UndoRedoStore.getInstance();
        this.appContext = application;
        this.dialogFactory = new DialogFactory();
        this.progressRepository = new GalleryImageSaver(new WeakReference(application));
        this.exportManager = new DatabaseUpdater(new WeakReference(application));
        this.stickerRepository = new FilterThumbsViewModel(new WeakReference(application));
    }

    public SingleLiveEvent2<ThumbnailLoader.ThumbnailResult> getStickerResults() {
        return this.stickerRepository.getThumbnailResults();
    }

    /**
     * backgroundRepository stays null until createBackgroundRepository runs. Every cutout,
     * category and gallery method throws NullPointerException before that.
     */
    public MutableLiveData<ImageItem> getSavedCutouts() {
        return this.backgroundRepository.selectedItem();
    }

    public MutableLiveData<BackgroundViewModel.ThumbnailEntry> getCutoutStates() {
        return this.backgroundRepository.preview();
    }

    public MutableLiveData<FilterCategory> getProjectFiles() {
        return this.backgroundRepository.selectedCategory();
    }

    public MutableLiveData<FilterThumbsViewModel.FilterResult> getStickerStates() {
        return this.stickerRepository.getThumbnailLiveData();
    }

    public SingleLiveEvent2<ThumbnailLoader.ThumbnailResult> getCutoutResults() {
        return this.backgroundRepository.getThumbnailResults();
    }

    /**
     * This reads settingsStore.getResult, while getEditorStateLive reads getCopyResult. The two
     * are separate sources.
     */
    public LiveData<ViewBitmapPair> getEditorState() {
        return this.settingsStore.getResult();
    }

    public Bitmap processBitmap(Bitmap bitmap) {
        return ImageUtils.cropToContent(bitmap);
    }

    /**
     * The int picks which undo/redo stack to use. resetEditor always clears stacks 6 and 7.
     */
    public UndoAction getShapeItem(int i) {
        return this.shapeStore.peekStack(i);
    }

    public MutableLiveData<RedoState> getShapeList() {
        return this.shapeStore.getState();
    }

    public LiveData<Bitmap> getPreviewBitmap() {
        return this.bitmapRepository.getResultLive();
    }

    public LiveData<View> getSelectedView() {
        return this.textStore.getViewLive();
    }

    public LiveData<ArrayList<StickerImage>> getLayerStates() {
        return this.layerRepository.getListLive();
    }

    public ArrayList<StickerImage> getLayers() {
        return this.layerRepository.getList();
    }

    /**
     * Must run before any method that uses backgroundRepository. A second call replaces the
     * instance.
     */
    public void createBackgroundRepository() {
        this.backgroundRepository = new BackgroundViewModel(new WeakReference(this.appContext));
    }

    public boolean hasBitmap(Bitmap bitmap) {
        return ImageUtils.isBitmapTransparent(bitmap);
    }

    public boolean hasCutout(ImageItem imageItem) {
        return this.backgroundRepository.isCached(imageItem);
    }

    public boolean isFilterCached(FilterItem filterItem) {
        return this.stickerRepository.isCached(filterItem);
    }

    public boolean isCutoutReady() {
        return this.backgroundRepository.supportsRefresh();
    }

    public LiveData<Boolean> getProgressState() {
        return this.progressRepository.getSaveResult();
    }

    public void setFontName(String str) {
        this.filterRepository.loadBitmap(str);
    }

    public void clearLayers() {
        this.layerRepository.loadList();
    }

    public void setProjectName(String str) {
        this.backgroundRepository.addFromGallery(str);
    }

    public void setUnsplashPhoto(UnsplashPhotoRepository.POJOUnsplashPhoto pOJOUnsplashPhoto) {
        this.backgroundRepository.addFromUnsplash(pOJOUnsplashPhoto);
    }

    public void removeShape(int i) {
        this.shapeStore.popStack(i);
    }

    public void updateOverlay(Context context, Bitmap bitmap, Bitmap bitmap2, View view) {
        this.settingsStore.blurImage(context, bitmap, bitmap2, view);
    }

    public void applyFilter(Context context, Bitmap bitmap, View view, ImageAdjustments imageAdjustments) {
        Log.d("filter test", "renderscrpit not null bitmap");
        this.settingsStore.applyFilter(context, bitmap, imageAdjustments, view);
    }

    /**
     * The arguments are passed to pushStack in the opposite order to this method's parameters.
     */
    public void setShapeItem(int i, UndoAction undoAction) {
        this.shapeStore.pushStack(undoAction, i);
    }

    public void clearSelectedView(View view) {
        this.textStore.setView(view);
    }

    public void cacheBitmap(Bitmap bitmap) {
        this.progressRepository.saveBitmap(bitmap);
    }

    public void setViewBitmap(View view, Bitmap bitmap) {
        ViewFilterCache.getInstance().put(view, bitmap);
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.bitmapRepository.analyze(bitmap);
    }

    public void setSettingFlag(boolean z) {
        EffectManager.getInstance().setEnabled(z);
    }

    public void setEditorView(LayerPhotoEditor editorView) {
        this.editorView = editorView;
    }

    /**
     * Clears the shared filter cache and view history, then only stacks 6 and 7. Stacks at other
     * indices keep their entries.
     */
    public void resetEditor() {
        ViewFilterCache.getInstance().clear();
        ViewHistory.getInstance().clear();
        this.shapeStore.clearStack(6);
        this.shapeStore.clearStack(7);
    }

    public void addCutout(ImageItem imageItem) {
        this.backgroundRepository.selectItem(imageItem);
    }

    public void clearShape(int i) {
        this.shapeStore.clearStack(i);
    }

    public void addProjectFile(FilterCategory filterCategory) {
        this.backgroundRepository.selectCategory(filterCategory);
    }

    public void reloadSettings() {
        this.settingsStore.release();
    }

    public void addSticker(FilterItem filterItem) {
        this.stickerRepository.selectFilter(filterItem);
    }

    public List<FilterCategory> getProjectFileList() {
        return this.backgroundRepository.categoryList();
    }

    public void addLayer(app.filter.FilterCategory filterGroup) {
        this.stickerRepository.setFilterList(filterGroup);
    }

    public void addExportListener(DatabaseUpdater.DatabaseType databaseType) {
        this.exportManager.fetchDatabase(databaseType);
    }

    /**
     * Changes one adjustment on the view editorView currently reports as selected. Requires
     * setEditorView first, because editorView starts null. Does nothing when no view is selected
     * or the tag test matches "text". The hashSet argument is never read.
     */
    public void updateImageState(int i, int i2, HashSet<View> hashSet) {
        View view = this.editorView.getSelectedView();
        if (view != null && view.getTag() != "text") {
            // A view without cached adjustments starts from a fresh ImageAdjustments. That new
            // object is not stored back in ViewFilterCache here; it only reaches layerStore.
            ImageAdjustments imageAdjustments = ViewFilterCache.getInstance().get(view);
            if (imageAdjustments == null) {
                imageAdjustments = new ImageAdjustments();
            }
            // The adjustment type code selects which value is updated
            if (i == 5) {
                imageAdjustments.opacity = i2;
            }
            if (i == 3) {
                imageAdjustments.brightness = i2;
            }
            if (i == 4) {
                imageAdjustments.contrast = i2;
            }
            Log.d("filter test", i + " " + view.getTag());
            Log.d("stickerLoss", i2 + " in update image state");
            // Runs even when i is not 3, 4 or 5. Observers then receive the adjustments unchanged.
            layerStore.updateSticker(view, imageAdjustments);
        }
    }

    public List<app.filter.FilterCategory> getStickerList() {
        return this.stickerRepository.getFilters();
    }

    public void setViewParams(View view, ImageAdjustments imageAdjustments) {
        ViewFilterCache.getInstance().putCopy(view, imageAdjustments);
    }

    public Bitmap getCutoutBitmap(ImageItem imageItem) {
        return this.backgroundRepository.getCachedBitmap(imageItem);
    }

    public Bitmap getStickerBitmap(FilterItem filterItem) {
        return this.stickerRepository.resolveBitmap(filterItem);
    }

    public Dialog createDialog(Context context, DialogFactory.DialogType dialogType, DialogFactory.DialogActionListener dialogActionListener) {
        return this.dialogFactory.createDialog(context, dialogType, dialogActionListener);
    }

    public LiveData<Boolean> getFontProgress() {
        return this.filterRepository.getLoading();
    }

    public LiveData<ViewBitmapPair> getEditorStateLive() {
        return this.settingsStore.getCopyResult();
    }

    /**
     * The bitmaps are swapped when forwarded: bitmap2 is the first image argument to applyMask.
     */
    public Bitmap mergeBitmaps(Context context, Bitmap bitmap, Bitmap bitmap2) {
        return FilterUtils.applyMask(context, bitmap2, bitmap);
    }

    /**
     * Returns nothing directly. Results are posted to resultEvent, which getResultList exposes.
     */
    public void saveImages(Context context, ArrayList<ViewBitmapPair> arrayList, Bitmap bitmap) {
        FilterUtils.applyMaskToList(context, arrayList, bitmap, this.resultEvent);
    }

    public LiveData<ArrayList<ViewBitmapPair>> getResultList() {
        return this.resultEvent;
    }

    public LiveData<ViewAdjustment> getViewParamsLive() {
        return this.layerStore.getStickerLive();
    }

    public ImageAdjustments getViewParams(View view) {
        return ViewFilterCache.getInstance().get(view);
    }

    public View findSelectedView(HashSet<View> hashSet) {
        return ViewHistory.getInstance().peekMatching(hashSet);
    }

    public LiveData<Bitmap> getBitmapLive() {
        return this.filterRepository.getBitmap();
    }

    public MutableLiveData<List<FilterCategory>> getProjectFilesLive() {
        return this.backgroundRepository.categoriesLiveData();
    }

    public MutableLiveData<ThumbnailLoader.DownloadProgress> getProjectFileItems() {
        return this.backgroundRepository.downloadState();
    }

    public MutableLiveData<ThumbnailLoader.DownloadProgress> getStickerItems() {
        return this.stickerRepository.getStatusLiveData();
    }

    public MutableLiveData<app.filter.FilterCategory> getLayerItems() {
        return this.stickerRepository.getFilterListLiveData();
    }
}
