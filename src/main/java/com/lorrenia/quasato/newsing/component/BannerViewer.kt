/*
 * Wraps an inflated item view and its banner widget. On bind it logs a banner show, then sets crop
 * scaling, an 800 ms scroll duration, the banner list and a scroll callback. Click listeners and
 * auto-scroll stop pass straight through to the widget. Auto-scroll starts only while the widget
 * is visible.
 */
package com.lorrenia.quasato.newsing.component

import analytics.AnalyticsTracker
import android.view.View
import android.widget.ImageView
import app.binder.ItemViewProvider
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.view.banner.BannerView

class BannerViewer(private val view: View): ItemViewProvider {
    /**
     * The bound callback reads this field on each scroll event, so assigning it before or after
     * bind both take effect.
     */
    var scrollListener: BannerView.BannerScrollListener? = null

    private val bvBanner = view.findViewById<BannerView>(R.id.bnr_contest)

    override fun getItemView(): View {
        return view
    }

    fun bind(model: CelebrityBannerDelegate.CelebrityBannerGroup) {
        AnalyticsTracker.get().logShow("celebrity_page", "banner", null, null)
        bvBanner.setScaleType(ImageView.ScaleType.CENTER_CROP)
        bvBanner.setScrollerDuration(800)
        bvBanner.setBanner(model.banners)
        bvBanner.setOnScrollListener(object: BannerView.BannerScrollListener {
            override fun onScroll(position: Int, rotationAdjust: Float) {
                // Events for position 0 are dropped; every other position is forwarded with its
                // rotation value unchanged.
                if (position != 0) scrollListener?.onScroll(position, rotationAdjust)
            }
        })
    }

    fun setListener(listener: BannerView.BannerClickListener?) {
        bvBanner.setListener(listener)
    }

    fun startAutoScroll() {
        if (bvBanner.visibility == View.VISIBLE) bvBanner.startAutoScroll()
    }

    fun stopAutoScroll() {
        bvBanner.stopAutoScroll()
    }
}
