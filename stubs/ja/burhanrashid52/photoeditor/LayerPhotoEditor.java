/*
 * Stand-in for the app's changed copy of the PhotoEditor library (not served; the served 3.0.2
 * has none of these calls): image and text layers on a PhotoEditorView, each a view of its own
 * that a tap selects and a drag moves, with the calls the editor's undo and redo make.
 */
package ja.burhanrashid52.photoeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvolix.belbenor.R;

import java.util.HashMap;
import java.util.HashSet;

public class LayerPhotoEditor {

    private final Context context;
    private final PhotoEditorView parentView;
    /** The order in which the layers were added. */
    public HashMap<View, Integer> addOrder = new HashMap<>();
    private final HashMap<View, Integer> touchOrder = new HashMap<>();
    private int counter = 0;
    private View selectedView;
    private boolean locked = false;
    private OnLayerEditorListener listener;

    private LayerPhotoEditor(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        parentView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                selectView(null);
            }
            return !locked;
        });
    }

    public void setOnPhotoEditorListener(OnLayerEditorListener listener) {
        this.listener = listener;
    }

    public void addImage(Bitmap bitmap, int width, int height, HashSet<View> views, HashMap<View, Bitmap> viewBitmaps) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo_editor_image, parentView, false);
        ((ImageView) view.findViewById(R.id.editorStickerContainer)).setImageBitmap(bitmap);
        view.setTag("image");
        viewBitmaps.put(view, bitmap);
        addLayer(view, new RelativeLayout.LayoutParams(width, height), views);
        if (listener != null) {
            listener.onAddViewListener(ViewType.IMAGE, views.size());
            listener.onViewAdded(view, false, 0);
        }
    }

    public void addText(String text, TextStyleBuilder style, String align, HashSet<View> views, HashMap<View, Bitmap> viewBitmaps, int layer, Bitmap background) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_photo_editor_text, parentView, false);
        view.setTag("text");
        applyText(view, text, style, align, viewBitmaps, background);
        addLayer(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT), views);
        if (listener != null) {
            listener.onAddViewListener(ViewType.TEXT, views.size());
            listener.onViewAdded(view, false, 0);
        }
    }

    public void editText(View view, String text, TextStyleBuilder style, String align, HashMap<View, Bitmap> viewBitmaps, Bitmap background) {
        applyText(view, text, style, align, viewBitmaps, background);
    }

    private void applyText(View view, String text, TextStyleBuilder style, String align, HashMap<View, Bitmap> viewBitmaps, Bitmap background) {
        TextView textView = view.findViewById(R.id.editorStickerContainer);
        textView.setText(text);
        if (style != null) {
            style.applyStyle(textView);
        }
        ((TextView) view.findViewById(R.id.align_tag_container)).setText(align);
        // The text's render, which the editor draws when it saves; the view shows the text itself.
        if (background != null) {
            viewBitmaps.put(view, background);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addLayer(View view, RelativeLayout.LayoutParams params, HashSet<View> views) {
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Layers only move by a one-finger drag here, while PhotoEditor's touch listener also
        // scales and rotates them with two fingers.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (locked) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        selectView(v);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                        v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                }
                return true;
            }
        });
        view.setOnLongClickListener(v -> {
            if ("text".equals(v.getTag()) && listener != null) {
                TextView textView = v.findViewById(R.id.editorStickerContainer);
                listener.onEditTextChangeListener(v, textView.getText().toString(), textView.getCurrentTextColor());
            }
            return true;
        });
        parentView.addView(view, params);
        views.add(view);
        addOrder.put(view, counter);
        touchOrder.put(view, counter++);
        selectView(view);
    }

    private void selectView(View view) {
        if (selectedView != null) {
            selectedView.findViewById(R.id.frmBorder).setTag(false);
            selectedView.findViewById(R.id.frmBorder).setBackground(null);
        }
        selectedView = view;
        if (view == null) {
            if (listener != null) {
                listener.onViewDeselected();
            }
            return;
        }
        touchOrder.put(view, counter++);
        view.bringToFront();
        FrameLayout border = view.findViewById(R.id.frmBorder);
        border.setTag(true);
        border.setBackgroundResource(R.drawable.layer_selected_border);
        if (listener != null) {
            listener.onViewSelected(view);
        }
    }

    /** The selected layer, or null. */
    public View getSelectedView() {
        return selectedView != null && selectedView.getParent() == parentView ? selectedView : null;
    }

    /** A copy of the selected image layer, at its place and size, to animate in an overlay. */
    public View getViewToAnimate() {
        View view = getSelectedView();
        ImageView copy = new ImageView(context);
        copy.setImageDrawable(((ImageView) view.findViewById(R.id.editorStickerContainer)).getDrawable());
        copy.setLayoutParams(new FrameLayout.LayoutParams(view.getWidth(), view.getHeight()));
        copy.setX(view.getX());
        copy.setY(view.getY());
        copy.setRotation(view.getRotation());
        return copy;
    }

    /** Each layer's place in the stack: the last touched is the highest. */
    public HashMap<View, Integer> getViewOrder() {
        return touchOrder;
    }

    public void lockViews() {
        locked = true;
    }

    public void unlockViews() {
        locked = false;
    }

    /** Takes a layer off the panel, as an undo or redo step that records the inverse on step. */
    public void removeView(View view, HashSet<View> views, int step) {
        if (view == selectedView) {
            selectView(null);
        }
        parentView.removeView(view);
        views.remove(view);
        if (listener != null) {
            listener.onRemoveViewListener("text".equals(view.getTag()) ? ViewType.TEXT : ViewType.IMAGE, views.size());
            listener.onViewRemoved(view, true, step);
        }
    }

    /** Puts a removed layer back, as an undo or redo step that records the inverse on step. */
    public void restoreView(View view, HashSet<View> views, int step) {
        parentView.addView(view);
        views.add(view);
        touchOrder.put(view, counter++);
        if (listener != null) {
            listener.onAddViewListener("text".equals(view.getTag()) ? ViewType.TEXT : ViewType.IMAGE, views.size());
            listener.onViewAdded(view, true, step);
        }
    }

    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;
        private final HashSet<View> views;
        /**
         * Stored but never read here, so text never scales by pinch, while PhotoEditor scales text
         * with a pinch when this is true.
         */
        private boolean pinchTextScalable = true;

        public Builder(Context context, PhotoEditorView parentView, HashSet<View> views) {
            this.context = context;
            this.parentView = parentView;
            this.views = views;
        }

        public Builder setPinchTextScalable(boolean pinchTextScalable) {
            this.pinchTextScalable = pinchTextScalable;
            return this;
        }

        public LayerPhotoEditor build() {
            return new LayerPhotoEditor(this);
        }
    }
}
