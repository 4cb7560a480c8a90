package app.ui3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.activities.LandingPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.download.FontManager;

@RunWith(RobolectricTestRunner.class)
public class TextEditorDialogTest {

    private AppCompatActivity activity;
    private final List<Object[]> results = new ArrayList<>();

    @Before
    public void setUp() {
        // the landing page loads the bundled fonts that the font picker lists
        activity = Robolectric.buildActivity(LandingPageActivity.class).setup().get();
    }

    private TextEditorDialog open(String text) {
        TextEditorDialog dialog = TextEditorDialog.newInstance(activity, text, 0xFFFFFFFF, null, "center_align");
        dialog.setTextCallback((t, color, tf, align, layer, bitmap, size) -> results.add(new Object[]{t, color, tf, align, bitmap}));
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private void clickRow(TextEditorDialog dialog, int recyclerId, int position) {
        RecyclerView recycler = dialog.requireView().findViewById(recyclerId);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 2000, 200);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void doneHandsBackTextColourFontAndAlignment() {
        TextEditorDialog dialog = open("");
        ((EditText) dialog.requireView().findViewById(R.id.add_text_edit_text)).setText("Hello");
        dialog.requireView().findViewById(R.id.select_colors).performClick();
        clickRow(dialog, R.id.add_text_color_picker_recycler_view, 6);
        clickRow(dialog, R.id.add_text_font_picker_recycler_view, 1);
        dialog.requireView().findViewById(R.id.text_alignment).performClick();
        dialog.requireView().findViewById(R.id.text_alignment).performClick();
        dialog.requireView().findViewById(R.id.add_text_done_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, results.size());
        Object[] result = results.get(0);
        assertEquals("Hello", result[0]);
        assertEquals(activity.getColor(R.color.red_color_picker), result[1]);
        Typeface font = FontManager.getInstance().getFontEntries().get(1).getTypeface();
        assertSame(font, result[2]);
        assertEquals("right_align", result[3]);
        assertTrue(((Bitmap) result[4]).getWidth() > 1);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(TextEditorDialog.TAG));
    }
}
