/*
 * Binder that sets the two meteor images of a LibraryKTVMeteorView by id, requesting each as an
 * ImageView, and nulls them on unbind.
 */
package com.lorrenia.quasato.view;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;

import binding.ViewBinders;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

public class LibraryKTVMeteorView_ViewBinding implements Unbinder {
  private LibraryKTVMeteorView target;

  public LibraryKTVMeteorView_ViewBinding(LibraryKTVMeteorView target) {
    // Uses the target as its own search root.
    this(target, target);
  }

  public LibraryKTVMeteorView_ViewBinding(LibraryKTVMeteorView target, View source) {
    this.target = target;

    target.imageView1 = ViewBinders.findRequiredViewAsType(source, R.id.library_ktv_meteor_1, "field 'imageView1'", ImageView.class);
    target.imageView2 = ViewBinders.findRequiredViewAsType(source, R.id.library_ktv_meteor_2, "field 'imageView2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryKTVMeteorView target = this.target;
    // Makes unbind a one-time call. The reference is cleared before the fields, so a repeat call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
  }
}
