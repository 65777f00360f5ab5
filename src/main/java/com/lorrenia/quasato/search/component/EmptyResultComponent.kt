/*
 * Inflates the no-content layout for an empty search result and wraps it in an
 * EmptyResultViewHolder. Binding does nothing, so the row looks the same for every
 * SearchAllEmptyViewModel.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchAllEmptyViewModel
import com.lorrenia.quasato.search.viewholder.EmptyResultViewHolder

class EmptyResultComponent : ViewHolderDelegate<EmptyResultViewHolder, SearchAllEmptyViewModel>() {

  override fun createViewHolder(parent: ViewGroup): EmptyResultViewHolder {
    // Passing the parent with attachToRoot false applies the parent's layout params without adding
    // the view, since the RecyclerView adds it itself.
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_no_content, parent, false)
    return EmptyResultViewHolder(view)
  }

  override fun onBindViewHolder(holder: EmptyResultViewHolder, model: SearchAllEmptyViewModel) {
  }

}
