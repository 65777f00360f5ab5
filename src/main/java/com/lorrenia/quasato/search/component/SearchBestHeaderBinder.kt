/*
 * Binds the best-results section header, with no click handling or tagging, and passes each model
 * straight to the view holder.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel
import com.lorrenia.quasato.search.viewholder.SearchBestHeaderViewHolder
import adapter.ViewHolderDelegate

/**
 * @see [SearchBestHeaderViewHolder]
 */
class SearchBestHeaderBinder : ViewHolderDelegate<SearchBestHeaderViewHolder, SearchBestHeaderViewModel>() {


    override fun createViewHolder(parent: ViewGroup): SearchBestHeaderViewHolder {
        // Inflates a different header layout from the all-results header, search_section_header.
        return SearchBestHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.search_section_header, parent, false))
    }

    override fun onBindViewHolder(holder: SearchBestHeaderViewHolder, model: SearchBestHeaderViewModel) {
        holder.bind(model)
    }
}
