/*
 * The constructor must run before the fragment uses its views: it looks up each of the five ids in
 * the source view and stores the view in the matching field, and it fails if an id is absent or
 * the view has another type. unbind then nulls those fields and drops the target, and it works
 * once.
 */
package com.lorrenia.quasato.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorrenia.quasato.shared.view.RoundProgressBar;
import com.melodi.android.melodi.R;

/**
 * Wires RecordingDownloadDialogFragment's fields to the views of its layout (frg_share_video). Every
 * view is required.
 */
public class RecordingDownloadDialogFragment_ViewBinding implements Unbinder {
  /**
   * This is null once unbind has run, which is how a second unbind is caught.
   */
  private RecordingDownloadDialogFragment target;

  public RecordingDownloadDialogFragment_ViewBinding(RecordingDownloadDialogFragment target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressbar'", RoundProgressBar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'mTvCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordingDownloadDialogFragment target = this.target;
    // A repeat unbind ends here, because the target is cleared just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mProgressbar = null;
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mTvCancel = null;
  }
}
