/*
 * Search-results banner row that is built for one search keyword and logs an analytics event when
 * shown or clicked. getViewHolder inflates the row; onBindData draws the banner and attaches a
 * click handler that logs "search_banner_click" and then opens the banner's deeplink.
 * onViewVisible logs "search_banner_show"; both events carry the banner's rInfo and the current
 * keyWord.
 */
package com.lorrenia.quasato.search.component

import report.SearchReportConstants as SearchSource

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.search.model.SearchAllBannerModel
import com.lorrenia.quasato.search.viewholder.SearchAllBannerViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R

import router.DeepLinkRouter

class SearchAllBannerComponent(
    var keyWord: String?
) : TraceLegoComponent<SearchAllBannerViewHolder, SearchAllBannerModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchAllBannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Te, parent, false)
        return SearchAllBannerViewHolder(view)
    }

    override fun onBindData(holder: SearchAllBannerViewHolder, model: SearchAllBannerModel) {
        holder.bindBanner(model)
        // The listener is replaced on every bind, so a recycled row always acts on the model it
        // currently shows.
        holder.itemView.setOnClickListener {
            AnalyticsTracker2.logEvent(
                "search_banner_click",
                AnalyticsTracker2.EventBuilder()
                    .param("r_info", model.bannerBean.rInfo)
                    .param(
                        "search_word", keyWord
                    )
            )
            // Navigation runs after the click event is logged, using the row's own context.
            DeepLinkRouter.open(holder.itemView.context, model.bannerBean.deeplink)
        }
    }

    /**
     * No shown-once flag is kept here, so the show event is logged each time the framework reports
     * the row as visible.
     */
    override fun onViewVisible(holder: SearchAllBannerViewHolder, model: SearchAllBannerModel) {
        AnalyticsTracker2.logEvent(
            "search_banner_show",
            AnalyticsTracker2.EventBuilder()
                .param("r_info", model.bannerBean.rInfo)
                .param(
                    "search_word", keyWord
                )
        )
    }

    private fun getParams(model: SearchAllBannerModel): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {
            put("search_key", keyWord + "_" + SearchSource.id)
            put("keyword", keyWord.toString())
            if (!model.bannerBean.artistId.isNullOrEmpty()) {
                put("cardtype", "singid//${model.bannerBean.artistId}")
            } else if (!model.bannerBean.songId.isNullOrEmpty()) {
                put("cardtype", "songid//${model.bannerBean.songId}")
            }
            SearchActivity.openWithParams(this)
        }
    }
}
