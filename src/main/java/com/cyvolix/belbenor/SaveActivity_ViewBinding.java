package com.cyvolix.belbenor;

import android.support.annotation.au;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.e_2;

public class SaveActivity_ViewBinding implements Unbinder {
  private SaveActivity target;

  private View moreShareView;

  private View twitterShareView;

  private View messengerShareView;

  private View facebookShareView;

  private View backButtonView;

  private View instagramShareView;

  private View homeButtonView;

  @au
  public SaveActivity_ViewBinding(SaveActivity target) {
    // The default root is the window's decor view. setContentView must therefore run before
    // binding, as it does in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @au
  public SaveActivity_ViewBinding(final SaveActivity target, View source) {
    this.target = target;

    View view;
    view = e_2.a(source, R.id.twitterShare, "field 'twitterShare' and method 'setTwitterShare'");
    target.twitterShare = e_2.c(view, R.id.twitterShare, "field 'twitterShare'", RelativeLayout.class);
    twitterShareView = view;
    // Each listener calls the activity's handler by name, so renaming a handler means changing it
    // here as well.
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.setTwitterShare();
      }
    });
    view = e_2.a(source, R.id.messengerShare, "field 'messengerShare' and method 'setMessengerShare'");
    target.messengerShare = e_2.c(view, R.id.messengerShare, "field 'messengerShare'", RelativeLayout.class);
    messengerShareView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.setMessengerShare();
      }
    });
    view = e_2.a(source, R.id.moreShare, "field 'moreShare' and method 'moreshare'");
    target.moreShare = e_2.c(view, R.id.moreShare, "field 'moreShare'", RelativeLayout.class);
    moreShareView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.moreshare();
      }
    });
    view = e_2.a(source, R.id.facebookShare, "field 'facebook' and method 'facebookShareButtonClicked'");
    target.facebook = e_2.c(view, R.id.facebookShare, "field 'facebook'", RelativeLayout.class);
    facebookShareView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.facebookShareButtonClicked();
      }
    });
    view = e_2.a(source, R.id.instagramShare, "field 'instagram' and method 'instagramShareButtonClicked'");
    target.instagram = e_2.c(view, R.id.instagramShare, "field 'instagram'", RelativeLayout.class);
    instagramShareView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.instagramShareButtonClicked();
      }
    });
    target.appttile_textview = e_2.b(source, R.id.appttile_textview, "field 'appttile_textview'", TextView.class);
    target.appttile_subtexttextview = e_2.b(source, R.id.appttile_subtexttextview, "field 'appttile_subtexttextview'", TextView.class);
    target.new_textview = e_2.b(source, R.id.new_textview, "field 'new_textview'", TextView.class);
    target.firebase_imgaview = e_2.b(source, R.id.firebase_imgaview, "field 'firebase_imgaview'", ImageView.class);
    target.clcible_layout = e_2.b(source, R.id.clcible_layout, "field 'clcible_layout'", LinearLayout.class);
    // Back and home have no field in the activity. Their views are kept here only so unbind can
    // clear them.
    view = e_2.a(source, R.id.back_in_landing, "method 'backButtonpress'");
    backButtonView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.backButtonpress();
      }
    });
    view = e_2.a(source, R.id.home_button, "method 'finishButtonClicked'");
    homeButtonView = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.finishButtonClicked();
      }
    });
  }

  @Override
  @i
  public void unbind() {
    SaveActivity target = this.target;
    // Unbinding is allowed once. A second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later call hits the check above.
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

    // Removing the listeners stops the views from holding references to the activity after
    // unbinding.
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
