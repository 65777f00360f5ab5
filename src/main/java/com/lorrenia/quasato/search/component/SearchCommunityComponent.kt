/*
 * Variant of SearchBaseCommunityComponent that only supplies how its view holder is made,
 * inflating R.layout.e0 into a SearchCommunityViewHolder. The listener and searchSource go
 * straight to the base constructor.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.search.model.SearchCommunityModel
import com.lorrenia.quasato.search.viewholder.SearchCommunityViewHolder

class SearchCommunityComponent(listener: SearchBaseCommunityComponent.CommunityListener, searchSource: String) : SearchBaseCommunityComponent<SearchCommunityViewHolder, SearchCommunityModel>(listener, searchSource) {

    override fun createViewHolder(parent: ViewGroup): SearchCommunityViewHolder {
        return SearchCommunityViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.e0, parent, false))
    }
}
