/*
 * Binder that assigns the four error-view children of an ErrorLoadingView by id, requesting each
 * as its widget type, and nulls them on unbind.
 */
package com.lorrenia.quasato.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import binding.ViewBinders;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

public class ErrorLoadingView_ViewBinding implements Unbinder {
  private ErrorLoadingView target;

  public ErrorLoadingView_ViewBinding(ErrorLoadingView target) {
    // Uses the target itself as the root to search.
    this(target, target);
  }

  public ErrorLoadingView_ViewBinding(ErrorLoadingView target, View source) {
    this.target = target;

    target.starIv = ViewBinders.findRequiredViewAsType(source, R.id.iv_star, "field 'starIv'", ImageView.class);
    target.titleTv = ViewBinders.findRequiredViewAsType(source, R.id.tv_message_1, "field 'titleTv'", TextView.class);
    target.contentTv = ViewBinders.findRequiredViewAsType(source, R.id.tv_message_2, "field 'contentTv'", TextView.class);
    target.refreshLay = ViewBinders.findRequiredViewAsType(source, R.id.ll_nodata_refresh, "field 'refreshLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ErrorLoadingView target = this.target;
    // Makes unbind a one-time call. The reference is dropped before the fields are cleared, so a
    // repeat call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.starIv = null;
    target.titleTv = null;
    target.contentTv = null;
    target.refreshLay = null;
  }
}
