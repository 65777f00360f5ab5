/*
 * Shows a search result banner. Each bind fills the holder, reports an exposure event and sets a
 * click handler; the handler reports a click and opens the banner's deeplink. Both events use a
 * map that buildTrackParams rebuilds from the keyword and the banner's artist or song id.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.ViewHolderDelegate
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.search.model.SearchAllBannerModel
import com.lorrenia.quasato.search.viewholder.SearchBannerViewHolder
import analytics.AnalyticsTracker
import report.SearchReportConstants

class SearchBannerComponent(private var keyWord: String?) : ViewHolderDelegate<SearchBannerViewHolder, SearchAllBannerModel>() {

    override fun createViewHolder(parent: ViewGroup): SearchBannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.search_all_banner_view, parent, false)
        return SearchBannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchBannerViewHolder, model: SearchAllBannerModel) {
        holder.bind(model)
        // The listener is reset on each bind, so a recycled holder opens the deeplink of the model
        // it now shows.
        holder.itemView.setOnClickListener {
            AnalyticsTracker.getInstance().trackClick(
                "search_result",
                "banner",
                "",
                buildTrackParams(model)
            )
            DeeplinkRouter.open(holder.itemView.context, model.bannerBean.deeplink)
        }
        // Exposure is reported on every bind, so an item scrolled back into view is reported
        // again.
        AnalyticsTracker.getInstance().trackExposure("search_result", "banner", "", buildTrackParams(model))
    }

    private fun buildTrackParams(model: SearchAllBannerModel): HashMap<String, Any> {
       val params = hashMapOf<String,Any>()
        // A null keyword becomes the text "null" both here and in the keyword entry, giving
        // "null_" followed by the constant.
        params["search_key"] = "${keyWord}_${SearchReportConstants.SEARCH_KEY}"
        params["keyword"] = keyWord.toString()
        // The artist id takes precedence over the song id; with neither, no cardtype entry is
        // added.
        if (!model.bannerBean.artistId.isNullOrEmpty()) {
            params["cardtype"] = "singid//" + model.bannerBean.artistId!!
        } else if (!model.bannerBean.songId.isNullOrEmpty()) {
            params["cardtype"] = "songid//" + model.bannerBean.songId!!
        }
        SearchActivity.openWithParams(params)
        return params
    }
}
