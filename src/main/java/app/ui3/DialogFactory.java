/*
 * Builds the app's two stock alert dialogs, a discard confirmation and a download error notice,
 * themed with R.style.AlertDialog, and routes their button clicks to a DialogActionListener.
 */
package app.ui3;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.cyvolix.belbenor.R;

public class DialogFactory {

    public Dialog createDialog(Context context, DialogType type, DialogActionListener listener) {
        Dialog dialog;
        // A null type yields a null dialog, as does any type without a branch below.
        if (type == null) return null;
        if (type == DialogType.DISCARD) {
            // No title; the Cancel button calls onCancelClick, the Discard button calls
            // onDiscardClick, and there is no neutral button.
            dialog = createAlert(null, "Do you want to discard this project?", "Cancel", "Discard", null, listener, context);
        } else if (type == DialogType.DOWNLOAD_ERROR) {
            // Only the neutral "ok" button is shown, so clicks reach onNeutralClick.
            dialog = createAlert("Error Downloading", "download was not successful.May be you have no or slow internet connection.Please check your internet connection and try again.", null, null, "ok", listener, context);
        } else {
            dialog = null;
        }
        return dialog;
    }

    /**
     * A null label leaves that button out of the dialog. The positive button always calls
     * onDiscardClick whatever its label, and the listener must be non-null because the handlers
     * call it without a check.
     */
    private Dialog createAlert(String title, String message, String cancelLabel, String positiveLabel, String neutralLabel, DialogActionListener listener, Context context) {
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog)).setTitle(title).setMessage(message).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onDiscardClick(dialogInterface, which);
            }
        }).setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onCancelClick(dialogInterface, which);
            }
        }).setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                listener.onNeutralClick(dialogInterface, which);
            }
        }).create();
    }

    /**
     * The which argument is the DialogInterface button constant of the clicked button.
     */
    public interface DialogActionListener {
        void onDiscardClick(DialogInterface dialogInterface, int which);

        void onCancelClick(DialogInterface dialogInterface, int which);

        void onNeutralClick(DialogInterface dialogInterface, int which);
    }

    public enum DialogType {
        DISCARD,
        DOWNLOAD_ERROR
    }
}
