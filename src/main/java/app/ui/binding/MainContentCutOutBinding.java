/*
 * Binds the main_content_cut_out layout: bind takes its ConstraintLayout root, resolves each
 * required child by id into a typed final field, and returns the binding only when all of them are
 * found. The inflate overloads inflate that layout and pass the root to bind, so every instance
 * they return has passed the same checks. bind stores the root twice, as rootLayout and
 * editorRoot, so for its results both fields point at one view. Lookups run in a fixed order, and
 * the first missing id ends bind with an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.TouchEventControllerView;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

/**
 * The fields are final and set only by the constructor. bind is the one place that checks they are
 * non-null before construction.
 */
public final class MainContentCutOutBinding implements ViewBinding {
    /**
     * When built by bind, this is the same object as editorRoot; getRoot returns this one.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Typed as the app's TouchEventControllerView, so the view under animation_wrapper_overlay
     * must be that class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TouchEventControllerView animationWrapperOverlay;

    /**
     * Guideline is a ConstraintLayout helper that subclasses View, so findViewById finds it like
     * any widget. Like the other two Guideline fields, it is required, and its absence stops bind.
     */
    @NonNull
    public final Guideline bottomBarGuideline;

    @NonNull
    public final ImageView bottomLayer;

    @NonNull
    public final ConstraintLayout editingViewWrapper;

    @NonNull
    public final ImageView ivAddBtn;

    @NonNull
    public final ImageView ivBackBtn;

    @NonNull
    public final ImageView ivBackgroundBtn;

    @NonNull
    public final ImageView ivEditBtn;

    @NonNull
    public final ImageView ivFiltersBtn;

    @NonNull
    public final ImageView ivRedoBtn;

    @NonNull
    public final ImageView ivSaveBtn;

    @NonNull
    public final ImageView ivStickersBtn;

    @NonNull
    public final ImageView ivTextBtn;

    @NonNull
    public final ImageView ivUndoBtn;

    @NonNull
    public final ImageView leftLayer;

    /**
     * The ja.burhanrashid52.photoeditor PhotoEditorView; the layout must declare that class, or a
     * subclass, under main_editing_panel.
     */
    @NonNull
    public final PhotoEditorView mainEditingPanel;

    /**
     * Never looked up by id. bind fills it with the root view itself, so for any binding bind
     * returns, editorRoot and rootLayout are the same object.
     */
    @NonNull
    public final ConstraintLayout editorRoot;

    @NonNull
    public final ImageView photoEditorViewBackground;

    @NonNull
    public final ImageView rightLayer;

    /**
     * toolBarWrapper is a ConstraintLayout while toolViewWrapper below is a FrameLayout. Changing
     * either view's class in the layout means changing its declared type here and in bind.
     */
    @NonNull
    public final ConstraintLayout toolBarWrapper;

    @NonNull
    public final FrameLayout toolViewWrapper;

    @NonNull
    public final Guideline toolsWrapperGuideline;

    @NonNull
    public final Guideline topBarGuideline;

    @NonNull
    public final ConstraintLayout topBarWrapper;

    @NonNull
    public final ImageView topLayer;

    @NonNull
    public final ImageView transparentBackground;

