/*
 * Binds a sing-home card that shows a fixed "popular events" title above a banner carousel.
 * Tapping the title's parent opens a deep link built for "home_sing". The banners arrive as an
 * untyped value and are handed to BannerView. A listener then reports each banner's first
 * selection as an exposure, using the model's isShow flag, and reports every click after opening
 * the banner's url. Both kinds of event go to LogRecorder under "library"/"banner" and to
 * AnalyticsTracker with the banner id, url and the "singhomepage" scene.
 */
package com.lorrenia.quasato.sing.adapter

import android.view.View
import android.widget.TextView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.util.collections.ParamMap
import analytics.LogRecorder
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.view.EnhancedRelativeLayout
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.banner.BannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker

class BannerViewHolder constructor(view: View, pageName: String, sourceName: String) : BaseSingCardViewHolder(view, pageName, sourceName) {

    private val titleView = view.findViewById<TextView>(R.id.tv_title)
    private val bannerLayout = view.findViewById<EnhancedRelativeLayout>(R.id.layout_banner)
    private val bannerView = view.findViewById<BannerView>(R.id.banner)

    companion object {

        // The clicked view is ignored; the holder's title context is used to open the link.
        private fun onItemClick(holder: BannerViewHolder, view: View) {
            DeeplinkRouter.open(holder.titleView.context, DeepLinks.buildLink("home_sing", null))
        }

    }

    fun bindData(data: Any) {
        // Title and click listener are set before the data check, so they are in place even when
        // the banner list is rejected below.
        titleView.setText(R.string.trend_popular_events)
        (titleView.parent as View).setOnClickListener({ view -> onItemClick(this, view) })
        bannerLayout.setRatio(0.33333334f)
        // Because generic element types are erased, the cast checks only that data is a List;
        // anything else ends binding before the banner is filled.
        val modelList = data as? List<BannerBean>
                ?: return
        bannerView.setBanner(modelList)
        bannerView.setListener(object : BannerView.BannerListener {
            override fun onBannerSelected(index: Int, model: BannerBean) {
                // The dedup flag lives on each BannerBean instance, so a banner logs one exposure
                // per model object even across rebinds that reuse the same objects.
                if (!model.isShow) {
                    model.isShow = true
                    val paramMap = ParamMap<String, Any>()
                    paramMap["banner_id"] = model.id
                    LogRecorder.getInstance().logExposure("library", "banner", null, paramMap)
                    AnalyticsTracker.track("activity_banner_show", AnalyticsTracker.AnalyticsEventBuilder().apply {
                        putValue("banner_id", model.id)
                        putString("url", model.url)
                        putString("banner_scene", "singhomepage")
                    })
                }
            }

            // Clicks have no dedup: every tap navigates first and then logs to both trackers.
            override fun onBannerClick(index: Int, model: BannerBean) {
                DeeplinkRouter.open(itemView.context, model.url)
                val paramMap = ParamMap<String, Any>()
                paramMap["banner_id"] = model.id
                LogRecorder.getInstance().logClick("library", "banner", null, paramMap)
                AnalyticsTracker.track("activity_banner_click", AnalyticsTracker.AnalyticsEventBuilder().apply {
                    putValue("banner_id", model.id)
                    putString("url", model.url)
                    putString("banner_scene", "singhomepage")
                })

            }
        })
    }
}
