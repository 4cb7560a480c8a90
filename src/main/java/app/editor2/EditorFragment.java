/*
 * Hosts a layered photo editor: an image loaded from a path is segmented through the view model
 * and placed on the editing canvas as an image sticker, over a background chosen from a
 * bottom-sheet picker. Tool tabs swap child panels into the tool area. Edit, filter and slider
 * results come back through LiveData observers set up in onViewCreated, and those observers
 * repaint views through displayFilteredBitmap. Each user action pushes a typed UndoAction onto the
 * view model's step 7 (undo) and calls commitStep(6). Undo and redo replay an entry and push its
 * inverse onto the opposite step, while the local bitmap stacks track background changes in step
 * with type-4 entries. The static maps stickerViews, viewBitmaps and filteredBitmaps are shared
 * with the editor and must be created in onViewCreated before any other method runs. Saving
 * composites the background and stickers, in view order, on an AsyncTask and writes the result to
 * the media store.
 */
package app.editor2;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lantanor.kgspicker.builder.ImageFormatClass;
import com.lantanor.kgspicker.builder.PickerCallback;
import com.cyvolix.belbenor.R;
import com.elnofen.pickerandroid.photopicker.presentation.OnPhotoSelectedListener;
import com.elnofen.pickerandroid.photopicker.presentation.UnsplashFragment;
import com.elnofen.pickerandroid.photopicker.presentation.UnsplashPhotoRepository;

import com.cyvolix.belbenor.EraserApplication;
import app.picker.PermissionUtils;
import app.picker.config.PickerBuilders;
import app.picker2.PickerFragment3;
import app.picker2.SelectionCallback;
import app.picker2.PermissionResultListener;
import app.background.BackgroundFragment;
import app.background.BackgroundViewModel;
import app.filter.FilterPanelFragment;
import app.filter.FilterThumbsViewModel;
import app.sticker.StickerFragment;
import app.ui2.LayoutListener;
import app.sticker2.EditEvent;
import app.sticker2.ImageAdjustments;
import app.sticker2.RedoState;
import app.sticker2.StickerImage;
import app.sticker2.StickerTarget;
import app.sticker2.UndoAction;
import app.sticker2.ViewAdjustment;
import app.sticker2.ViewBitmapPair;
import app.ui.binding.CutOutBinding;
import app.ui.binding.MainContentCutOutBinding;
import app.ui3.DialogFactory;
import app.ui3.ProcessingDialog;
import app.ui3.TextEditorDialog;
import app.util.RemoteConfigHelper;
import app.download.DatabaseUpdater;
import app.download.ImageUtils;
import app.fragment.FragmentNavigator;

import ja.burhanrashid52.photoeditor.LayerPhotoEditor;
import ja.burhanrashid52.photoeditor.OnLayerEditorListener;
import ja.burhanrashid52.photoeditor.TextStyleBuilder;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.jetbrains.annotations.NotNull;

/**
 * Receives the editor's view add, remove, select and text-edit callbacks, and is also handed to
 * the edit panel through setSeekListener, which drives onSizeChanged and reset.
 */
public class EditorFragment extends BaseFragment implements OnLayerEditorListener, LayoutListener {
    /**
     * Zero marks canvasHeight and canvasWidth as not yet measured, so setBackgroundImage reads the
     * real panel size on its first call.
     */
    public static final int DEFAULT_VALUE = 0;
    /**
     * Passed unchanged to every picker builder in this class. newInstance sets it twice, and the
     * second value is the one kept.
     */
    public String adUnitId;
    /**
     * Set by the online and storage background cases. When set, the one-shot layout listener in
     * setBackgroundImage re-runs updateSheetLayout with the last slide offset once the new
     * background size is laid out.
     */
    boolean isPendingLoad;
    /**
     * Shared by the saving and processing dialogs. Null means none is showing, and
     * dismissProgressDialog sets it back to null so the next show creates a fresh dialog.
     */
    private ProcessingDialog progressDialog = null;
    /**
     * While true, the next bitmap that reaches displayFilteredBitmap is passed to onStickerSaved
     * instead of being drawn on a view. saveSticker sets it and onStickerSaved clears it.
     */
    private Boolean isSaving = false;
    private Bitmap cachedBitmap = null;
    /**
     * The background bitmap as last chosen or replayed. Null means a blank background. Type-4 undo
     * entries store this value before it is replaced, and updateSheetLayout shows the canvas frame
     * only while it is non-null.
     */
    private Bitmap currentBitmap;
    /**
     * The base image renderForSave draws under the stickers. undoStack and redoStack hold copies
     * of its earlier values in step with the type-4 entries in the view model.
     */
    private Bitmap backgroundBitmap;
    /**
     * Set while addStickerAnimated runs and cleared when its fade-out ends. Event 2 from the edit
     * panel is ignored while it is set.
     */
    private boolean isAnimating;
    private String imagePath;
    /**
     * The only path kept in instance state. newInstance fills it and onViewCreated loads it.
     */
    private String savedPath;
    /**
     * The last bitmap received from getBitmapLive. It becomes the fallback sticker when
     * segmentation returns a 1x1 bitmap.
     */
    private Bitmap originalBitmap;
    private StickerFragment stickerFragment;
    private PermissionResultListener pickerSelection;
    private CutOutBinding binding;
    private MainContentCutOutBinding layout;
    /**
     * Views the editor treats as live stickers. The editor adds and removes entries through the
     * calls that receive this set. The filter, undo and save paths handle only views in this set,
     * plus the untagged background view.
     */
    public static HashSet<View> stickerViews;
    /**
     * Per view, the unfiltered render used as the base for filters and saving. For the background
     * view this is the scaled bitmap set in setBackgroundImage.
     */
    public static HashMap<View, Bitmap> viewBitmaps;
    /**
     * Per view, the last filtered bitmap shown by displayFilteredBitmap. renderForSave prefers it
     * over viewBitmaps for image stickers.
     */
    public static HashMap<View, Bitmap> filteredBitmaps;
    private BottomSheetBehavior bottomSheet;
    /**
     * How long a tab button stays disabled after a tap, which blocks repeated taps while a panel
     * transition runs.
     */
    private final long animDelayMs = 1500;
    private boolean flag = false;
    /**
     * The last offset from onSlide. A lower new offset means the sheet is moving down, which
     * clears the current focus.
     */
    private float slideOffset;
    private LayerPhotoEditor editor;
    /**
     * The edit panel child. It is rebuilt each time the Edit tab is shown, so null means the tab
     * has not been opened yet.
     */
    private app.editor.EditorFragment editFragment;
    private boolean flagA = false;
    private String savedFilePath;
    /**
     * Size of the empty canvas, captured once by setBackgroundImage. The blank-background branch
     * uses it to restore the panel after a background had shrunk it.
     */
    private int canvasHeight, canvasWidth;
    /**
     * The last adjustment state recorded per view by pushFilterUndo. It supplies the previous
     * value for each new filter undo entry.
     */
    private HashMap<View, ImageAdjustments> viewStates = new HashMap<>();
    /**
     * Pushed together with each type-4 undo entry and popped when that entry is undone, so its top
     * always matches the latest background undo entry.
     */
    private Stack<Bitmap> undoStack = new Stack<>();
    private Stack<Bitmap> redoStack = new Stack<>();
    /**
     * Set true by reset and false by onSizeChanged. While false, each adjustment result releases
     * the view model's filter.
     */
    private boolean isFilterPending = false;
    private int progressMax = 100;
    /**
     * Created once and reused whenever the Background tab is shown again, so its state survives
     * tab switches.
     */
    private BackgroundFragment backgroundFragment = new BackgroundFragment();
    /**
     * Fields are set directly rather than through an arguments bundle. Of these, only savedPath is
     * carried through onSaveInstanceState.
     */
    public static EditorFragment newInstance(String uri) {
        EditorFragment fragment = new EditorFragment();
        fragment.imagePath = uri;
        fragment.savedPath = uri;
        fragment.adUnitId = "YOUR_TEST_AD_UNIT_ID";
        fragment.adUnitId = "YOUR_AD_UNIT_ID";
        return fragment;
    }

    /**
     * Divides by densityDpi / 160, the pixels per dp. For example, 300 px at 320 dpi gives 300 / 2
     * = 150 dp.
     */
    public static float pxToDp(float px, Context context) {
        float densityDpi = (float) context.getResources().getDisplayMetrics().densityDpi;
        return px / (densityDpi / 160.0f);
    }

