/*
 * Search "all" tab component for the feedback row. Row creation is delegated to
 * SearchFeedbackViewHolder.create, and binding passes the model's feedback bean and this
 * component's searchSource to the holder.
 */
package com.lorrenia.quasato.search.component

import android.view.View
import android.view.ViewGroup

import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.search.model.SearchAllFeedbackViewModel
import com.lorrenia.quasato.search.viewholder.SearchFeedbackViewHolder

class SearchAllFeedbackComponent(
    var listener: FeedbackListener,
    private val keyWord: String?,
    private val searchSource: String?,
) : LegoComponent<SearchFeedbackViewHolder, SearchAllFeedbackViewModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchFeedbackViewHolder =
        SearchFeedbackViewHolder.create(parent)

    private fun getTagModelByKey(view: View, key: Int): SearchAllFeedbackViewModel? {
        val model = view.getTag(key)
        return if (model == null) {
            null
        } else model as SearchAllFeedbackViewModel
    }

    override fun onBindData(holder: SearchFeedbackViewHolder, model: SearchAllFeedbackViewModel) {
        // searchSource comes from the constructor, so every row this component binds uses the same
        // source value.
        holder.bind(model.searchFeedBackBean, searchSource)
        model.searchType
    }

    interface FeedbackListener {

    }

}
