/*
 * Builds the search feedback row. Each view holder creation records an exposure event carrying the
 * keyword. Each bind hands the model's feedback bean and the search source to the holder.
 */
package com.lorrenia.quasato.search.component

import android.view.ViewGroup
import adapter.ViewHolderDelegate
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.search.model.SearchAllFeedbackViewModel
import com.lorrenia.quasato.search.viewholder.SearchFeedbackViewHolder as FeedbackViewHolder
import analytics.AnalyticsTracker

class FeedbackComponent (private var listener: FeedbackListener, private val keyWord: String?, private val searchSource: String?) : ViewHolderDelegate<FeedbackViewHolder, SearchAllFeedbackViewModel>() {

    override fun createViewHolder(parent: ViewGroup): FeedbackViewHolder {
        val viewHolder = FeedbackViewHolder.create(parent)
        // The same map goes to SearchActivity.openWithParams before tracking, so anything that
        // call puts into it also reaches the exposure event.
        val params = MapUtils.of("keyword", keyWord)
        SearchActivity.openWithParams(params)
        // Exposure fires on creation, not on bind, so rebinding a recycled holder does not report
        // it again.
        AnalyticsTracker.getInstance().trackExposure("search_result", "search_feedback", null, params)
        return viewHolder
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, model: SearchAllFeedbackViewModel) {
        holder.bind(model.searchFeedBackBean, searchSource)
        model.searchType
    }

    interface FeedbackListener
}