    /**
     * Parameter order must match the call in bind exactly. Many neighbours are ImageViews, so a
     * swapped pair compiles and binds the wrong buttons. The first parameter and editorRoot are
     * separate parameters that bind passes the same view to. A direct caller may pass two
     * different views, and then getRoot and editorRoot would differ.
     */
    public MainContentCutOutBinding(@NonNull ConstraintLayout constraintLayout,
                                    @NonNull TouchEventControllerView animationWrapperOverlay,
                                    @NonNull Guideline bottomBarGuideline, @NonNull ImageView bottomLayer,
                                    @NonNull ConstraintLayout editingViewWrapper, @NonNull ImageView ivAddBtn,
                                    @NonNull ImageView ivBackBtn, @NonNull ImageView ivBackgroundBtn,
                                    @NonNull ImageView ivEditBtn, @NonNull ImageView ivFiltersBtn,
                                    @NonNull ImageView ivRedoBtn, @NonNull ImageView ivSaveBtn,
                                    @NonNull ImageView ivStickersBtn, @NonNull ImageView ivTextBtn,
                                    @NonNull ImageView ivUndoBtn, @NonNull ImageView leftLayer,
                                    @NonNull PhotoEditorView mainEditingPanel,
                                    @NonNull ConstraintLayout editorRoot,
                                    @NonNull ImageView photoEditorViewBackground,
                                    @NonNull ImageView rightLayer, @NonNull ConstraintLayout toolBarWrapper,
                                    @NonNull FrameLayout toolViewWrapper,
                                    @NonNull Guideline toolsWrapperGuideline,
                                    @NonNull Guideline topBarGuideline,
                                    @NonNull ConstraintLayout topBarWrapper, @NonNull ImageView topLayer,
                                    @NonNull ImageView transparentBackground) {
        // The first parameter goes to rootLayout; editorRoot is assigned separately further down
        // from its own parameter.
        this.rootLayout = constraintLayout;
        this.animationWrapperOverlay = animationWrapperOverlay;
        this.bottomBarGuideline = bottomBarGuideline;
        this.bottomLayer = bottomLayer;
        this.editingViewWrapper = editingViewWrapper;
        this.ivAddBtn = ivAddBtn;
        this.ivBackBtn = ivBackBtn;
        this.ivBackgroundBtn = ivBackgroundBtn;
        this.ivEditBtn = ivEditBtn;
        this.ivFiltersBtn = ivFiltersBtn;
        this.ivRedoBtn = ivRedoBtn;
        this.ivSaveBtn = ivSaveBtn;
        this.ivStickersBtn = ivStickersBtn;
        this.ivTextBtn = ivTextBtn;
        this.ivUndoBtn = ivUndoBtn;
        this.leftLayer = leftLayer;
        this.mainEditingPanel = mainEditingPanel;
        this.editorRoot = editorRoot;
        this.photoEditorViewBackground = photoEditorViewBackground;
        this.rightLayer = rightLayer;
        this.toolBarWrapper = toolBarWrapper;
        this.toolViewWrapper = toolViewWrapper;
        this.toolsWrapperGuideline = toolsWrapperGuideline;
        this.topBarGuideline = topBarGuideline;
        this.topBarWrapper = topBarWrapper;
        this.topLayer = topLayer;
        this.transparentBackground = transparentBackground;
    }

