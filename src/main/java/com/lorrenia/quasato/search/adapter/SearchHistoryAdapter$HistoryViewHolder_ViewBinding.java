/*
 * Finds the history row's name TextView by id and stores it in the holder's field, and on unbind
 * nulls that field again. A second unbind throws, because the stored target is already cleared.
 */
package com.lorrenia.quasato.search.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;

import com.melodi.android.melodi.R;

import binding.ViewBinders;

public class SearchHistoryAdapter$HistoryViewHolder_ViewBinding implements Unbinder {
    private SearchHistoryAdapter.HistoryViewHolder target;

    public SearchHistoryAdapter$HistoryViewHolder_ViewBinding(SearchHistoryAdapter.HistoryViewHolder target, View source) {
        this.target = target;

        target.mTvName = ViewBinders.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchHistoryAdapter.HistoryViewHolder target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvName = null;
    }
}
