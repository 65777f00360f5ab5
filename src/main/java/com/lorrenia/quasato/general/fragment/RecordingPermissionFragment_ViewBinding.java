/*
 * Looks up the two permission rows and the back and OK views in the source view, and stores the
 * rows on the fragment's fields. It gives each of the two views a click listener that calls the
 * fragment's clickBack or clickOK. unbind undoes all of this once: it clears the fragment's fields
 * and the listeners.
 */
package com.lorrenia.quasato.general.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.lorrenia.quasato.general.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

/**
 * Wires RecordingPermissionFragment's permission rows and its back and OK clicks.
 */
public class RecordingPermissionFragment_ViewBinding implements Unbinder {
  private RecordingPermissionFragment target;

  private View viewBack;

  private View viewOk;

  public RecordingPermissionFragment_ViewBinding(RecordingPermissionFragment target, View source) {
    this.target = target;

    View view;
    target.lytPermissionStorage = ViewBinders.findRequiredViewAsType(source, R.id.lyt_permission_storage, "field 'lytPermissionStorage'", RelativeLayout.class);
    target.lytPermissionCamera = ViewBinders.findRequiredViewAsType(source, R.id.lyt_permission_camera, "field 'lytPermissionCamera'", RelativeLayout.class);
    view = ViewBinders.findRequiredView(source, R.id.iv_permission_back, "method 'clickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickBack();
      }
    });
    view = ViewBinders.findRequiredView(source, R.id.tv_permission_ok, "method 'clickOK'");
    viewOk = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.clickOK();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled, so a second unbind call throws instead of clearing the
    // bindings twice.
    RecordingPermissionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lytPermissionStorage = null;
    target.lytPermissionCamera = null;

    // Each listener holds the fragment, so removing it stops the views from keeping the fragment
    // reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
