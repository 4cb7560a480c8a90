/*
 * Asks the user whether to discard the current project; Yes closes the dialog and finishes the
 * given activity, No only closes the dialog.
 */
package app.download;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.cyvolix.belbenor.R;

public class DiscardDialog {
    public static void showDiscardDialog(Activity context){
        // The wrapper applies the R.style.AlertDialog theme to the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog));
        builder.setMessage("Do you want to discard this project ?");
        builder.setPositiveButton("Yes", (dialog, id) -> {
            dialog.dismiss();
            context.finish();
        });
        builder.setNegativeButton("No", (dialog, id) -> dialog.dismiss());
        builder.create().show();
    }
}