    @NonNull
    public static MainContentCutOutBinding bind(@NonNull View view) {
        // id always holds the view id being looked up, so a failed lookup can be reported.
        int id = R.id.animation_wrapper_overlay;
        // Unlike the variable id, this lookup repeats the R.id constant. The two must be changed
        // together, or a failure would report an id other than the one searched.
        TouchEventControllerView animationWrapperOverlay =
                view.findViewById(R.id.animation_wrapper_overlay);
        if (animationWrapperOverlay != null) {
            id = R.id.bottom_bar_guideline;
            Guideline bottomBarGuideline =
                    view.findViewById(R.id.bottom_bar_guideline);
            if (bottomBarGuideline != null) {
                id = R.id.bottom_layer;
                // Each step follows the same pattern: set id, look up by the same constant, and go
                // deeper only on a non-null result. A null falls through every closing brace to
                // the throw.
                ImageView bottomLayer = view.findViewById(R.id.bottom_layer);
                if (bottomLayer != null) {
                    id = R.id.editing_view_wrapper;
                    ConstraintLayout editingViewWrapper =
                            view.findViewById(R.id.editing_view_wrapper);
                    // editingViewWrapper is a ConstraintLayout inside the root ConstraintLayout;
                    // it is looked up like any child, and only the root itself is taken directly
                    // from the view passed in.
                    if (editingViewWrapper != null) {
                        id = R.id.iv_add_btn;
                        ImageView ivAddBtn = view.findViewById(R.id.iv_add_btn);
                        if (ivAddBtn != null) {
                            id = R.id.iv_back_btn;
                            ImageView ivBackBtn = view.findViewById(R.id.iv_back_btn);
                            if (ivBackBtn != null) {
                                id = R.id.iv_background_btn;
                                ImageView ivBackgroundBtn =
                                        view.findViewById(R.id.iv_background_btn);
                                if (ivBackgroundBtn != null) {
                                    id = R.id.iv_edit_btn;
                                    ImageView ivEditBtn =
                                            view.findViewById(R.id.iv_edit_btn);
                                    if (ivEditBtn != null) {
                                        id = R.id.iv_filters_btn;
                                        ImageView ivFiltersBtn =
                                                view.findViewById(R.id.iv_filters_btn);
                                        if (ivFiltersBtn != null) {
                                            id = R.id.iv_redo_btn;
                                            ImageView ivRedoBtn =
                                                    view.findViewById(R.id.iv_redo_btn);
                                            if (ivRedoBtn != null) {
                                                id = R.id.iv_save_btn;
                                                ImageView ivSaveBtn =
                                                        view.findViewById(R.id.iv_save_btn);
                                                if (ivSaveBtn != null) {
                                                    id = R.id.iv_stickers_btn;
                                                    ImageView ivStickersBtn =
                                                            view.findViewById(R.id.iv_stickers_btn);
                                                    if (ivStickersBtn != null) {
                                                        id = R.id.iv_text_btn;
                                                        ImageView ivTextBtn =
                                                                view.findViewById(R.id.iv_text_btn);
                                                        if (ivTextBtn != null) {
                                                            id = R.id.iv_undo_btn;
                                                            ImageView ivUndoBtn =
                                                                    view.findViewById(R.id.iv_undo_btn);
                                                            // ivUndoBtn and ivRedoBtn are plain ImageViews.
                                                            // Nothing in this class attaches behaviour to them;
                                                            // callers do that through these fields.
                                                            if (ivUndoBtn != null) {
                                                                id = R.id.left_layer;
                                                                ImageView leftLayer =
                                                                        view.findViewById(R.id.left_layer);
                                                                if (leftLayer != null) {
                                                                    id = R.id.main_editing_panel;
                                                                    PhotoEditorView mainEditingPanel =
                                                                            view.findViewById(R.id.main_editing_panel);
                                                                    // Reaching this point means the first sixteen
                                                                    // lookups, from animationWrapperOverlay through
                                                                    // mainEditingPanel, have all succeeded.
                                                                    if (mainEditingPanel != null) {
                                                                        // The root is cast here, between lookups. A root
                                                                        // that is not a ConstraintLayout throws
                                                                        // ClassCastException only if all sixteen earlier
                                                                        // children exist; any missing earlier child is
                                                                        // reported first instead.
                                                                        ConstraintLayout editorRoot = (ConstraintLayout) view;
                                                                        // A ClassCastException on the cast above leaves this
                                                                        // method before this assignment. id still holds
                                                                        // main_editing_panel then but is never reported,
                                                                        // because the throw below is not reached.
                                                                        id = R.id.photo_editor_view_background;
                                                                        ImageView photoEditorViewBackground =
                                                                                view.findViewById(R.id.photo_editor_view_background);
                                                                        if (photoEditorViewBackground != null) {
                                                                            id = R.id.right_layer;
                                                                            ImageView rightLayer =
                                                                                    view.findViewById(R.id.right_layer);
                                                                            if (rightLayer != null) {
                                                                                id = R.id.tool_bar_wrapper;
                                                                                ConstraintLayout toolBarWrapper =
                                                                                        view.findViewById(R.id.tool_bar_wrapper);
                                                                                if (toolBarWrapper != null) {
                                                                                    id = R.id.tool_view_wrapper;
                                                                                    FrameLayout toolViewWrapper =
                                                                                            view.findViewById(R.id.tool_view_wrapper);
                                                                                    if (toolViewWrapper != null) {
                                                                                        id = R.id.tools_wrapper_guideline;
                                                                                        // Both remaining Guidelines are required, like
                                                                                        // bottomBarGuideline; a layout without them fails
                                                                                        // here even when every visible view is present.
                                                                                        Guideline toolsWrapperGuideline =
                                                                                                view.findViewById(R.id.tools_wrapper_guideline);
                                                                                        if (toolsWrapperGuideline != null) {
                                                                                            id = R.id.top_bar_guideline;
                                                                                            Guideline topBarGuideline =
                                                                                                    view.findViewById(R.id.top_bar_guideline);
                                                                                            if (topBarGuideline != null) {
                                                                                                id = R.id.top_bar_wrapper;
                                                                                                ConstraintLayout topBarWrapper =
                                                                                                        view.findViewById(R.id.top_bar_wrapper);
                                                                                                if (topBarWrapper != null) {
                                                                                                    id = R.id.top_layer;
                                                                                                    ImageView topLayer =
                                                                                                            view.findViewById(R.id.top_layer);
                                                                                                    if (topLayer != null) {
                                                                                                        id = R.id.transparent_background;
                                                                                                        ImageView transparentBackground =
                                                                                                                view.findViewById(R.id.transparent_background);
                                                                                                        // Worked case: if only transparent_background is
                                                                                                        // absent, all twenty-four earlier lookups succeed,
                                                                                                        // id ends as R.id.transparent_background, and the
                                                                                                        // exception names that id. If ivSaveBtn is also
                                                                                                        // absent, ivSaveBtn is named instead, because it is
                                                                                                        // checked earlier.
                                                                                                        if (transparentBackground != null) {
                                                                                                            // editorRoot appears twice in this call, as the
                                                                                                            // first argument and right after mainEditingPanel,
                                                                                                            // which is how both root fields end up holding one
                                                                                                            // view.
                                                                                                            return new MainContentCutOutBinding(
                                                                                                                    editorRoot,
                                                                                                                    animationWrapperOverlay,
                                                                                                                    bottomBarGuideline,
                                                                                                                    bottomLayer,
                                                                                                                    editingViewWrapper,
                                                                                                                    ivAddBtn,
                                                                                                                    ivBackBtn,
                                                                                                                    ivBackgroundBtn,
                                                                                                                    ivEditBtn,
                                                                                                                    ivFiltersBtn,
                                                                                                                    ivRedoBtn,
                                                                                                                    ivSaveBtn,
                                                                                                                    ivStickersBtn,
                                                                                                                    ivTextBtn,
                                                                                                                    ivUndoBtn,
                                                                                                                    leftLayer,
                                                                                                                    mainEditingPanel,
                                                                                                                    editorRoot,
                                                                                                                    photoEditorViewBackground,
                                                                                                                    rightLayer,
                                                                                                                    toolBarWrapper,
                                                                                                                    toolViewWrapper,
                                                                                                                    toolsWrapperGuideline,
                                                                                                                    topBarGuideline,
                                                                                                                    topBarWrapper,
                                                                                                                    topLayer,
                                                                                                                    transparentBackground);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package-qualified entry name rather than the integer, so the
        // log shows which layout id was missing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static MainContentCutOutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With no parent, the root's layout_ attributes are not turned into layout params and the
        // root is left unattached.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static MainContentCutOutBinding inflate(@NonNull LayoutInflater layoutInflater,
                                                   @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated with attachToRoot false, so the result is the layout's own root, never
        // the parent, which is what bind's cast to ConstraintLayout expects.
        View root = layoutInflater.inflate(R.layout.main_content_cut_out, viewGroup, false);
        // A null viewGroup with attachToParent true throws NullPointerException at addView.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // The view is added before bind checks it, so a missing id is reported after the root is
        // already in the parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout at the top of the inflated tree, the same view held in
        // editorRoot.
        return this.rootLayout;
    }
}
