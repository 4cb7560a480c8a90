/*
 * Shows a progress dialog with no title whose text is the message field, and which back presses
 * and outside touches cannot close.
 */
package app.ui3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyvolix.belbenor.R;

public class ProcessingDialog extends Dialog {
    /**
     * Read once in onCreate to fill the loading text.
     */
    public String message;

    public ProcessingDialog(@NonNull Context context) {
        super(context);
    }

    public ProcessingDialog(@NonNull Context context, String message) {
        super(context);
        Log.d("dialog test","here");
        this.message = message;
    }

    /**
     * Setting this after the dialog has first been shown does not change the displayed text, since
     * onCreate has already run.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; requesting a window feature after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_custom_processing_dialog);
        TextView myText = findViewById(R.id.loading_message);
        myText.setText(message);
        Log.d("dialog test","on create");


        // The caller must dismiss the dialog itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

    }
}
