/*
 * Community search component that inflates the item_search_best_community row layout. All click,
 * visibility and binding behaviour comes from SearchBaseCommunityComponent.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchBestCommunityModel
import com.lorrenia.quasato.search.viewholder.SearchCommunityViewHolder

/**
 * 佳作
 */
class SearchBestCommunityComponent(listener: CommunityListener, searchSource: String) : SearchBaseCommunityComponent<SearchCommunityViewHolder, SearchBestCommunityModel>(listener, searchSource) {

    override fun createViewHolder(parent: ViewGroup): SearchCommunityViewHolder {
        val context = parent.context
        // attachToRoot is false, so the RecyclerView adds the view itself while the parent still
        // supplies layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_best_community, parent, false)
        return SearchCommunityViewHolder(view)
    }

}
