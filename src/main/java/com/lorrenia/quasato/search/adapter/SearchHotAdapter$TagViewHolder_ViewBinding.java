/*
 * Wires the hot-keyword row holder's name text to its layout id, failing if the view is missing,
 * and clears it on unbind. Unbind nulls the target first, so calling it twice throws instead of
 * clearing again.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melodi.android.melodi.R;

public class SearchHotAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private SearchHotAdapter.TagViewHolder target;

  public SearchHotAdapter$TagViewHolder_ViewBinding(SearchHotAdapter.TagViewHolder target, View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHotAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
  }
}
