/*
 * Supplies the concrete search-result row by inflating item_community_search_result into a
 * CommunitySearchResultViewHolder. Click and exposure handling come unchanged from the base class.
 * CommunitySearchResultItem only fixes the model type as a CommunitySearchModel built from a
 * keyword and a CommunitySearchInfo.
 */
package com.seldarel.community.ui.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.seldarel.community.R
import com.seldarel.community.bean.CommunitySearchInfo
import com.seldarel.community.ui.viewholder.CommunitySearchResultViewHolder
import xk.CommunitySearchModel

class CommunitySearchResultComponent(
    listener: CommunitySearchResultBaseComponent.CommunitySearchResultListener
) : CommunitySearchResultBaseComponent<CommunitySearchResultViewHolder, CommunitySearchResultComponent.CommunitySearchResultItem>(listener) {

    override fun createViewHolder(parent: ViewGroup): CommunitySearchResultViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.item_community_search_result, parent, false).let {
            CommunitySearchResultViewHolder(it)
        }

    class CommunitySearchResultItem(keyword: String, value: CommunitySearchInfo) :
        CommunitySearchModel(keyword, value)
}
