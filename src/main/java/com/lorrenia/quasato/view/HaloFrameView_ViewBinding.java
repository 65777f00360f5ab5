/*
 * Binder that sets the three halo images of a HaloFrameView from a source view by id, requesting
 * each as an ImageView, and nulls them on unbind.
 */
package com.lorrenia.quasato.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import binding.ViewBinders;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

public class HaloFrameView_ViewBinding implements Unbinder {
  private HaloFrameView target;

  public HaloFrameView_ViewBinding(HaloFrameView target) {
    // Searches the target itself when no separate source is given.
    this(target, target);
  }

  public HaloFrameView_ViewBinding(HaloFrameView target, View source) {
    this.target = target;

    target.imageView1 = ViewBinders.findRequiredViewAsType(source, R.id.library_live_halo_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = ViewBinders.findRequiredViewAsType(source, R.id.library_live_halo_2, "field 'imageView2'", ImageView.class);
    target.imageView3 = ViewBinders.findRequiredViewAsType(source, R.id.library_live_halo_3, "field 'imageView3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HaloFrameView target = this.target;
    // A second unbind throws, because the first one dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
  }
}
