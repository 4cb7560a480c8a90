/*
 * Binds the layout_tool_background_data layout to typed fields. Under a ConstraintLayout root it
 * holds a CardView thumb holder, a download icon, a RoundedImageView, a CircularProgressBar, a
 * RelativeLayout under rl_portrait_downloader_view and a LinearLayout selection overlay. Callers
 * either inflate through one of the two inflate methods or call bind on an existing tree; either
 * way, bind must find all six children before the binding exists. The binding only keeps
 * references, so callers make any changes on these fields directly.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyvolix.belbenor.R;
import com.cyvolix.belbenor.views.CircularProgressBar;

public final class ToolBackgroundDataBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cvThumbHolder;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final RoundedImageView ivBackgroundImage;

  /**
   * findViewById is generic, and its result is cast on assignment. A view with this ID but of
   * another class therefore throws ClassCastException inside bind.
   */
  @NonNull
  public final CircularProgressBar pbDownloadProgress;

  @NonNull
  public final RelativeLayout rlPortraitDownloaderView;

  @NonNull
  public final LinearLayout selectionOverlay;

  public ToolBackgroundDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvThumbHolder, @NonNull ImageView downloadIcon,
      @NonNull RoundedImageView ivBackgroundImage, @NonNull CircularProgressBar pbDownloadProgress,
      @NonNull RelativeLayout rlPortraitDownloaderView, @NonNull LinearLayout selectionOverlay) {
    this.rootView = rootView;
    this.cvThumbHolder = cvThumbHolder;
    this.downloadIcon = downloadIcon;
    this.ivBackgroundImage = ivBackgroundImage;
    this.pbDownloadProgress = pbDownloadProgress;
    this.rlPortraitDownloaderView = rlPortraitDownloaderView;
    this.selectionOverlay = selectionOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBackgroundDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBackgroundDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses only parent's layout params. Adding to parent is a separate step, so bind
    // always receives the layout root rather than parent.
    View root = inflater.inflate(R.layout.layout_tool_background_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBackgroundDataBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // The six lookups run in field order. Example: with cv_thumb_holder and download_icon present
    // but iv_background_image absent, the block exits with id set to R.id.iv_background_image, and
    // the last three lookups never run.
    missingId: {
      id = R.id.cv_thumb_holder;
      CardView cvThumbHolder = rootView.findViewById(id);
      if (cvThumbHolder == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = rootView.findViewById(id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.iv_background_image;
      RoundedImageView ivBackgroundImage = rootView.findViewById(id);
      if (ivBackgroundImage == null) {
        break missingId;
      }

      id = R.id.pb_download_progress;
      CircularProgressBar pbDownloadProgress = rootView.findViewById(id);
      if (pbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rl_portrait_downloader_view;
      RelativeLayout rlPortraitDownloaderView = rootView.findViewById(id);
      if (rlPortraitDownloaderView == null) {
        break missingId;
      }

      id = R.id.selection_overlay;
      LinearLayout selectionOverlay = rootView.findViewById(id);
      if (selectionOverlay == null) {
        break missingId;
      }

      return new ToolBackgroundDataBinding((ConstraintLayout) rootView, cvThumbHolder, downloadIcon,
          ivBackgroundImage, pbDownloadProgress, rlPortraitDownloaderView, selectionOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
