/*
 * Header row for the best-match section. It inflates item_search_best_header and passes the model
 * to the holder's bind. It extends LegoComponent directly rather than TraceLegoComponent, and sets
 * no click or visibility handling.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel
import com.lorrenia.quasato.search.viewholder.SearchBestHeaderViewHolder

class SearchBestHeaderComponent : LegoComponent<SearchBestHeaderViewHolder, SearchBestHeaderViewModel>() {

    override fun getViewHolder(parent: ViewGroup): SearchBestHeaderViewHolder {
        val context = parent.context
        // Like the other components, it inflates without attaching and leaves adding the row to
        // the RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_best_header, parent, false)
        return SearchBestHeaderViewHolder(view)
    }


    override fun onBindData(holder: SearchBestHeaderViewHolder, model: SearchBestHeaderViewModel) {
        holder.bind(model)
    }
}
