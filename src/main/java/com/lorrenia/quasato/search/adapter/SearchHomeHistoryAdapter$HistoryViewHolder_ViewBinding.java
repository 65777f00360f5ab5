/*
 * Wires the two views of a search-history row holder to their layout ids and clears them again on
 * unbind. The constructor looks up the name text and the remove button in the row view. Unbind
 * nulls both fields and this binding's target, so a second unbind is rejected.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melodi.android.melodi.R;

public class SearchHomeHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
  private SearchHomeHistoryAdapter.HistoryViewHolder target;

  public SearchHomeHistoryAdapter$HistoryViewHolder_ViewBinding(SearchHomeHistoryAdapter.HistoryViewHolder target,
      View source) {
    this.target = target;

    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mBtnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'mBtnRemove'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchHomeHistoryAdapter.HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mBtnRemove = null;
  }
}
