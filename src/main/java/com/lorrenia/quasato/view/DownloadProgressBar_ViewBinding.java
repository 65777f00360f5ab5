/*
 * Binder that looks up the progress bar and its label in a source view by id, requesting each as
 * its widget type. It sets them on a DownloadProgressBar and nulls them on unbind.
 */
package com.lorrenia.quasato.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import binding.ViewBinders;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

public class DownloadProgressBar_ViewBinding implements Unbinder {
  private DownloadProgressBar target;

  public DownloadProgressBar_ViewBinding(DownloadProgressBar target) {
    // Without a separate source, the target is searched as its own root.
    this(target, target);
  }

  public DownloadProgressBar_ViewBinding(DownloadProgressBar target, View source) {
    this.target = target;

    target.progressBar = ViewBinders.findRequiredViewAsType(source, R.id.downloadProgressBar, "field 'progressBar'", ProgressBar.class);
    target.progressTv = ViewBinders.findRequiredViewAsType(source, R.id.downloadProgressTv, "field 'progressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadProgressBar target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressTv = null;
  }
}
