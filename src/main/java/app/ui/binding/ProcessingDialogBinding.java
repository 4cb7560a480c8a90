/*
 * Binds the layout_custom_processing_dialog layout, exposing a CardView and a loading_message text
 * view beneath a RelativeLayout root. The two inflate methods create the tree and pass it to bind.
 * bind checks both IDs in order and throws, naming the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvolix.belbenor.R;

public final class ProcessingDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Looked up under image_processing_progress_bar and held as a CardView.
   */
  @NonNull
  public final CardView imageProcessingProgressBar;

  @NonNull
  public final TextView loadingMessage;

  public ProcessingDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView imageProcessingProgressBar, @NonNull TextView loadingMessage) {
    this.rootView = rootView;
    this.imageProcessingProgressBar = imageProcessingProgressBar;
    this.loadingMessage = loadingMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProcessingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProcessingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is passed only so the inflater can build layout params for the root.
    // Without it, as when called from the one-argument inflate, the root's layout attributes are
    // not applied.
    View root = inflater.inflate(R.layout.layout_custom_processing_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProcessingDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    missingId: {
      id = R.id.image_processing_progress_bar;
      CardView imageProcessingProgressBar = rootView.findViewById(id);
      if (imageProcessingProgressBar == null) {
        break missingId;
      }

      id = R.id.loading_message;
      TextView loadingMessage = rootView.findViewById(id);
      if (loadingMessage == null) {
        break missingId;
      }

      // The root cast waits until both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new ProcessingDialogBinding((RelativeLayout) rootView, imageProcessingProgressBar,
          loadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
