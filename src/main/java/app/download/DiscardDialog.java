package app.download;

import android.app.Activity;

import b.c.b.c_2;
import b.c.g.d_2;

import com.cyvolix.belbenor.R;

public class DiscardDialog {
    /**
     * Yes dismisses the dialog and finishes the given activity; No only dismisses it.
     */
    public static void showDiscardDialog(Activity context){
        c_2.a_2 builder = new c_2.a_2(new d_2(context, R.style.AlertDialog));
        builder.n("Do you want to discard this project ?");
        builder.C("Yes", (dialog, id) -> {
            dialog.dismiss();
            context.finish();
        });
        builder.s("No", (dialog, id) -> dialog.dismiss());
        builder.a().show();
    }
}
