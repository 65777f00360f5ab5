/*
 * Inflates the section footer layout for search results and forwards every bind to
 * SearchFooterViewHolder.bind with its SearchFooterViewModel.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.quasato.search.viewholder.SearchFooterViewHolder

class SearchFooterComponent : ViewHolderDelegate<SearchFooterViewHolder, SearchFooterViewModel>() {

    override fun createViewHolder(parent: ViewGroup): SearchFooterViewHolder {
        // The layout is inflated without attaching, so the RecyclerView controls when the row is
        // added to the list.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.search_all_section_footer,
            parent, false
        )
        return SearchFooterViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchFooterViewHolder, model: SearchFooterViewModel) {
        holder.bind(model)
    }
}