    /**
     * Disables the view right away and re-enables it through a runnable posted on the view itself
     * after delayMillis.
     */
    private void disableTemporarily(View view, final long delayMillis) {
        view.setEnabled(false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setEnabled(true);
            }
        }, delayMillis);
    }

    /**
     * Hides the four layer views framing the canvas and shows the transparent background. Used for
     * a blank background and while updateSheetLayout shrinks the canvas.
     */
    public void hideCanvasViews() {
        layout.topLayer.setVisibility(View.INVISIBLE);
        layout.bottomLayer.setVisibility(View.INVISIBLE);
        layout.leftLayer.setVisibility(View.INVISIBLE);
        layout.rightLayer.setVisibility(View.INVISIBLE);
        layout.transparentBackground.setVisibility(View.VISIBLE);
    }

    /**
     * The inverse of hideCanvasViews. updateSheetLayout calls it only while currentBitmap is
     * non-null.
     */
    public void showCanvasViews() {
        layout.topLayer.setVisibility(View.VISIBLE);
        layout.bottomLayer.setVisibility(View.VISIBLE);
        layout.leftLayer.setVisibility(View.VISIBLE);
        layout.rightLayer.setVisibility(View.VISIBLE);
        layout.transparentBackground.setVisibility(View.INVISIBLE);
    }

    /**
     * Sizes the background view and the main editing panel to the bitmap scaled to fit the canvas,
     * so stickers sit over the image area. Null restores the full canvas size and clears the
     * image.
     */
    private void setBackgroundImage(Bitmap bitmap) {

        Bitmap newBitmap;
        if (bitmap != null) {

            // A mutable copy is stored, so later edits to the stored bitmap don't touch the
            // caller's bitmap, which may be held by an undo entry.
            newBitmap = bitmap.copy(bitmap.getConfig(), true);

        } else {
            newBitmap = null;
        }

        // Replaces any earlier filtered render of the background, including with null, so a stale
        // filtered image is not kept for the new background.
        filteredBitmaps.put(layout.photoEditorViewBackground, newBitmap);

        // Measured lazily here because onViewCreated reads the size before the first layout, when
        // getHeight and getWidth are still zero. After the first non-zero read the value stays
        // fixed.
        if (canvasHeight == DEFAULT_VALUE) {
            canvasHeight = layout.mainEditingPanel.getHeight();
        }

        if (canvasWidth == DEFAULT_VALUE) {
            canvasWidth = layout.mainEditingPanel.getWidth();
        }

        if (newBitmap != null) {

            showCanvasViews();

            Log.d("Checker", canvasHeight + " " + canvasWidth);
            // Scales to fit within the measured canvas. The arguments are height first, then
            // width. The scaled size, not the source size, is what the layout and viewBitmaps
            // receive.
            Bitmap scaledBitmap = ImageUtils.scaleBitmap(newBitmap,canvasHeight,canvasWidth);
            int bitmapHeight = scaledBitmap.getHeight();
            int bitmapWidth = scaledBitmap.getWidth();
            Log.d("Checker", bitmapHeight + " " + bitmapWidth);

            // Both the background view and the editing panel get the same size, so sticker
            // coordinates in the panel line up with the image.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout.editingViewWrapper);
            constraintSet.constrainHeight(R.id.photo_editor_view_background, bitmapHeight);
            constraintSet.constrainHeight(R.id.main_editing_panel, bitmapHeight);
            constraintSet.constrainWidth(R.id.photo_editor_view_background, bitmapWidth);
            constraintSet.constrainWidth(R.id.main_editing_panel, bitmapWidth);
            constraintSet.applyTo(layout.editingViewWrapper);

            // The layout params are set as well as the constraints, so the view reports the new
            // size on the next layout pass.
            ConstraintLayout.LayoutParams paramsCenterImage = (ConstraintLayout.LayoutParams) layout.photoEditorViewBackground.getLayoutParams();
            paramsCenterImage.height = bitmapHeight;
            paramsCenterImage.width = bitmapWidth;
            layout.photoEditorViewBackground.setLayoutParams(paramsCenterImage);
            layout.photoEditorViewBackground.setImageBitmap(scaledBitmap);

            // The scaled bitmap becomes the background's base render. The Filters tab loop and
            // restoreFilters read it from here.
            viewBitmaps.put(layout.photoEditorViewBackground, scaledBitmap);

            // One-shot listener. updateSheetLayout reads the background view's height, so it is
            // re-run only after the new size has been laid out, and then the listener removes
            // itself.
            layout.photoEditorViewBackground.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d("dev_fix_debug", "onGlobalLayout: " + layout.photoEditorViewBackground.getHeight());
                    if (isPendingLoad) {
                        Log.d("dev_debug", "hello before");
                        updateSheetLayout(slideOffset);
                    }
                    layout.photoEditorViewBackground.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

        } else {

            // Restores the canvas size captured earlier and removes the background's base render,
            // so the filter loops and restoreFilters skip the background view.
            hideCanvasViews();
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(layout.editingViewWrapper);
            constraintSet.constrainHeight(R.id.photo_editor_view_background, canvasHeight);
            constraintSet.constrainHeight(R.id.main_editing_panel, canvasHeight);
            constraintSet.constrainWidth(R.id.photo_editor_view_background, canvasWidth);
            constraintSet.constrainWidth(R.id.main_editing_panel, canvasWidth);
            constraintSet.applyTo(layout.editingViewWrapper);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) layout.photoEditorViewBackground.getLayoutParams();
            params.height = canvasHeight;
            params.width = canvasWidth;
            layout.photoEditorViewBackground.setLayoutParams(params);
            layout.photoEditorViewBackground.setImageBitmap(null);
            viewBitmaps.remove(layout.photoEditorViewBackground);

        }
    }

    /**
     * A new sticker set is made each time and shared with the editor builder. The editor is also
     * handed to the view model, which uses it for selection and rendering.
     */
    private void setupEditor() {
        stickerViews = new HashSet<>();
        editor = new LayerPhotoEditor.Builder(EraserApplication.getAppContext(), layout.mainEditingPanel, stickerViews)
                .setPinchTextScalable(true).build();

        editor.setOnPhotoEditorListener(this);
        viewModel.setEditorView(editor);
    }

    /**
     * Redo passes step 6 and undo passes step 7, matching the view model's two stacks used in
     * performUndoRedo.
     */
    private void setupClickListeners() {
        layout.ivBackgroundBtn.setOnClickListener(view -> selectTab(ToolTab.Background));
        layout.ivEditBtn.setOnClickListener(view -> selectTab(ToolTab.Edit));
        layout.ivFiltersBtn.setOnClickListener(view -> selectTab(ToolTab.Filters));
        layout.ivTextBtn.setOnClickListener(view -> selectTab(ToolTab.Text));
        layout.ivStickersBtn.setOnClickListener(view -> selectTab(ToolTab.Stickers));
        layout.ivAddBtn.setOnClickListener(view -> selectTab(ToolTab.Add));
        layout.ivRedoBtn.setOnClickListener(view -> performUndoRedo(6));
        layout.ivUndoBtn.setOnClickListener(view -> performUndoRedo(7));
        layout.ivBackBtn.setOnClickListener(v -> confirmDiscardAction());
        layout.ivSaveBtn.setOnClickListener(v -> showSaveDialog());
    }

    private void selectBackgroundTab() {
        selectTab(ToolTab.Background);
    }

    /**
     * NONE is only the starting value, so the first selectTab call never matches currentTab.
     */
    public enum ToolTab {Background, Edit, Filters, Text, Stickers, Add, NONE}

    private ToolTab currentTab = ToolTab.NONE;

    /**
     * Text and Add open a dialog or picker rather than a panel. They never become currentTab and
     * never deactivate the shown tab's icon. For example, on Edit, tapping Text keeps the Edit
     * icon active and currentTab stays Edit while the text dialog opens.
     */
    private void selectTab(ToolTab tab) {

        if (currentTab == tab) {
            return;
        }

        // Deactivates the icon of the tab being left. This is skipped when the new tab is Text or
        // Add, because the old panel stays visible.
        switch (currentTab) {
            case Background:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivBackgroundBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.bg_deactivate)
                    );
                }
                break;
            case Edit:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivEditBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.edit_deactivate));
                }
                break;
            case Filters:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivFiltersBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.filters_deactivate)
                    );
                }
                break;
            case Text:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivTextBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.text_deactivate)
                    );
                }
                break;
            case Stickers:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivStickersBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.stickers_deactivate)
                    );
                }
                break;
            case Add:
                if (tab != ToolTab.Text && tab != ToolTab.Add) {
                    layout.ivAddBtn.setImageDrawable(
                            getResources().getDrawable(R.drawable.add_deactivate));
                }
                break;
            default:
                break;
        }

        // Activates the new tab's icon and shows its content. Filters is the only tab whose button
        // is not temporarily disabled.
        switch (tab) {
            case Background:
                layout.ivBackgroundBtn.setImageDrawable(
                        getResources().getDrawable(R.drawable.bg_active)
                );
                disableTemporarily(layout.ivBackgroundBtn, animDelayMs);
                showTabFragment(ToolTab.Background);
                break;
            case Edit:
                layout.ivEditBtn.setImageDrawable(
                        getResources().getDrawable(R.drawable.edit_active)
                );
                disableTemporarily(layout.ivEditBtn, animDelayMs);
                showTabFragment(ToolTab.Edit);
                break;
            case Filters:
                layout.ivFiltersBtn.setImageDrawable(
                        getResources().getDrawable(R.drawable.filters1_active)
                );
                showTabFragment(ToolTab.Filters);
                break;
            case Text:
                disableTemporarily(layout.ivTextBtn, animDelayMs);
                showTabFragment(ToolTab.Text);
                break;
            case Stickers:
                layout.ivStickersBtn.setImageDrawable(
                        getResources().getDrawable(R.drawable.stickers_active)
                );
                disableTemporarily(layout.ivStickersBtn, animDelayMs);
                showTabFragment(ToolTab.Stickers);
                break;
            case Add:
                disableTemporarily(layout.ivAddBtn, animDelayMs);
                showTabFragment(ToolTab.Add);
                break;
            default:
                break;
        }

        // Only panel tabs are remembered, so a second tap on Text or Add still passes the same-tab
        // check and opens again.
        if (tab != ToolTab.Text && tab != ToolTab.Add) {
            currentTab = tab;
        }
    }

    /**
     * Each tab either replaces the content of the tool area through the child fragment manager or
     * opens a dialog or picker. The transaction begun here is committed only by the branches that
     * replace a fragment.
     */
    private void showTabFragment(ToolTab tab) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();


        if (tab == ToolTab.Background) {
            transaction.setReorderingAllowed(true)
                    .replace(layout.toolViewWrapper.getId(), backgroundFragment).commit();

        } else if (tab == ToolTab.Edit) {
            // A new edit panel is built each time, with the shared sticker set and editor, and
            // this fragment receives its slider callbacks through setSeekListener.
            editFragment = app.editor.EditorFragment.newInstance(new app.editor.EditorFragment.EditorCallback() {
                @Override
                public void onStickerSelected(EditEvent event) {
                    // Event 1 opens the filter panel. Event 2 saves the sticker and runs the
                    // fly-to-button animation. This happens only when the view from editor.getSelectedView() is
                    // tagged "image" and no animation is running.
                    switch (event.type) {
                        case 1:
                            openCutoutFragment();
                            break;
                        case 2:
                            if (editor.getSelectedView() != null && editor.getSelectedView().getTag() == "image"
                                    && !isAnimating) {
                                saveSticker();
                                addStickerAnimated();
                            }
                            break;
                    }
                }
            }, stickerViews, editor);
            editFragment.setSeekListener(this);
            transaction.setReorderingAllowed(true)
                    .replace(layout.toolViewWrapper.getId(), editFragment)
                    .commit();
        } else if (tab == ToolTab.Text) {
            Log.d("text click", "comeshere");
            // Opens with empty text, white color, no typeface and center alignment. The result is
            // added as a new text sticker.
            TextEditorDialog textEditorDialog = TextEditorDialog.newInstance((AppCompatActivity) getActivity(), "", Color.parseColor("#FFFFFF"), null, "center_align");

            textEditorDialog.setTextCallback(new TextEditorDialog.TextCallback() {

                @Override
                public void onTextResult(String text, int color, Typeface tf, String align, int layer, Bitmap backgroundTextBitmap, float textSize) {
                    Log.d("text click", "done");
                    TextStyleBuilder config = new TextStyleBuilder();
                    config.withTextColor(color);
                    config.withTextFont(tf);
                    config.withTextSize(textSize);
                    // Passing stickerViews and viewBitmaps lets the editor register the new view
                    // and store its render for filtering and saving.
                    editor.addText(text, config, align, stickerViews, viewBitmaps, layer, backgroundTextBitmap);
                    // Only the Edit tab has a save bar to refresh, and Text never becomes
                    // currentTab, so this refers to the panel left open underneath.
                    if (currentTab == ToolTab.Edit) {
                        editFragment.updateSaveBar(editor.getSelectedView());
                    }
                    Log.d("ChildviewsCount", "after count : " + stickerViews.size());

                }
            });
        } else if (tab == ToolTab.Filters) {
            FilterPanelFragment filterPanelFragment = FilterPanelFragment.newInstance();
            transaction.setReorderingAllowed(true)
                    .replace(layout.toolViewWrapper.getId(), filterPanelFragment).commit();
        } else if (tab == ToolTab.Stickers) {
            // Dexter checks both storage permissions. On a full grant the sticker list is reloaded
            // and the sticker panel shown. If either permission is denied, a settings dialog
            // appears instead and no panel is shown.
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {

                                viewModel.loadStickers();
                                stickerFragment = StickerFragment.newInstance(viewModel.getStickerItems(), new StickerFragment.SelectionListener() {
                                    @Override
                                    public void onItemSelected(StickerImage data) {
                                        Bitmap src = data.bitmap;
                                        // A mutable copy is added, so later filtering of the
                                        // sticker on the canvas does not change the bitmap held by
                                        // the sticker list.
                                        Bitmap bitmap = src.copy(src.getConfig(), true);
                                        // Added at 300 by 300, the same size used for segmented
                                        // images in onViewCreated.
                                        editor.addImage(bitmap, 300, 300, stickerViews, viewBitmaps);
                                        if (currentTab == ToolTab.Edit) {
                                            editFragment.updateSaveBar(editor.getSelectedView());
                                        }
                                    }
                                });
                                transaction.setReorderingAllowed(true)
                                        .replace(layout.toolViewWrapper.getId(), stickerFragment).commit();
                            } else {
                                PermissionUtils.showPermissionDeniedDialog(getActivity(),
                                        "does not have access to Photo Library and Camera. Open Settings and enable access.",
                                        "Background Eraser",
                                        R.style.AlertDialogTheme);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            // Continues straight to the system permission prompt without showing a
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();

        } else if (tab == ToolTab.Add) {
            // The picked image goes through loadImageFromPath and the segmentation observers, and
            // ends up on the canvas as a new image sticker.
            pickImageFromGallery();
        }
    }

    // step 6 replays the latest redo entry, step 7 the latest undo entry
    private void performUndoRedo(int step) {
        // The entry is only peeked here. Each case pops it after the inverse entry has been built
        // from the current state, so a null entry means there is nothing to replay.
        UndoAction action = viewModel.peekUndoAction(step);
        if (action == null) {
            return;
        }
        if (step == 6) {
            switch (action.type) {
                // Filter entry. pushFilterUndo(7) records the current viewStates as the undo entry
                // and stores the replayed values as the new state. freshStart true skips
                // commitStep, so the remaining redo entries stay.
                case 1: {
                    ArrayList<ViewAdjustment> adjustments = action.items;
                    if (adjustments.size() > 0) {
                        Log.d("filter undo", String.valueOf(adjustments.get(0).adjustment.opacity));
                    }
                    pushFilterUndo(7, adjustments, true);
                    viewModel.popUndoAction(6);
                    restoreFilters(adjustments);
                    break;
                }
                case 2:
                    // Cases 2 and 3 push nothing themselves. They pass the opposite step (7 here)
                    // to editor.removeView or editor.restoreView.
                    editor.removeView(action.view, stickerViews, 7);
                    viewModel.popUndoAction(6);
                    break;
                case 3:
                    editor.restoreView(action.view, stickerViews, 7);
                    viewModel.popUndoAction(6);
                    break;
                // Background entry. The inverse holds currentBitmap before it is replaced.
                // redoStack is popped in step, and the outgoing background is pushed to undoStack.
                // For example, after A→B and an undo, redo sets B, pushes (4, A) to undo, and
                // pushes A onto undoStack.
                case 4: {
                    setBackgroundImage(action.bitmap);
                    viewModel.popUndoAction(6);
                    viewModel.pushUndoAction(7, new UndoAction(4, currentBitmap));
                    currentBitmap = action.bitmap;
                    Bitmap bitmap = redoStack.pop();
                    if (backgroundBitmap != null) {
                        undoStack.push(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                    } else {
                        undoStack.push(null);
                    }
                    if (bitmap != null) {
                        backgroundBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Log.d("outputBGtest", "not null output background redo");
                    } else {
                        backgroundBitmap = null;
                        Log.d("outputBGtest", "null output background redo");
                    }
                    break;
                }
                case 5: {
                    // Captures the text view's current text, color, typeface, alignment and a copy
                    // of its render before editor.editText replaces them. They become the inverse entry.
                    StickerTarget target = action.sticker;
                    TextView textView = (TextView) target.view.findViewById(R.id.editorStickerContainer);
                    Bitmap bitmap = viewBitmaps.get(target.view);
                    Bitmap currentRender = bitmap.copy(bitmap.getConfig(), true);
                    String text = textView.getText().toString();
                    int color = textView.getCurrentTextColor();
                    Typeface tf = ((TextView) target.view.findViewById(R.id.editorStickerContainer)).getTypeface();
                    String align = ((TextView) target.view.findViewById(R.id.align_tag_container)).getText().toString();
                    Bitmap targetBitmap = target.bitmap;
                    // Applies the entry's stored text state. The values read above are the state
                    // just before this call, and they become the inverse entry.
                    editor.editText(target.view, target.key, target.controller, target.label, viewBitmaps, targetBitmap);
                    TextStyleBuilder config = new TextStyleBuilder();
                    config.withTextColor(color);
                    config.withTextFont(tf);
                    viewModel.popUndoAction(6);
                    viewModel.pushUndoAction(7, new UndoAction(5, new StickerTarget(target.view, config, text, align, currentRender)));
                    break;
                }
            }
        } else {
            // Mirror of the step 6 branch with the stacks swapped: inverses go to step 6, and the
            // background case pops undoStack and pushes the outgoing background onto redoStack.
            switch (action.type) {
                case 1: {
                    Log.d("filter undo", "starts");
                    ArrayList<ViewAdjustment> adjustments = action.items;
                    Log.d("filter undo", "got staes");
                    if (adjustments.size() > 0) {
                        Log.d("filter undo", String.valueOf(adjustments.get(0).adjustment.opacity));
                    }
                    // Records the current state as a redo entry before restoreFilters applies the
                    // undone values. freshStart true keeps the redo stack as it is.
                    pushFilterUndo(6, adjustments, true);
                    viewModel.popUndoAction(7);
                    restoreFilters(adjustments);
                    break;
                }
                case 2:
                    editor.removeView(action.view, stickerViews, 6);
                    viewModel.popUndoAction(7);
                    break;
                case 3:
                    editor.restoreView(action.view, stickerViews, 6);
                    viewModel.popUndoAction(7);
                    break;
                case 4: {
                    setBackgroundImage(action.bitmap);
                    viewModel.popUndoAction(7);
                    viewModel.pushUndoAction(6, new UndoAction(4, currentBitmap));
                    currentBitmap = action.bitmap;
                    Bitmap bitmap = undoStack.pop();
                    if (backgroundBitmap != null) {
                        redoStack.push(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                    } else {
                        redoStack.push(null);
                    }
                    if (bitmap != null) {
                        backgroundBitmap = bitmap.copy(bitmap.getConfig(), true);
                        Log.d("outputBGtest", "not null output background undo");
                    } else {
                        backgroundBitmap = null;
                        Log.d("outputBGtest", "null output background undo");
                    }
                    break;
                }
                case 5: {
                    StickerTarget target = action.sticker;
                    TextView textView = (TextView) target.view.findViewById(R.id.editorStickerContainer);
                    Bitmap bitmap = viewBitmaps.get(target.view);
                    Bitmap currentRender = bitmap.copy(bitmap.getConfig(), true);
                    String text = textView.getText().toString();
                    int color = textView.getCurrentTextColor();
                    Typeface tf = ((TextView) target.view.findViewById(R.id.editorStickerContainer)).getTypeface();
                    String align = ((TextView) target.view.findViewById(R.id.align_tag_container)).getText().toString();
                    Bitmap targetBitmap = target.bitmap;
                    editor.editText(target.view, target.key, target.controller, target.label, viewBitmaps, targetBitmap);
                    TextStyleBuilder config = new TextStyleBuilder();
                    config.withTextColor(color);
                    config.withTextFont(tf);
                    viewModel.popUndoAction(7);
                    viewModel.pushUndoAction(6, new UndoAction(5, new StickerTarget(target.view, config, text, align, currentRender)));
                    break;
                }
            }
        }
    }

    /**
     * Moves and shrinks the canvas as the sheet rises. With expandHeight 1000, collapsedHeight
     * 150, wrapper 1200 and paper 900 (scrollRange 300): offset 0.1 moves the canvas up 100.
     * Offset 0.3 (300, extra 150) moves it up 150/2 + 150 = 225. Offset 0.6 (600, extra 450, 150
     * past range) scales it to (900 − 150) / 900 ≈ 0.83 and moves it up 150 + 150 + 75 = 375.
     */
    private void updateSheetLayout(float slideOffset) {
        Log.d("dev_debug", "hello");
        Log.d("dev_debug", "onSlide: " + slideOffset);
        if (slideOffset > 0) {
            // While the sheet is open, stickers are locked and the overlay takes touches, so a tap
            // there can close the sheet instead of editing.
            editor.lockViews();
            layout.animationWrapperOverlay.setTouchEnable(true);
            layout.topBarWrapper.setVisibility(View.INVISIBLE);

            float translateTopHeight = expandHeight * slideOffset;

            Log.d("dev_debug", "onSlide: " + translateTopHeight + " " + slideOffset);

            // First phase: the canvas slides up one for one until it has moved by the top bar's
            // height, with any earlier scale and offsets reset.
            if (translateTopHeight < collapsedHeight) {
                if (currentBitmap != null) {
                    showCanvasViews();
                }
                layout.editingViewWrapper.setTranslationY(-translateTopHeight);
                layout.photoEditorViewBackground.setScaleX(1f);
                layout.photoEditorViewBackground.setScaleY(1f);
                layout.mainEditingPanel.setScaleX(1f);
                layout.mainEditingPanel.setScaleY(1f);
                layout.photoEditorViewBackground.setTranslationY(0);
                layout.mainEditingPanel.setTranslationY(0);
            } else {
                if (currentBitmap != null) {
                    showCanvasViews();
                }
                layout.editingViewWrapper.setTranslationY(-collapsedHeight);
                float editingWrapperHeight = layout.editingViewWrapper.getHeight();
                float editingWrapperWidth = layout.editingViewWrapper.getWidth();
                float paperHeight = layout.photoEditorViewBackground.getHeight();
                Log.d("dev_fix_debug", "onSlide: " + paperHeight);
                float scrollRange = (editingWrapperHeight - paperHeight);
                // Second phase: past the top bar, the canvas moves half as fast as the sheet until
                // the sheet has covered the wrapper's free space above the paper.
                if ((translateTopHeight - collapsedHeight) < scrollRange) {
                    if (currentBitmap != null) {
                        showCanvasViews();
                    }
                    float adjustedTotal = ((translateTopHeight - collapsedHeight) / 2) + collapsedHeight;
                    Log.d("dev_debug", "onSlide: " + adjustedTotal);
                    layout.editingViewWrapper.setScaleY(1);
                    layout.editingViewWrapper.setScaleX(1);
                    layout.editingViewWrapper.setTranslationY(-adjustedTotal);
                } else {
                    // Third phase: the frame is hidden and the canvas scales by how much of the
                    // paper height is still uncovered, while its translation keeps adding half the
                    // extra travel.
                    hideCanvasViews();
                    float ratio = (paperHeight - ((translateTopHeight - collapsedHeight) - scrollRange)) / paperHeight;
                    Log.d("dev_fix_debug", "onSlide: " + editingWrapperHeight + " " + scrollRange + " " + collapsedHeight);
                    float adjustedTotal = (scrollRange / 2) + collapsedHeight + (((translateTopHeight - collapsedHeight - scrollRange) / 2));
                    layout.editingViewWrapper.setScaleX(ratio);
                    layout.editingViewWrapper.setScaleY(ratio);
                    layout.editingViewWrapper.setTranslationY(-adjustedTotal);
                }
            }
        } else {
            // At offset zero or below, the sheet is resting at or under its peek height, so the
            // canvas returns to its normal position and editing is unlocked.
            if (currentBitmap != null) {
                showCanvasViews();
            }
            editor.unlockViews();
            layout.topBarWrapper.setVisibility(View.VISIBLE);
            layout.editingViewWrapper.setTranslationY(0);
            layout.editingViewWrapper.setScaleY(1);
            layout.editingViewWrapper.setScaleX(1);
            layout.animationWrapperOverlay.setTouchEnable(false);
        }
    }

    /**
     * Pushes a filter panel onto the back stack with slide animations. Its close callback pops it,
     * which brings back the panel shown before.
     */
    private void openCutoutFragment() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        FilterPanelFragment filterPanelFragment = FilterPanelFragment.newInstance(new FilterPanelFragment.Callback() {
            @Override
            public void onClose() {
                EditorFragment.this.popChildFragment();
            }
        });
        transaction
                .setReorderingAllowed(true)
                .setCustomAnimations(
                        R.anim.slide_in_from_right_cut_out,
                        R.anim.slide_out_to_left_cut_out,
                        R.anim.slide_in_from_left_cut_out,
                        R.anim.slide_out_to_right_cut_out
                )
                .addToBackStack(null).replace(layout.toolViewWrapper.getId(), filterPanelFragment).commit();
    }


    private void popChildFragment() {
        getChildFragmentManager().popBackStack();
    }

    /**
     * Discarding resets the view model, empties both background stacks and pops the navigator's
     * stack through the "cut_out" entry. Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE, so
     * that entry is removed as well.
     */
    private void confirmDiscard() {
        viewModel.createDialog(getContext(), DialogFactory.DialogType.DISCARD, new DialogFactory.DialogActionListener() {
            @Override
            public void onDiscardClick(DialogInterface dialog, int which) {
                // Cleared before the callbacks run, so no undo state from this session carries
                // over.
                viewModel.resetEditor();
                undoStack.clear();
                redoStack.clear();
                FragmentNavigator.getInstance().getFragmentManager().popBackStack("cut_out", 1);
                callbacks.onEditorDiscarded();
                callbacks.onEditorClosed();
                dialog.dismiss();
            }

            @Override
            public void onNeutralClick(DialogInterface dialog, int which) {
            }

            @Override
            public void onCancelClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    public void confirmDiscardAction() {
        confirmDiscard();
    }

    /**
     * The negative button saves PNG and the positive button saves JPG. The task is kept in
     * saveTask so onDestroyView can cancel it.
     */
    public void showSaveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AlertDialog));
        alertDialogBuilder.setTitle("Save");
        alertDialogBuilder.setMessage("Save your image as");
        alertDialogBuilder.setNegativeButton("PNG", (dialog, which) -> {
            dialog.cancel();
            saveTask = new SaveImageTask(false);
            saveTask.execute();
        });
        alertDialogBuilder.setPositiveButton("JPG", (dialog, which) -> {
            dialog.cancel();
            saveTask = new SaveImageTask(true);
            saveTask.execute();
        });
        alertDialogBuilder.show();
    }

    /**
     * The typeface, alignment and a render copy are read before the dialog opens. The undo entry
     * can then hold the pre-edit state after editor.editText has changed the view. The view needs a
     * viewBitmaps entry or the copy throws.
     */
    @Override
    public void onEditTextChangeListener(final View view, String text, int colorCode) {
        Log.d("onEditText", "edit text");
        Typeface tf = ((TextView) view.findViewById(R.id.editorStickerContainer)).getTypeface();
        String align = ((TextView) view.findViewById(R.id.align_tag_container)).getText().toString();

        Bitmap newBitmap = viewBitmaps.get(view);
        final Bitmap currentBitmap = newBitmap.copy(newBitmap.getConfig(), true);

        TextEditorDialog textEditorDialog = TextEditorDialog.newInstance((AppCompatActivity) getActivity(), text, colorCode, tf, align);

        textEditorDialog.setTextCallback(new TextEditorDialog.TextCallback() {
            @Override
            public void onTextResult(String newText, int color, Typeface newTf, String newAlign, int layer, Bitmap backgroundTextBitmap, float textSize) {

                // The new style is applied first. The undo entry below is built from the values
                // captured before the dialog opened, not from the view's current state.
                TextStyleBuilder config = new TextStyleBuilder();
                config.withTextColor(color);
                config.withTextFont(newTf);
                config.withTextSize(textSize);
                editor.editText(view, newText, config, newAlign, viewBitmaps, backgroundTextBitmap);

                // the undo entry keeps the text's previous state
                TextStyleBuilder oldConfig = new TextStyleBuilder();
                oldConfig.withTextColor(colorCode);
                oldConfig.withTextFont(tf);

                // Like every fresh user action in this class, this calls commitStep(6) and then
                // pushes to step 7. Replays in performUndoRedo skip commitStep.
                viewModel.commitStep(6);
                viewModel.pushUndoAction(7, new UndoAction(5,
                        new StickerTarget(view, oldConfig, text, align, currentBitmap)));
            }
        });
    }

    /**
     * Always consumes the back press. Leaving the editor goes only through the discard dialog.
     */
    @Override
    public boolean onBackPressed() {
        confirmDiscardAction();
        return true;
    }

    /**
     * Only the image path is kept. On recreation onViewCreated returns to the root instead of
     * rebuilding the editor.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Path", savedPath);
    }

    /**
     * Only the root binding is inflated here. The layout field is assigned in onViewCreated, and
     * no method that reads it may run before that.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CutOutBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute. The share
        // screen is then not opened once the view is gone, so the saving dialog and the
        // not-touchable flag that onPostExecute would clear are cleared here.
        if (saveTask != null) {
            saveTask.cancel(true);
            dismissProgressDialog();
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
        super.onDestroyView();
    }

    /**
     * Codes 23 and 25 come from askPermissionForCode. The result goes to the PermissionResultListener stored
     * just before that request. An empty result counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 23:
                pickerSelection.onStoragePermissionResult(grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
            case 25:
                pickerSelection.onCameraPermissionResult(grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED);
                break;
        }
    }

    /**
     * This runs after onViewCreated, so a restored path is set too late for that call's
     * loadImageFromPath. That call is skipped on recreation anyway.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            savedPath = savedInstanceState.getString("Path");
        }
    }

    /**
     * On recreation the navigator pops to its root and nothing is set up. On a fresh start the
     * maps and layout must exist before setupEditor and the tab and sheet setup, which all read
     * them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("dev_debug", "onViewCreated: ");
        if (savedInstanceState != null) {

            FragmentNavigator.getInstance().popToRoot();

        } else {

            viewBitmaps = new HashMap<>();
            filteredBitmaps = new HashMap<>();
            layout = binding.mainContentLayout;
            // Before the first layout these reads are usually zero, which leaves
            // setBackgroundImage to measure the canvas later.
            canvasHeight = layout.editingViewWrapper.getHeight();
            canvasWidth = layout.editingViewWrapper.getWidth();
            setupEditor();
            selectBackgroundTab();
            setupClickListeners();
            setupBottomSheet();

            // The view model is reset and its repositories set up before the image is loaded, so
            // nothing from an earlier session is carried into this one.
            viewModel.resetEditor();
            viewModel.createBackgroundRepository();
            // A newer background or filter database online replaces the stored copy for the next time.
            viewModel.fetchDatabase(DatabaseUpdater.DatabaseType.Background);
            viewModel.fetchDatabase(DatabaseUpdater.DatabaseType.Filter);

            // Starts the load, segment and add-sticker chain handled by the getBitmapLive and
            // getSegmentedBitmap observers below.
            viewModel.loadImageFromPath(savedPath);


            if (savedInstanceState == null) {
                viewModel.loadStickers();
            }
            // Each saved sticker result reloads the sticker list, so the new sticker appears in
            // the Stickers panel.
            viewModel.getSaveResult().observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    viewModel.loadStickers();
                }
            });

            // The panel is refreshed only while it is the current tab and exists. Otherwise the
            // next visit builds it from viewModel.getStickerItems().
            viewModel.getStickerList().observe(lifecycleOwner, new Observer<ArrayList<StickerImage>>() {
                @Override
                public void onChanged(ArrayList<StickerImage> stickerImages) {

                    if (currentTab == ToolTab.Stickers) {
                        if (stickerFragment != null) {
                            stickerFragment.updateItems(stickerImages);
                        }
                    }
                }
            });

            // A null load becomes a blank ARGB bitmap the size of the editing panel, so
            // segmentation always receives a bitmap. The panel must already be laid out, because a
            // zero size makes createBitmap throw.
            viewModel.getBitmapLive().observe(lifecycleOwner, new Observer<Bitmap>() {
                @Override
                public void onChanged(Bitmap bitmap) {

                    if (bitmap == null) {
                        bitmap = Bitmap.createBitmap(layout.mainEditingPanel.getWidth(), layout.mainEditingPanel.getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    originalBitmap = bitmap;
                    viewModel.segmentBitmap(bitmap);
                }
            });

            viewModel.getSegmentedBitmap().observe(lifecycleOwner, new Observer<Bitmap>() {
                @Override
                public void onChanged(Bitmap bitmap) {
                    Log.d("BitmapTest", " H : " + bitmap.getHeight() + "  W  " + bitmap.getWidth());
                    // The processed bitmap is added at 300 by 300 as a new image sticker, followed
                    // by commitStep(6), and the processing dialog shown during loading is
                    // dismissed.
                    Bitmap newBitmap = viewModel.processBitmap(bitmap);

                    if (newBitmap.getWidth() == 1 && newBitmap.getHeight() == 1) {

                        // a 1x1 result falls back to the original bitmap scaled to 300 px height
                        int newWidth = (int) (((float) 300 / originalBitmap.getHeight()) * originalBitmap.getWidth());
                        newBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, 300, false);
                    }

                    Log.d("BitmapTest", " H : " + newBitmap.getHeight() + "  W  " + newBitmap.getWidth());
                    Log.d("bitmap util out", newBitmap.getWidth() + " " + newBitmap.getHeight());
                    editor.addImage(newBitmap, 300, 300, stickerViews, viewBitmaps);

                    viewModel.commitStep(6);

                    if (currentTab == ToolTab.Edit) {
                        editFragment.updateSaveBar(editor.getSelectedView());
                    }

                    dismissProgressDialog();
                }
            });

            // Keeps listening until the top bar reports a non-zero height. updateSheetLayout and
            // addStickerAnimated use that height as collapsedHeight.
            layout.topBarWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (layout.topBarWrapper.getHeight() > 0) {
                        layout.topBarWrapper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    collapsedHeight = layout.topBarWrapper.getHeight();
                }
            });

            // Handles a background choice. Gallery and unsplash only open a picker in the sheet,
            // and their later results come back through this observer as storage or online events.
            // The other three cases each change the background and record it for undo.
            Observer<BackgroundViewModel.ThumbnailEntry> thumbnailEntryObserver = new
                    Observer<BackgroundViewModel.ThumbnailEntry>() {
                        @Override
                        public void onChanged(BackgroundViewModel.ThumbnailEntry entry) {
                            Log.d("dev_debug", "onChanged: " + entry.getSource());
                            ImageView bgImage = layout.photoEditorViewBackground;
                            switch (entry.getSource()) {
                                case gallery:

                                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    requestStoragePermission();
                                    break;
                                case blank:

                                    viewModel.setViewBitmap(bgImage, null);
                                    setBackgroundImage(null);
                                    // The undo entry must hold currentBitmap before it is cleared,
                                    // and the local undoStack gets a copy of the outgoing
                                    // backgroundBitmap in step with it. A new choice empties
                                    // redoStack.
                                    viewModel.pushUndoAction(7, new UndoAction(4, currentBitmap));
                                    viewModel.commitStep(6);
                                    if (backgroundBitmap != null) {
                                        undoStack.push(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                                    } else {
                                        undoStack.push(null);
                                    }
                                    redoStack.clear();
                                    currentBitmap = null;
                                    backgroundBitmap = null;

                                    break;
                                case online:

                                    // Same recording order as blank: the old state is pushed
                                    // first, then the new bitmap is stored in both fields and
                                    // shown.
                                    isPendingLoad = true;

                                    viewModel.pushUndoAction(7, new UndoAction(4, currentBitmap));
                                    viewModel.commitStep(6);
                                    if (backgroundBitmap != null) {
                                        undoStack.push(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                                    } else {
                                        undoStack.push(null);
                                    }
                                    redoStack.clear();

                                    currentBitmap = entry.getBitmap();
                                    backgroundBitmap = entry.getBitmap();

                                    viewModel.setViewBitmap(bgImage, null);
                                    setBackgroundImage(entry.getBitmap());

                                    break;
                                case unsplash:
                                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                    openUnsplashPicker();
                                    break;
                                // Same as online, except the background view's stored bitmap is
                                // not reset through setViewBitmap.
                                case storage:

                                    isPendingLoad = true;
                                    viewModel.pushUndoAction(7, new UndoAction(4, currentBitmap));
                                    viewModel.commitStep(6);
                                    if (backgroundBitmap != null) {
                                        undoStack.push(backgroundBitmap.copy(backgroundBitmap.getConfig(), true));
                                    } else {
                                        undoStack.push(null);
                                    }
                                    redoStack.clear();

                                    currentBitmap = entry.getBitmap();
                                    backgroundBitmap = entry.getBitmap();

                                    setBackgroundImage(entry.getBitmap());

                                    break;
                                default:
                                    break;
                            }
                        }


                    };

            viewModel.getBackgroundEvents().observe(lifecycleOwner, thumbnailEntryObserver);

            // The emitted view is ignored. The edit panel's sliders are refreshed from
            // editor.getSelectedView(), and only while the Edit tab is showing. Exceptions from
            // the panel are printed and ignored.
            viewModel.getSelectedView().observe(EditorFragment.this, new Observer<View>() {
                @Override
                public void onChanged(View view) {

                    View targetView = editor.getSelectedView();

                    if (currentTab == ToolTab.Edit) {
                        if (editFragment != null) {
                            if (targetView != null) {

                                try {
                                    editFragment.updateProgressBar(targetView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }
            });

            // Repaints the selected non-text sticker after its parameters change. Without a filter
            // bitmap, the adjustments are applied straight to its base render. With one, a
            // read-only copy of the render is filtered first through renderViews.
            viewModel.getViewParamsLive().observe(lifecycleOwner, new Observer<ViewAdjustment>() {
                @Override
                public void onChanged(ViewAdjustment result) {


                    if (editor.getSelectedView() != null) {
                        View targetView = editor.getSelectedView();

                        if (stickerViews.contains(targetView) && targetView.getTag() != "text") {
                            Bitmap oldViewBitmap = viewBitmaps.get(targetView);
                            ImageAdjustments adj = viewModel.getViewParams(targetView);
                            Log.d("stickerLoss", result.adjustment.opacity + " " + result.adjustment.brightness + " " + result.adjustment.contrast + " in update image state");
                            Log.d("stickerLoss", adj.opacity + " " + adj.brightness + " " + adj.contrast + " in update imagekalskl state");

                            if (adj.bitmap == null) {

                                viewModel.applyFilter(getContext(), oldViewBitmap, targetView, adj);

                            } else {

                                ArrayList<ViewBitmapPair> source = new ArrayList<>();
                                if (oldViewBitmap != null) {
                                    Bitmap oldRender = oldViewBitmap.copy(oldViewBitmap.getConfig(), false);
                                    source.add(new ViewBitmapPair(targetView, oldRender));
                                }

                                if (!source.isEmpty()) {
                                    viewModel.renderViews(getContext(), source, adj.bitmap);
                                }
                            }
                        }
                    }
                }
            });

            // A result with no view only releases the filter. A view with no base render shows the
            // result directly. Otherwise the result is overlaid on the base render through
            // updateOverlay.
            viewModel.getAdjustmentResult().observe(lifecycleOwner, new Observer<ViewBitmapPair>() {
                @Override
                public void onChanged(ViewBitmapPair result) {

                    Log.d("filter test", "on changed");
                    View targetView = result.view;
                    Bitmap filterBitmap = result.bitmap;

                    if (!isFilterPending) {
                        viewModel.releaseFilter();
                    }

                    if (targetView == null) {
                        return;
                    }

                    Bitmap oldViewBitmap = viewBitmaps.get(targetView);

                    if (oldViewBitmap == null) {

                        displayFilteredBitmap(targetView, filterBitmap);
                    } else {

                        Log.d("process test", "getfiltered");

                        viewModel.updateOverlay(getContext(), oldViewBitmap, filterBitmap, targetView);
                    }

                }
            });

            viewModel.getFilterResultLiveData().observe(lifecycleOwner, new Observer<FilterThumbsViewModel.FilterResult>() {
                @Override
                public void onChanged(FilterThumbsViewModel.FilterResult result) {

                    Bitmap filter = result.getBitmap();
                    Bitmap oldViewBitmap;
                    ArrayList<ViewBitmapPair> source = new ArrayList<>();

                    // On the Filters tab the filter goes to every viewBitmaps entry that is either
                    // a non-text sticker or untagged (the background). Views tagged but not in
                    // stickerViews are skipped. On other tabs only a non-text sticker view from
                    // editor.getSelectedView() is changed.
                    if (currentTab == ToolTab.Filters) {
                        for (Map.Entry<View, Bitmap> entry : viewBitmaps.entrySet()) {

                            View targetView = entry.getKey();

                            if (!(stickerViews.contains(targetView) &&
                                    targetView.getTag() != "text") &&
                                    targetView.getTag() != null) {
                                continue;
                            }
                            oldViewBitmap = entry.getValue();
                            ImageAdjustments adj = viewModel.getViewParams(targetView);

                            // With no stored parameters, setViewBitmap creates an entry, which is
                            // then re-read so adj is never null below.
                            if (adj == null) {
                                viewModel.setViewBitmap(targetView, filter);
                                adj = viewModel.getViewParams(targetView);
                            }
                            // A read-only copy of the filter goes into the parameters. A null
                            // filter clears it.
                            if (filter != null) {
                                adj.bitmap = filter.copy(filter.getConfig(), false);
                            } else {
                                adj.bitmap = null;
                            }

                            viewModel.setViewParams(targetView, adj);

                            if (oldViewBitmap != null) {
                                Bitmap oldRender = oldViewBitmap.copy(oldViewBitmap.getConfig(), false);
                                source.add(new ViewBitmapPair(targetView, oldRender));
                            }
                        }
                    } else {
                        if (editor.getSelectedView() != null) {
                            View targetView = editor.getSelectedView();

                            if (!(stickerViews.contains(targetView) &&
                                    targetView.getTag() != "text")) {
                                return;
                            }
                            oldViewBitmap = viewBitmaps.get(targetView);
                            ImageAdjustments adj = viewModel.getViewParams(targetView);
                            if (adj == null) {
                                viewModel.setViewBitmap(targetView, filter);
                                adj = viewModel.getViewParams(targetView);
                            }
                            if (filter != null) {
                                adj.bitmap = filter.copy(filter.getConfig(), false);
                            } else {
                                adj.bitmap = null;
                            }
                            viewModel.setViewParams(targetView, adj);

                            if (oldViewBitmap != null) {
                                Bitmap oldRender = oldViewBitmap.copy(oldViewBitmap.getConfig(), false);
                                source.add(new ViewBitmapPair(targetView, oldRender));
                            }
                        }
                    }


                    // The undo entry is pushed before rendering, with each view's new parameters
                    // or defaults. freshStart false also calls commitStep(6). Nothing is recorded
                    // or rendered when no view had a base render.
                    if (!source.isEmpty()) {
                        ArrayList<ViewAdjustment> adjustments = new ArrayList<>();
                        for (ViewBitmapPair pair : source) {
                            View v = pair.view;
                            ImageAdjustments adj = viewModel.getViewParams(v);

                            if (adj == null) {
                                adj = new ImageAdjustments();
                            }
                            adjustments.add(new ViewAdjustment(v, adj));
                        }
                        pushFilterUndo(7, adjustments, false);
                        viewModel.renderViews(getContext(), source, filter);
                    }
                    Log.d("filter test", "view filter model size " + source.size());
                }
            });

            // Each rendered view is copied mutably first. Tagged views with parameters get their
            // adjustments applied. The untagged background, or any view without parameters, is
            // overlaid on its base render or shown directly.
            viewModel.getResultList().observe(lifecycleOwner, new Observer<ArrayList<ViewBitmapPair>>() {
                @Override
                public void onChanged(ArrayList<ViewBitmapPair> result) {
                    Log.d("filter test", "comes here " + result.size());

                    for (ViewBitmapPair pair : result) {
                        View targetView = pair.view;
                        Bitmap filter = pair.bitmap;
                        filter = filter.copy(filter.getConfig(), true);

                        ImageAdjustments adj = viewModel.getViewParams(targetView);

                        if (targetView.getTag() != null && adj != null) {
                            viewModel.applyFilter(getContext(), filter, targetView, adj);
                        } else {
                            Log.d("process test", "getGpufiltered 333");
                            if (targetView != null && filter != null) {
                                Bitmap oldViewBitmap = viewBitmaps.get(targetView);

                                if (oldViewBitmap == null) {

                                    displayFilteredBitmap(targetView, filter);
                                } else {

                                    Log.d("process test", "getGpufiltered");

                                    viewModel.updateOverlay(getContext(), oldViewBitmap, filter, targetView);
                                }

                            } else {
                                displayFilteredBitmap(targetView, filter);
                            }
                        }
                    }

                }
            });

            // Step 6 drives the redo icon and step 7 the undo icon, matching the steps passed by
            // the buttons.
            viewModel.getUndoRedoState().observe(lifecycleOwner, new Observer<RedoState>() {
                @Override
                public void onChanged(RedoState redoState) {

                    Log.d("redo undo", String.valueOf(redoState.step) + " " + String.valueOf(redoState.enabled));

                    switch (redoState.step) {
                        case 6:
                            if (redoState.enabled) {
                                layout.ivRedoBtn.setImageResource(R.drawable.redo_active);
                            } else {
                                layout.ivRedoBtn.setImageResource(R.drawable.redo_deactivate);
                            }
                            break;
                        case 7:
                            if (redoState.enabled) {
                                layout.ivUndoBtn.setImageResource(R.drawable.undo_active);
                            } else {
                                layout.ivUndoBtn.setImageResource(R.drawable.undo_deactivate);
                            }
                            break;
                    }
                }
            });

            // The final stage of the overlay path: the composited bitmap goes to
            // displayFilteredBitmap, which may pass it to onStickerSaved while a save is running.
            viewModel.getOverlayResult().observe(lifecycleOwner, new Observer<ViewBitmapPair>() {
                @Override
                public void onChanged(ViewBitmapPair pair) {

                    View targetView = pair.view;

                    Bitmap filter = pair.bitmap;

                    if (targetView != null) {
                        displayFilteredBitmap(targetView, filter);
                    } else {
                        Log.d("flter test", "null bruh");
                    }

                }
            });

            // Only true shows the dialog. The getSegmentedBitmap observer is what dismisses it.
            viewModel.getImageLoading().observe(lifecycleOwner, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean) {
                        showProcessingDialog();
                    }
                }
            });
        }
    }

    private SaveImageTask saveTask;

    /**
     * Blocks touches and shows the saving dialog on the main thread, renders and writes the image
     * in the background, then opens the share screen or shows a failure toast.
     */
    public class SaveImageTask extends AsyncTask<String, Void, Boolean> {

        boolean jpgFormat;

        public SaveImageTask(boolean jpgFormat) {
            this.jpgFormat = jpgFormat;
        }

        @Override
        protected void onPreExecute() {
            // Touch input is blocked for the whole save. onPostExecute clears the flag, or
            // onDestroyView when the view goes first.
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

            showSavingDialog();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // Views are drawn in ascending order of their editor.getViewOrder() values, so the highest value
            // is drawn last and ends up on top. Entries not in stickerViews are left out.
            Map<View, Integer> sortedMapDesc = sortByValue(editor.getViewOrder());
            ArrayList<View> targetViews = new ArrayList<>();

            for (Map.Entry<View, Integer> entry : sortedMapDesc.entrySet()) {

                View targetView = entry.getKey();
                if (stickerViews.contains(targetView)) {
                    targetViews.add(targetView);
                }
            }

            // The format flag chooses the code passed to saveToMediaStore and also whether
            // renderForSave fills the canvas with white first, since JPEG has no alpha channel.
            File f = null;
            try {
                if (jpgFormat) {
                    f = ImageUtils.saveToMediaStore(renderForSave(targetViews, true), 2, getContext());
                } else {
                    f = ImageUtils.saveToMediaStore(renderForSave(targetViews, false), 1, getContext());
                }

                // Tell the media scanner about the new file so that it is
                // immediately available to the user.
                savedFilePath = f.getAbsolutePath();
                scanSavedFile(f.toString());
                return true;
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissProgressDialog();

            if (result) {
                // The share screen gets the saved path and the "cut_out" tag.
                ShareFragment shareFragment = ShareFragment.newInstance(savedFilePath, "cut_out");
                FragmentNavigator.getInstance().replaceFragmentWithTag(shareFragment, "save_and_share");
            } else {
                Toast.makeText(getContext(), "Save failed", Toast.LENGTH_SHORT).show();
            }

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    private MediaScannerConnection mediaScanner;

    /**
     * Connects to the media scanner, scans the path once connected and disconnects when the scan
     * completes. The connection is held in a field so both callbacks can reach it.
     */
    public void scanSavedFile(final String path) {
        mediaScanner = new MediaScannerConnection(requireContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                try {
                    mediaScanner.scanFile(path, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                try {
                    mediaScanner.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mediaScanner.connect();
    }

    /**
     * With addUndo true (a replay from performUndoRedo), the entry goes to the step given and no
     * commit is made. Otherwise it is a fresh add: a type-2 entry goes to undo and commitStep(6)
     * runs. Replaying a type-2 entry removes the view.
     */
    @Override
    public void onViewAdded(View v, boolean addUndo, int step) {
        Log.d("redo undo", "on add view listener " + addUndo + " " + step);
        if (editFragment != null) {
            try {
                editFragment.updateProgressBar(v);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (addUndo) {
            // The edit panel is also shown the view that came back, so its layout matches that
            // view.
            viewModel.pushUndoAction(step, new UndoAction(2, v));
            if (currentTab == ToolTab.Edit) {
                if (editFragment != null) {
                    editFragment.updateLayout(v);
                }
            }
        } else {
            viewModel.pushUndoAction(7, new UndoAction(2, v));
            viewModel.commitStep(6);
        }
    }

    /**
     * Same rule as f, with type-3 entries. The edit panel shows its options only when v is the
     * view returned by editor.getSelectedView().
     */
    @Override
    public void onViewRemoved(View v, boolean addUndo, int step) {
        Log.d("redo undo", "on close view listener " + addUndo + " " + step);
        if (editFragment != null) {
            if (editor.getSelectedView() == v) {
                editFragment.showOptions();
            }
        }
        if (addUndo) {
            viewModel.pushUndoAction(step, new UndoAction(3, v));
        } else {
            viewModel.pushUndoAction(7, new UndoAction(3, v));
            viewModel.commitStep(6);
        }
    }

    /**
     * The edit panel is refreshed before the view model learns of the selection, and the view
     * model is told whichever tab is current.
     */
    @Override
    public void onViewSelected(View view) {
        if (currentTab == ToolTab.Edit) {
            editFragment.updateSaveBar(view);
            editFragment.updateLayout(view);
        }
        viewModel.selectView(view);
    }

    /**
     * After a deselect, the edit panel is refreshed with whatever editor.getSelectedView() returns
     * now, which may be null.
     */
    @Override
    public void onViewDeselected() {
        if (currentTab == ToolTab.Edit) {
            Log.d("deselet test", "hrer");
            editFragment.updateLayout(editor.getSelectedView());
        }
    }

    @Override
    public void onAddViewListener(ViewType model, int action) {

    }

    @Override
    public void onStartViewChangeListener(ViewType model) {

    }

    @Override
    public void onStopViewChangeListener(ViewType model) {

    }

    @Override
    public void onRemoveViewListener(ViewType model, int action) {

    }

    /**
     * Slider changes: key 5 sets opacity, 3 brightness and 4 contrast. Other keys only re-record
     * the current values. Text views are skipped. For example, key 3 with value 40 sets brightness
     * 40 and pushes the previous brightness as an undo entry.
     */
    @Override
    public void onSizeChanged(int value, int key) {
        viewModel.setInteractive(false);
        isFilterPending = false;
        View targetView = editor.getSelectedView();
        if (targetView != null) {
            if (!(targetView.getTag() == "text")) {
                ArrayList<ViewAdjustment> result = new ArrayList<>();
                // The stored parameters object is changed in place. pushFilterUndo then copies it,
                // so viewStates does not share it.
                ImageAdjustments adj = viewModel.getViewParams(targetView);
                if (adj == null) {
                    adj = new ImageAdjustments();
                }
                switch (key) {
                    case 5:
                        adj.opacity = value;
                        break;
                    case 3:
                        adj.brightness = value;
                        break;
                    case 4:
                        adj.contrast = value;
                        break;
                }
                result.add(new ViewAdjustment(targetView, adj));
                pushFilterUndo(7, result, false);
            }
        }

    }

    /**
     * Called when the slider interaction resets. The view model goes back to interactive mode, and
     * the next adjustment result keeps its filter instead of releasing it.
     */
    @Override
    public void reset() {
        viewModel.setInteractive(true);
        isFilterPending = true;
    }

    /**
     * Records the previous state of each sticker or untagged background view and makes the given
     * values its new state. For example, opacity 100 slid to 60 pushes an entry holding 100 and
     * stores 60. Undoing that entry pushes 60 to redo and stores 100 again. All views in one call
     * share a single entry.
     */
    private void pushFilterUndo(int step, ArrayList<ViewAdjustment> result, boolean freshStart) {
        Bitmap oldBitmap, newBitmap;
        ArrayList<ViewAdjustment> entries = new ArrayList<>();

        Log.d("redo undo", " addToUndoRedoFilters " + result.size() + " " + freshStart + " " + step);
        for (ViewAdjustment pair : result) {
            View v = pair.view;

            if (stickerViews.contains(v) ||
                    v.getTag() == null) {

                // A view seen for the first time starts from default adjustments, which become its
                // first undo value.
                if (!viewStates.containsKey(v)) {
                    viewStates.put(v, new ImageAdjustments());
                }
                ImageAdjustments adj = viewStates.get(v);

                oldBitmap = adj.bitmap;

                if (oldBitmap != null) {
                    oldBitmap = oldBitmap.copy(oldBitmap.getConfig(), true);
                }

                // The entry holds a copy, so recycling the stored bitmap next does not affect what
                // the entry holds.
                ImageAdjustments copyA = new ImageAdjustments(adj.opacity, adj.contrast, adj.brightness, oldBitmap);

                // The stored state's own bitmap is replaced below; the entry keeps the copy.
                ImageUtils.recycleBitmap(adj.bitmap);

                entries.add(new ViewAdjustment(v, copyA));

                newBitmap = pair.adjustment.bitmap;

                if (newBitmap != null) {
                    newBitmap = newBitmap.copy(newBitmap.getConfig(), true);
                }

                ImageAdjustments adjustment = pair.adjustment;
                ImageAdjustments copyB = new ImageAdjustments(adjustment.opacity, adjustment.contrast, adjustment.brightness, newBitmap);
                viewStates.put(v, copyB);
            }
        }
        // Nothing is pushed when none of the views qualify, so an undo never replays an empty
        // entry.
        if (!entries.isEmpty()) {
            viewModel.pushUndoAction(step, new UndoAction(1, entries));
        }

        // Only fresh actions commit. Replays pass freshStart true, so the opposite stack is kept.
        if (freshStart == false) {
            viewModel.commitStep(6);
        }
    }

    /**
     * Applies each replayed state and re-renders that view on its own, from a copy of its base
     * render and a copy of the stored filter. A view with no base render keeps the new parameters
     * but is not re-rendered.
     */
    public void restoreFilters(ArrayList<ViewAdjustment> result) {
        for (ViewAdjustment pair : result) {
            View v = pair.view;
            ImageAdjustments adj = pair.adjustment;
            if (stickerViews.contains(v) ||
                    v.getTag() == null) {

                Log.d("filer undo redo change", adj.opacity + " ");
                viewModel.setViewParams(pair.view, pair.adjustment);
                ArrayList<ViewBitmapPair> source = new ArrayList<>();
                Bitmap bitmap = viewBitmaps.get(pair.view);

                if (bitmap == null) {
                    continue;
                }

                if (bitmap != null) {
                    bitmap = bitmap.copy(bitmap.getConfig(), true);
                }
                Bitmap filterBitmap = adj.bitmap;

                if (filterBitmap != null) {
                    filterBitmap = filterBitmap.copy(filterBitmap.getConfig(), true);
                }

                source.add(new ViewBitmapPair(v, bitmap));

                // The edit panel's controls are refreshed only for the view returned by
                // editor.getSelectedView(), and only while the Edit tab is showing.
                if (editor.getSelectedView() == v) {
                    if (editFragment != null) {
                        if (currentTab == ToolTab.Edit) {
                            try {
                                editFragment.updateProgressBar(v);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                viewModel.renderViews(getContext(), source, filterBitmap);
            }
        }
    }

    /**
     * Moves the view from editor.getViewToAnimate() into the overlay and flies it to the centre of the sticker
     * button, shrinking it to the button's height. Example: a 300 px tall sticker and a 60 px
     * button give endScale 0.2. isAnimating blocks another run until the fade-out ends.
     */
    private void addStickerAnimated() {
        isAnimating = true;
        View viewToAnimate = editor.getViewToAnimate();
        // The overlay covers the whole editor, so the view's panel-relative position is converted
        // by adding the panel's offset and the top bar height.
        layout.animationWrapperOverlay.addView(viewToAnimate, viewToAnimate.getLayoutParams());
        float oldY = layout.mainEditingPanel.getTop() + collapsedHeight;
        oldY += viewToAnimate.getY();
        float oldX = layout.mainEditingPanel.getLeft();
        oldX += viewToAnimate.getX();
        viewToAnimate.setY(oldY);
        viewToAnimate.setX(oldX);
        int height = viewToAnimate.getLayoutParams().height;
        int width = viewToAnimate.getLayoutParams().width;
        float startPointY = viewToAnimate.getY() + (height / 2f);
        float startPointX = viewToAnimate.getX() + (width / 2f);

        // The sticker button's bounds are mapped into the editor root's coordinates, and its
        // centre becomes the end point of the flight.
        Rect rect = new Rect();
        layout.ivStickersBtn.getDrawingRect(rect);
        layout.editorRoot.offsetDescendantRectToMyCoords(layout.ivStickersBtn, rect);
        float endPointY = rect.top + (layout.ivStickersBtn.getHeight() / 2);
        float endPointX = rect.left + (layout.ivStickersBtn.getWidth() / 2);

        float endScale = layout.ivStickersBtn.getHeight() / (float) height;

        float deltaY = endPointY - startPointY;
        float deltaX = endPointX - startPointX;

        Path p = new Path();
        p.moveTo(viewToAnimate.getX(), viewToAnimate.getY());
        p.lineTo(viewToAnimate.getX() + deltaX, viewToAnimate.getY() + deltaY);

        // Moves X and Y together along a straight path to the button centre while scaling to
        // endScale. Move and scale take 800 ms and the fade-in 200 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(viewToAnimate, View.X, View.Y, p);
        animation.setDuration(800);
        viewToAnimate.setAlpha(0f);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 1f).setDuration(200);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(viewToAnimate, View.SCALE_X, endScale).setDuration(800);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(viewToAnimate, View.SCALE_Y, endScale).setDuration(800);
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.playTogether(animation, scaleX, scaleY, fadeIn);
        animationSet.start();

        // The fade-out starts 600 ms in, so it ends together with the 800 ms move. It then clears
        // the overlay and allows another run.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(viewToAnimate, View.ALPHA, 0f).setDuration(200);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                layout.animationWrapperOverlay.removeAllViews();
                isAnimating = false;
            }
        });
        fadeOut.setStartDelay(600);
        fadeOut.start();
    }

    /**
     * Fills an RGB_565 bitmap with opaque white and draws the source over it, so transparent areas
     * come out white.
     */
    public Bitmap toOpaqueBitmap(Bitmap bitmap) {
        Bitmap opaqueBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(opaqueBitmap);
        opaqueBitmap.eraseColor(Color.argb(255, 255, 255, 255));
        canvas.drawBitmap(bitmap, 0, 0, null);
        return opaqueBitmap;
    }

    /**
     * The output takes the size of the background, or of the editing panel when there is none.
     * contentScale is the larger of the output-to-panel ratios, for example 2.0 for a 2000x1500
     * background over a 1000x750 panel. Every view position and size is multiplied by it.
     */
    private Bitmap renderForSave(ArrayList<View> viewsToRender, boolean flatten) {
        Bitmap bitmap;
        if (backgroundBitmap == null) {
            bitmap = Bitmap.createBitmap(layout.mainEditingPanel.getWidth(), layout.mainEditingPanel.getHeight(), Bitmap.Config.ARGB_8888);
        } else {

            ImageView bgImage = layout.photoEditorViewBackground;
            ImageAdjustments adj = viewModel.getViewParams(bgImage);
            Log.d("BackgroundBitmap", "12 H : " + backgroundBitmap.getHeight() + " W : " + backgroundBitmap.getWidth());
            bitmap = backgroundBitmap.copy(backgroundBitmap.getConfig(), true);
            if (adj != null && adj.bitmap != null) {
                Log.d("BackgroundBitmap", "   " + adj.bitmap);
                // A background filter stored in the view model is merged into the base before the
                // stickers are drawn, so the saved image matches the screen.
                bitmap = viewModel.mergeBitmaps(getContext(), bitmap, adj.bitmap);
            }
        }

        Log.d("dev_fix_debug", "saveImage: " + bitmap.getWidth() + " " + bitmap.getHeight() + " " + layout.mainEditingPanel.getWidth() + " " + layout.mainEditingPanel.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float bitmapScaleY = (float) height / (float) layout.mainEditingPanel.getHeight();
        float bitmapScaleX = (float) width / (float) layout.mainEditingPanel.getWidth();
        float contentScale = bitmapScaleX > bitmapScaleY ? bitmapScaleX : bitmapScaleY;

        Log.d("dev_save_debug", "saveImage: x " + bitmapScaleX + " " + "y " + bitmapScaleY);

        Matrix matrix = new Matrix();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // The white fill is needed only when flattening for JPG. PNG keeps the transparency of a
        // blank background.
        if (flatten) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        // The base has been drawn into target and is not needed again.
        ImageUtils.recycleBitmap(bitmap);
        for (View v : viewsToRender) {
            Log.d("devoutputtest", "saving view number : " + String.valueOf(editor.addOrder.get(v)) +
                    " clicking time " + String.valueOf(editor.getViewOrder().get(v)));

            // The scale fits the bitmap inside its container, first by height, otherwise by width,
            // then applies the view's scale and contentScale. For example, a 600 px high sticker
            // in a 300 px container gives 0.5, and with view scale 1.2 and contentScale 2 the
            // result is 1.2.
            float heightScale = 1;
            if (v.getTag() == "image") {
                Bitmap imageSticker;
                if (filteredBitmaps.containsKey(v)) {
                    imageSticker = filteredBitmaps.get(v);
                } else {
                    imageSticker = viewBitmaps.get(v);
                }
                View imageContainer = v.findViewById(R.id.editorStickerContainer);

                if (imageSticker.getHeight() > imageContainer.getHeight()) {
                    heightScale = (float) imageContainer.getHeight() / (float) imageSticker.getHeight();
                } else if (imageSticker.getWidth() > imageContainer.getWidth()) {
                    heightScale = (float) imageContainer.getWidth() / (float) imageSticker.getWidth();
                }

                Log.d("dev_save_debug", "onGlobalLayout: width " + (imageContainer.getWidth() * v.getScaleX()) + " height " + imageContainer.getHeight() * v.getScaleY());
                Log.d("dev_save_debug", "onGlobalLayout: width " + (v.getWidth() * v.getScaleX()) + " height " + v.getHeight() * v.getScaleX());

                Log.d("dev_save_debug", "saveImage: y " + (float) imageContainer.getHeight() / v.getHeight() + " x " + (float) imageContainer.getWidth() / v.getWidth());

                heightScale *= v.getScaleX();

                Log.d("save_test", "rootscale " + v.getScaleX() + " imagescale " + imageContainer.getScaleX());

                heightScale *= contentScale;
                // setScale resets the shared matrix, so each view starts clean before the rotation
                // and translation are added.
                matrix.setScale(heightScale, heightScale);

                float pivotX = (imageSticker.getWidth() * heightScale) / 2;
                float pivotY = (imageSticker.getHeight() * heightScale) / 2;

                // Rotates around the centre of the scaled bitmap, matching how the view rotates on
                // screen.
                matrix.postRotate(v.getRotation(), pivotX, pivotY);

                float startPointY = (v.getY() + (v.getHeight() / 2f));
                float startPointX = (v.getX() + (v.getWidth() / 2f)) * contentScale;

                startPointX -= pivotX;

                // The background view can be smaller than the panel and centred in it, so half the
                // gap is removed to map panel coordinates to output coordinates.
                float dy = (layout.mainEditingPanel.getHeight() - layout.photoEditorViewBackground.getHeight()) * contentScale;
                float dx = (layout.mainEditingPanel.getWidth() - layout.photoEditorViewBackground.getWidth()) * contentScale;
                dx /= 2;

                matrix.postTranslate(startPointX - dx
                        , (startPointY * contentScale) - pivotY - (dy / 2));
                canvas.drawBitmap(imageSticker, matrix, null);
            } else {
                Bitmap textSticker;
                textSticker = viewBitmaps.get(v);
                View textContainer = v.findViewById(R.id.editorTextStickerContainer);
                Log.d("dev_fix_debug", "saveImage: oh ow ih iw" + textSticker.getHeight() + " " + textSticker.getWidth() + " " + textContainer.getHeight() + " " + textContainer.getWidth());
                Log.d("dev_save_debug", "onGlobalLayout: width " + (textContainer.getWidth() * v.getScaleX()) + " height " + textContainer.getHeight() * v.getScaleY());
                Log.d("dev_save_debug", "onGlobalLayout: width " + (v.getWidth() * v.getScaleX()) + " height " + v.getHeight() * v.getScaleX());

                if (textSticker.getHeight() > textContainer.getHeight()) {
                    heightScale = (float) textContainer.getHeight() / (float) textSticker.getHeight();
                } else if (textSticker.getWidth() > textContainer.getWidth()) {
                    heightScale = (float) textContainer.getWidth() / (float) textSticker.getWidth();
                }
                Log.d("dev_save_debug", "saveImage: y " + (float) textContainer.getHeight() / v.getHeight() + " x " + (float) textContainer.getWidth() / v.getWidth());

                heightScale *= v.getScaleX();
                Log.d("save_test", "rootscale " + v.getScaleX() + " imagescale " + textContainer.getScaleX());
                heightScale *= contentScale;

                matrix.setScale(heightScale, heightScale);

                float pivotX = (textSticker.getWidth() * heightScale) / 2;
                float pivotY = (textSticker.getHeight() * heightScale) / 2;

                matrix.postRotate(v.getRotation(), pivotX, pivotY);

                float startPointY = (v.getY() + (v.getHeight() / 2f));
                float startPointX = (v.getX() + (v.getWidth() / 2f)) * contentScale;

                startPointX -= pivotX;

                float dy = (layout.mainEditingPanel.getHeight() - layout.photoEditorViewBackground.getHeight()) * contentScale;
                float dx = (layout.mainEditingPanel.getWidth() - layout.photoEditorViewBackground.getWidth()) * contentScale;
                dx /= 2;

                matrix.postTranslate(startPointX - dx
                        , (startPointY * contentScale) - pivotY - (dy / 2));
                canvas.drawBitmap(textSticker, matrix, null);
            }
        }
        return target;
    }

    /**
     * The top bar height, measured in onViewCreated. updateSheetLayout uses it as the first-phase
     * slide limit.
     */
    private int collapsedHeight = 0;
    /**
     * How far the sheet travels between peek and expanded. updateSheetLayout multiplies it by the
     * slide offset.
     */
    private int expandHeight = 0;

    /**
     * The sheet starts hidden. Once the root has a height, peek is set to 28% and expanded to 75%
     * of it. For example, a 2000 px root gives peek 560, expanded 1500 and expandHeight 940.
     */
    private void setupBottomSheet() {
        bottomSheet = BottomSheetBehavior.from(binding.pickerBottomSheet);
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        layout.editorRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layout.editorRoot.getHeight() > 0) {
                    layout.editorRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                int peekHeight = (int) (layout.editorRoot.getHeight() * 0.28);
                int expandedHeight = (int) (layout.editorRoot.getHeight() * 0.75);

                CoordinatorLayout.LayoutParams bottomSheetlayoutParams = (CoordinatorLayout.LayoutParams) binding.pickerBottomSheet.getLayoutParams();
                bottomSheetlayoutParams.height = expandedHeight;
                binding.pickerBottomSheet.setLayoutParams(bottomSheetlayoutParams);
                bottomSheet.setPeekHeight(peekHeight);
                expandHeight = expandedHeight - peekHeight;
                Log.d("dev_debug", "onGlobalLayout: " + expandHeight);
            }
        });
        bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(@NonNull View sheet, float slideOffset) {
                Log.d("dev_debug", "onSlide: " + slideOffset);

                // A lower offset than last time means the sheet is moving down, so focus is
                // cleared, for example from the picker's search field.
                if (slideOffset - EditorFragment.this.slideOffset < 0) {
                    View currentFocus = requireActivity().getCurrentFocus();
                    if (currentFocus != null) {
                        currentFocus.clearFocus();
                    }
                }
                EditorFragment.this.slideOffset = slideOffset;
                updateSheetLayout(slideOffset);
            }

            @Override
            public void onStateChanged(@NonNull View sheet, int newState) {
                // The picker container intercepts touches only while getState() is STATE_EXPANDED
                // or STATE_DRAGGING.
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED ||
                        bottomSheet.getState() == BottomSheetBehavior.STATE_DRAGGING) {
                    binding.pickerContainer.setInterceptTouch(true);
                } else {
                    binding.pickerContainer.setInterceptTouch(false);
                }
            }
        });
        // A tap released on the overlay, which takes touches only while the sheet is up, hides the
        // sheet. Other touch actions are not consumed.
        layout.animationWrapperOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Kept until onRequestPermissionsResult hands it the outcome for code 23 or 25.
     */
    private void storePickerSelection(PermissionResultListener selection) {
        this.pickerSelection = selection;
    }

    /**
     * Code 23 asks for storage write and 25 for the camera. The result arrives in
     * onRequestPermissionsResult under the same code.
     */
    private void askPermissionForCode(int requestCode) {
        switch (requestCode) {
            case 23:
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        requestCode);
                break;
            case 25:
                requestPermissions(
                        new String[]{android.Manifest.permission.CAMERA},
                        requestCode);
                break;
        }
    }

    /**
     * Launches the single-image picker as its own screen. The first selected path becomes the new
     * imagePath and runs the same segment-and-add chain as the initial load.
     */
    public void pickImageFromGallery() {
        Log.d("picker test", "Here");
        PickerBuilders.companion.createFactory().createSinglePicker()
                .setAdUnitId(adUnitId)
                .withFormat(new ImageFormatClass.DefaultFormat())
                .withSpacing(10.0f)
                .withColumns(3)
                .withAppName("Background Eraser")
                .setShowNativeAd(RemoteConfigHelper.isNativeAdShown())
                .withThemeResId(R.style.AppTheme)
                .launch(requireActivity(), new PickerCallback() {
                    @Override
                    public void OnImagesSelected(@NotNull ArrayList<String> arrayList) {
                        imagePath = arrayList.get(0);
                        viewModel.loadImageFromPath(imagePath);
                    }
                });

    }

    /**
     * The photo search picker goes into the sheet's picker container. A chosen photo is handed to
     * the view model. Tapping search expands the sheet, and leaving search hides the keyboard.
     */
    private void openUnsplashPicker() {
        UnsplashFragment fragment = UnsplashFragment.newInstance();
        getChildFragmentManager().beginTransaction().setReorderingAllowed(true).replace(binding.pickerContainer.getId(), fragment).commit();
        fragment.setUnsplashSelectionListener(new OnPhotoSelectedListener() {
            @Override
            public void onPhotoSelected(@NotNull UnsplashPhotoRepository.POJOUnsplashPhoto pojoUnsplashPhoto) {
                viewModel.setUnsplashPhoto(pojoUnsplashPhoto);
            }

            @Override
            public void onSearchClick(boolean b, @NotNull View view) {
                if (b) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    hideKeyboard(view);
                }
            }
        });
    }

    /**
     * Uses the activity field from the base class to reach the input method service.
     */
    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Above Android 10 only read access is requested; older versions also need write access. On a
     * full grant a picker fragment fills the sheet, and its selected path is added through
     * addBackgroundFromGallery.
     */
    private void requestStoragePermission() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                PickerFragment3 pickerFragment = (PickerFragment3) PickerBuilders.companion.createFactory().createSinglePicker()
                                        .setAdUnitId(adUnitId)
                                        .withFormat(new ImageFormatClass.DefaultFormat())
                                        .withSpacing(10.0f)
                                        .withColumns(3)
                                        .withAppName("Background Eraser")
                                        .setShowNativeAd(RemoteConfigHelper.isNativeAdShown())
                                        .withThemeResId(R.style.AppTheme)
                                        .createFragment(new SelectionCallback() {

                                            @Override
                                            public void onImagesSelected(@NotNull ArrayList<String> arrayList) {
                                                viewModel.addBackgroundFromGallery(arrayList.get(0));
                                            }

                                            @Override
                                            public void onPermissionRequest(int action, @NotNull PermissionResultListener pickerSelection) {
                                                // kept so the picker can be told the result of the permission request
                                                storePickerSelection(pickerSelection);

                                                askPermissionForCode(action);
                                            }
                                        });
                                getChildFragmentManager().beginTransaction().setReorderingAllowed(true).replace(binding.pickerContainer.getId(),
                                        pickerFragment).commit();

                            } else {
                                PermissionUtils.showPermissionDeniedDialog(getActivity(),
                                        "does not have access to Photo Library and Camera. Open Settings and enable access.",
                                        "Background Eraser",
                                        R.style.AlertDialogTheme);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();

        } else {
            Dexter.withActivity(getActivity())
                    .withPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                PickerFragment3 pickerFragment = (PickerFragment3) PickerBuilders.companion.createFactory().createSinglePicker()
                                        .setAdUnitId(adUnitId)
                                        .withFormat(new ImageFormatClass.DefaultFormat())
                                        .withSpacing(10.0f)
                                        .withColumns(3)
                                        .withAppName("Background Eraser")
                                        .setShowNativeAd(RemoteConfigHelper.isNativeAdShown())
                                        .withThemeResId(R.style.AppTheme)
                                        .createFragment(new SelectionCallback() {

                                            @Override
                                            public void onImagesSelected(@NotNull ArrayList<String> arrayList) {
                                                viewModel.addBackgroundFromGallery(arrayList.get(0));
                                            }

                                            @Override
                                            public void onPermissionRequest(int action, @NotNull PermissionResultListener pickerSelection) {
                                                // kept so the picker can be told the result of the permission request
                                                storePickerSelection(pickerSelection);

                                                askPermissionForCode(action);
                                            }
                                        });
                                getChildFragmentManager().beginTransaction().setReorderingAllowed(true).replace(binding.pickerContainer.getId(),
                                        pickerFragment).commit();

                            } else {
                                PermissionUtils.showPermissionDeniedDialog(getActivity(),
                                        "does not have access to Photo Library and Camera. Open Settings and enable access.",
                                        "Background Eraser",
                                        R.style.AlertDialogTheme);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                       PermissionToken token) {
                            token.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();
        }
    }

    /**
     * Reuses a dialog that is already showing and only changes its message, so saving replaces the
     * processing text rather than stacking a second dialog.
     */
    private void showSavingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProcessingDialog(getContext(), "Saving...");
        }
        Log.d("dialog test", "starts");
        progressDialog.setMessage("Saving...");
        progressDialog.show();
    }

    /**
     * A new dialog is created and shown only when none exists. If one is already showing, it is
     * left as it is, whatever its message.
     */
    private void showProcessingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProcessingDialog(getContext(), "Processing...");
            progressDialog.setMessage("Processing...");
            progressDialog.show();
        }
        Log.d("dialog test", "starts");

    }

    /**
     * Dismisses and forgets the dialog, so either show method can create a new one next time.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
            Log.d("dialog test", "ends");
        }
    }

    /**
     * Sorts ascending by value into a LinkedHashMap that keeps that order. Collections.sort is
     * stable, so equal values keep their hash iteration order. For example, {a:3, b:1, c:2}
     * becomes b, c, a.
     */
    private HashMap<View, Integer> sortByValue(HashMap<View, Integer> hm) {
        // Create a list from elements of HashMap
        List<Map.Entry<View, Integer>> list = new LinkedList<Map.Entry<View, Integer>>(hm.entrySet());

        // Sort the entries by value
        Collections.sort(list, new Comparator<Map.Entry<View, Integer>>() {
            @Override
            public int compare(Map.Entry<View, Integer> d1, Map.Entry<View, Integer> d2) {
                return d1.getValue().compareTo(d2.getValue());
            }
        });
        // put data from sorted list to hashmap
        HashMap<View, Integer> temp = new LinkedHashMap<View, Integer>();
        for (Map.Entry<View, Integer> aa : list) {
            temp.put(aa.getKey(), aa.getValue());
        }
        return temp;
    }

    /**
     * Renders the selected sticker with its filter so the result can be stored as a sticker.
     * Missing parameters are created first. With no base render nothing is rendered, and isSaving
     * stays set until the next bitmap reaches displayFilteredBitmap.
     */
    private void saveSticker() {
        isSaving = true;
        View v = editor.getSelectedView();
        Bitmap background = viewBitmaps.get(v);
        ImageAdjustments adj = viewModel.getViewParams(v);
        ArrayList<ViewBitmapPair> source = new ArrayList<>();

        if (adj == null) {
            viewModel.setViewBitmap(v, null);
            adj = viewModel.getViewParams(v);
        }

        if (background != null) {
            Bitmap oldRender = background.copy(background.getConfig(), false);
            source.add(new ViewBitmapPair(v, oldRender));
        }
        if (!source.isEmpty()) {
            viewModel.renderViews(getContext(), source, adj.bitmap);
        }
    }

    /**
     * A null result is only logged. isSaving is cleared either way, so later results are drawn on
     * screen again.
     */
    private void onStickerSaved(Bitmap result) {

        if (result != null) {

            viewModel.saveStickerBitmap(result);

        } else {
            Log.d("dev_sticker_debug", "startSavingSticker: failed " + editor.getSelectedView().getTag());
        }

        isSaving = false;
    }

    /**
     * While a sticker save is pending, the bitmap goes to onStickerSaved instead. Otherwise an
     * untagged view is the background, an image view gets a new image, and a text view gets the
     * bitmap as its background. Only the first two are stored in filteredBitmaps.
     */
    private void displayFilteredBitmap(View view, Bitmap bitmap) {
        if (isSaving) {
            onStickerSaved(bitmap);
            return;
        }
        if (view.getTag() == null) {
            Log.d("filter test", "null tag");
            layout.photoEditorViewBackground.setImageBitmap(bitmap);
            filteredBitmaps.put(view, bitmap);
        } else if (view.getTag() == "image") {
            Log.d("filter test", "image");
            ((ImageView) view.findViewById(R.id.editorStickerContainer)).setImageBitmap(bitmap);
            filteredBitmaps.put(view, bitmap);
        } else if (view.getTag() == "text") {
            ((TextView) view.findViewById(R.id.editorStickerContainer))
                    .setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }
}
