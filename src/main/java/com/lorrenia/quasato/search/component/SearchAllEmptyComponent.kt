/*
 * List component for the empty-result row of the search "all" tab; it only inflates a fixed layout
 * and binds no data.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchAllEmptyViewModel
import com.lorrenia.quasato.search.viewholder.SearchAllEmptyViewHolder

class SearchAllEmptyComponent : LegoComponent<SearchAllEmptyViewHolder, SearchAllEmptyViewModel>() {
    /**
     * The layout is static, so there is nothing to copy from the model.
     */
    override fun onBindData(holder: SearchAllEmptyViewHolder, model: SearchAllEmptyViewModel) {
    }

    override fun getViewHolder(parent: ViewGroup): SearchAllEmptyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.i0, parent, false)
        return SearchAllEmptyViewHolder(view)
    }
}
