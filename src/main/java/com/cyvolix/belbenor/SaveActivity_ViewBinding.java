/*
 * Connects SaveActivity's fields and click handlers to the views in its layout. The constructor
 * looks up each required view by id and casts it into the matching field. It attaches a
 * DebouncingOnClickListener that forwards taps to the activity's handler, and Utils throws if an
 * id is missing from the layout. unbind reverses this by clearing the fields and listeners, and it
 * may be called only once. ButterKnife.bind(this) in SaveActivity.onCreate creates it.
 */
package com.cyvolix.belbenor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SaveActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private SaveActivity target;

  /**
   * Views that have listeners are kept so unbind can detach those listeners later.
   */
  private View moreShareView;

  private View twitterShareView;

  private View messengerShareView;

  private View facebookShareView;

  private View backButtonView;

  private View instagramShareView;

  private View homeButtonView;

  @UiThread
  public SaveActivity_ViewBinding(SaveActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so the error thrown for a missing
    // view says which of them needed it.
    view = Utils.findRequiredView(source, R.id.twitterShare, "field 'twitterShare' and method 'setTwitterShare'");
    target.twitterShare = Utils.castView(view, R.id.twitterShare, "field 'twitterShare'", RelativeLayout.class);
    twitterShareView = view;
    // The debouncing listener ignores quick repeat clicks until its posted re-enable runs;
    // SaveActivity's own timers add a longer throttle on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setTwitterShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.messengerShare, "field 'messengerShare' and method 'setMessengerShare'");
    target.messengerShare = Utils.castView(view, R.id.messengerShare, "field 'messengerShare'", RelativeLayout.class);
    messengerShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setMessengerShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.moreShare, "field 'moreShare' and method 'moreshare'");
    target.moreShare = Utils.castView(view, R.id.moreShare, "field 'moreShare'", RelativeLayout.class);
    moreShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.moreshare();
      }
    });
    view = Utils.findRequiredView(source, R.id.facebookShare, "field 'facebook' and method 'facebookShareButtonClicked'");
    target.facebook = Utils.castView(view, R.id.facebookShare, "field 'facebook'", RelativeLayout.class);
    facebookShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.facebookShareButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.instagramShare, "field 'instagram' and method 'instagramShareButtonClicked'");
    target.instagram = Utils.castView(view, R.id.instagramShare, "field 'instagram'", RelativeLayout.class);
    instagramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.instagramShareButtonClicked();
      }
    });
    // These views get fields but no listeners; clcible_layout's click listener is set later in
    // SaveActivity.onResume.
    target.appttile_textview = Utils.findRequiredViewAsType(source, R.id.appttile_textview, "field 'appttile_textview'", TextView.class);
    target.appttile_subtexttextview = Utils.findRequiredViewAsType(source, R.id.appttile_subtexttextview, "field 'appttile_subtexttextview'", TextView.class);
    target.new_textview = Utils.findRequiredViewAsType(source, R.id.new_textview, "field 'new_textview'", TextView.class);
    target.firebase_imgaview = Utils.findRequiredViewAsType(source, R.id.firebase_imgaview, "field 'firebase_imgaview'", ImageView.class);
    target.clcible_layout = Utils.findRequiredViewAsType(source, R.id.clcible_layout, "field 'clcible_layout'", LinearLayout.class);
    // The back and home buttons have handlers but no fields, so only their views are kept here.
    view = Utils.findRequiredView(source, R.id.back_in_landing, "method 'backButtonpress'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backButtonpress();
      }
    });
    view = Utils.findRequiredView(source, R.id.home_button, "method 'finishButtonClicked'");
    homeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SaveActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.twitterShare = null;
    target.messengerShare = null;
    target.moreShare = null;
    target.facebook = null;
    target.instagram = null;
    target.appttile_textview = null;
    target.appttile_subtexttextview = null;
    target.new_textview = null;
    target.firebase_imgaview = null;
    target.clcible_layout = null;

    // Each anonymous listener holds the activity, so removing them stops the views from keeping it
    // reachable after unbind.
    twitterShareView.setOnClickListener(null);
    twitterShareView = null;
    messengerShareView.setOnClickListener(null);
    messengerShareView = null;
    moreShareView.setOnClickListener(null);
    moreShareView = null;
    facebookShareView.setOnClickListener(null);
    facebookShareView = null;
    instagramShareView.setOnClickListener(null);
    instagramShareView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    homeButtonView.setOnClickListener(null);
    homeButtonView = null;
  }
}
