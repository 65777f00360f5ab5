/*
 * Connects ActiveShareActivity's annotated fields to views in its layout and sends clicks on the
 * share button and close button to onViewClicked and onCloseClicked through
 * DebouncedClickListener. Each required view is looked up by id through ViewBinders; the two
 * clickable views are kept so unbind can detach their listeners. unbind nulls the target's view
 * fields and those listeners, and throws if called again.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class ActiveShareActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value means the bindings are already cleared.
   */
  private ActiveShareActivity target;

  /**
   * Held only so unbind can remove the share button's listener.
   */
  private View viewShareBtn;

  private View viewClose;

  public ActiveShareActivity_ViewBinding(ActiveShareActivity target) {
    // Defaults the lookup root to the window's decor view, which requires setContentView to have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public ActiveShareActivity_ViewBinding(ActiveShareActivity target, View source) {
    this.target = target;

    View view;
    target.activeShareActShareIvBlur = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_iv_blur, "field 'activeShareActShareIvBlur'", ImageView.class);
    target.activeShareActShareCover = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_cover, "field 'activeShareActShareCover'", ImageView.class);
    target.activeShareActShareSongName = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_song_name, "field 'activeShareActShareSongName'", TextView.class);
    target.activeShareActShareArtist = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_artist, "field 'activeShareActShareArtist'", TextView.class);
    // The share button is both a FrameLayout field and a click target, so it is looked up once and
    // then cast.
    view = ViewBinders.findRequiredView(source, R.id.active_share_act_share_btn, "field 'activeShareActShareBtn' and method 'onViewClicked'");
    target.activeShareActShareBtn = ViewBinders.castView(view, R.id.active_share_act_share_btn, "field 'activeShareActShareBtn'", FrameLayout.class);
    viewShareBtn = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.activeShareActShareDate = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_date, "field 'activeShareActShareDate'", TextView.class);
    target.activeShareActShareTv = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_tv, "field 'activeShareActShareTv'", TextView.class);
    target.activeShareActShareRv = ViewBinders.findRequiredViewAsType(source, R.id.active_share_act_share_rv, "field 'activeShareActShareRv'", RecyclerView.class);
    // The close control has no field; it is found only to attach its click handler.
    view = ViewBinders.findRequiredView(source, R.id.active_share_act_close, "method 'onCloseClicked'");
    viewClose = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveShareActivity target = this.target;
    // A second unbind hits this check, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activeShareActShareIvBlur = null;
    target.activeShareActShareCover = null;
    target.activeShareActShareSongName = null;
    target.activeShareActShareArtist = null;
    target.activeShareActShareBtn = null;
    target.activeShareActShareDate = null;
    target.activeShareActShareTv = null;
    target.activeShareActShareRv = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
