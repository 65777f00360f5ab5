/*
 * Binder that fills the four dot fields of a CountDownDotView from a source view by id, and nulls
 * them again on unbind.
 */
package com.lorrenia.quasato.view;

import android.view.View;

import androidx.annotation.CallSuper;

import binding.ViewBinders;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

public class CountDownDotView_ViewBinding implements Unbinder {
  private CountDownDotView target;

  public CountDownDotView_ViewBinding(CountDownDotView target) {
    // The single-argument form searches the target view itself for the dots.
    this(target, target);
  }

  public CountDownDotView_ViewBinding(CountDownDotView target, View source) {
    this.target = target;

    target.dot01 = ViewBinders.findRequiredView(source, R.id.dot01, "field 'dot01'");
    target.dot02 = ViewBinders.findRequiredView(source, R.id.dot02, "field 'dot02'");
    target.dot03 = ViewBinders.findRequiredView(source, R.id.dot03, "field 'dot03'");
    target.dot04 = ViewBinders.findRequiredView(source, R.id.dot04, "field 'dot04'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CountDownDotView target = this.target;
    // unbind works once: the target reference is dropped before the fields are cleared, so a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dot01 = null;
    target.dot02 = null;
    target.dot03 = null;
    target.dot04 = null;
  }
}
