/*
 * Runs the text tool as a no-title dialog fragment whose text, colour, typeface and alignment live
 * in fields. newInstance sets these fields before the fragment is shown, and onCreateView copies
 * them into the edit field and wires the colour picker, font picker and alignment button to update
 * both the fields and the preview. On done, the same fields and the typed text are rendered to a
 * bitmap and sent through the callback together with the text size. Because the callback is read
 * only at that moment, it can be set any time after newInstance returns.
 */
package app.ui3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cyvolix.belbenor.R;

import app.ui.binding.AddTextDialogBinding;

/**
 * The text tool: a full-screen dialog where the text is typed and its colour, font and alignment
 * chosen. Done hands them back through the TextCallback; cancel closes it and hands back nothing.
 */
public class TextEditorDialog extends DialogFragment {

    public static final String TAG = "TextEditorDialog";

    /**
     * These three arrays run in parallel by index: 0 is centre, 1 is left and 2 is right. Index 0
     * is also the fallback when the incoming alignment is unknown.
     */
    private static final String[] ALIGNMENTS = {"center_align", "left_align", "right_align"};
    private static final int[] ALIGNMENT_LABELS = {R.string.text_align_center, R.string.text_align_left, R.string.text_align_right};
    private static final int[] ALIGNMENT_GRAVITIES = {Gravity.CENTER, Gravity.START | Gravity.CENTER_VERTICAL, Gravity.END | Gravity.CENTER_VERTICAL};

    /**
     * These fields hold the live choices: the pickers and the alignment button write them, and
     * onDone and renderText read them.
     */
    private String text;
    private int color;
    private Typeface typeface;
    private String align;
    private TextCallback textCallback;
    private AddTextDialogBinding binding;

    public interface TextCallback {
        void onTextResult(String text, int color, Typeface typeface, String align, int layer, Bitmap backgroundTextBitmap, float textSize);
    }

    /**
     * Creates the dialog and shows it over the activity, starting from the given text and style.
     */
    public static TextEditorDialog newInstance(AppCompatActivity activity, String text, int color, Typeface typeface, String align) {
        // The fields are set directly because show only schedules the transaction, so onCreateView
        // runs later and already sees them.
        TextEditorDialog dialog = new TextEditorDialog();
        dialog.text = text;
        dialog.color = color;
        dialog.typeface = typeface;
        dialog.align = align;
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, which is why it sits in onCreate
        // and not in onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.TextEditorDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = AddTextDialogBinding.inflate(inflater, container, false);
        binding.editText.setText(text);
        binding.editText.setTextColor(color);
        // new text starts in the field's own font
        if (typeface != null) {
            binding.editText.setTypeface(typeface);
        } else {
            // Storing the field's own font means the font picker's selection and the final render
            // use the same typeface as the preview.
            typeface = binding.editText.getTypeface();
        }
        // An unknown or null alignment gives -1, which the max turns into 0 (centre).
        showAlignment(Math.max(0, indexOfAlignment(align)));

        ColorPickerAdapter colorAdapter = new ColorPickerAdapter(requireContext());
        colorAdapter.setSelectedColor(color);
        // Each colour choice updates both the stored colour and the live preview, so the render
        // always matches what the user sees.
        colorAdapter.setListener((colorCode, view) -> {
            color = colorCode;
            binding.editText.setTextColor(colorCode);
        });
        binding.colorPickerRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.colorPickerRecyclerView.setAdapter(colorAdapter);

        FontPickerAdapter fontAdapter = new FontPickerAdapter(requireContext());
        fontAdapter.setSelectedTypeface(typeface);
        fontAdapter.setListener((tf, view) -> {
            typeface = tf;
            binding.editText.setTypeface(tf);
        });
        binding.fontPickerRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.fontPickerRecyclerView.setAdapter(fontAdapter);

        binding.selectFonts.setOnClickListener(v -> showPicker(true));
        binding.selectColors.setOnClickListener(v -> showPicker(false));
        // The button cycles centre, left, right and back: from right, index 2 + 1 = 3, and 3 % 3 =
        // 0. align here is always one of the three values, since showAlignment is the only code
        // that sets it.
        binding.textAlignment.setOnClickListener(v -> showAlignment((indexOfAlignment(align) + 1) % ALIGNMENTS.length));
        binding.cancelEditText.setOnClickListener(v -> dismiss());
        binding.doneTextView.setOnClickListener(v -> onDone());
        binding.editText.requestFocus();
        return binding.getRoot();
    }

    /**
     * Only one picker panel is visible at a time, and its tab label turns white while the other
     * turns grey.
     */
    private void showPicker(boolean fonts) {
        binding.fontPickerRecyclerView.setVisibility(fonts ? View.VISIBLE : View.GONE);
        binding.colorPickerRelativeLayout.setVisibility(fonts ? View.GONE : View.VISIBLE);
        binding.selectFonts.setTextColor(fonts ? Color.WHITE : 0xFF9E9E9E);
        binding.selectColors.setTextColor(fonts ? 0xFF9E9E9E : Color.WHITE);
    }

    /**
     * A null align matches nothing, because equals is called on the array's non-null strings, so
     * the method returns -1.
     */
    private static int indexOfAlignment(String align) {
        for (int i = 0; i < ALIGNMENTS.length; i++) {
            if (ALIGNMENTS[i].equals(align)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sets the field, the gravity and the button's label from one index, which keeps the three in
     * step.
     */
    private void showAlignment(int index) {
        align = ALIGNMENTS[index];
        binding.editText.setGravity(ALIGNMENT_GRAVITIES[index]);
        ((TextView) binding.textAlignment.findViewById(R.id.text_alignment_label)).setText(ALIGNMENT_LABELS[index]);
    }

    /**
     * Hands back the text with a render of it in the chosen colour, font and alignment, which the
     * editor keeps as the layer's bitmap for saving.
     */
    private void onDone() {
        String result = binding.editText.getText().toString();
        // Converts pixels to scaled pixels; for example, 48 px at a scaledDensity of 2.0 gives 24.
        float textSize = binding.editText.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
        if (textCallback != null) {
            // layer 0: the text has no background layer, the layout offers none
            textCallback.onTextResult(result, color, typeface, align, 0, renderText(result), textSize);
        }
        dismiss();
    }

    private Bitmap renderText(String result) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTypeface(typeface);
        paint.setTextSize(binding.editText.getTextSize());
        // The width is that of the widest line. The floor of 1 keeps createBitmap from receiving a
        // zero size when the text is empty.
        int width = Math.max(1, (int) Math.ceil(StaticLayout.getDesiredWidth(result, paint)));
        // Left maps to ALIGN_NORMAL and right to ALIGN_OPPOSITE; any other value, including
        // centre, falls through to ALIGN_CENTER.
        Layout.Alignment alignment = align.equals("left_align") ? Layout.Alignment.ALIGN_NORMAL
                : align.equals("right_align") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER;
        // A spacing multiplier of 1, no extra spacing and no font padding make the bitmap exactly
        // as tall as the laid-out lines.
        StaticLayout layout = new StaticLayout(result, paint, width, alignment, 1f, 0f, false);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding drops the view tree, which the fragment may outlive.
        binding = null;
    }
}
