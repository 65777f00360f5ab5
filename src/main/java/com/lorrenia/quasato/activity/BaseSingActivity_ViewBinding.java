/*
 * Connects BaseSingActivity's back icon, title and search icon to their fields and sends back and
 * search clicks to back and search through DebouncedClickListener. Both clickable icons are kept
 * so unbind can detach their listeners; unbind nulls the fields and listeners and throws if run
 * twice.
 */
package com.lorrenia.quasato.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.DebouncedClickListener;
import binding.ViewBinders;

public class BaseSingActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which then uses this null as the already-cleared signal.
   */
  private BaseSingActivity target;

  private View viewBack;

  private View viewSearch;

  public BaseSingActivity_ViewBinding(BaseSingActivity target) {
    // Uses the window's decor view as the lookup root, so the base layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BaseSingActivity_ViewBinding(BaseSingActivity target, View source) {
    this.target = target;

    View view;
    // The back icon serves as both field and click target: it is looked up once, cast to ImageView
    // and kept for unbind.
    view = ViewBinders.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'back'");
    target.backIv = ViewBinders.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back();
      }
    });
    // The title only receives text from setTitleText, so it is bound as a field without a
    // listener.
    target.titleTv = ViewBinders.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = ViewBinders.findRequiredView(source, R.id.search_iv, "field 'searchIv' and method 'search'");
    target.searchIv = ViewBinders.castView(view, R.id.search_iv, "field 'searchIv'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncedClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseSingActivity target = this.target;
    // Prevents a second unbind from running on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.searchIv = null;

    // Detaching both listeners stops clicks from reaching the activity after unbinding.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
