/*
 * Staggered variant of the trend banner block. It builds the same TrendBannerViewer and
 * TrendBannerPresenter pair as TrendBannerComponent, but from its own staggered layout.
 */
package com.lorrenia.quasato.trend.component.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.view.common.CommonLegoComponent

class StaggerTrendBannerComponent(var listener: TrendBannerComponent.TrendBannerListener? = null) :
    CommonLegoComponent<TrendBannerViewer, TrendBannerComponent.TrendBannerModel,
            TrendBannerPresenter>() {

    override fun createPresenter(item: TrendBannerViewer, pGroup: Any?): TrendBannerPresenter {
        return TrendBannerPresenter(item, pGroup, listener)
    }

    override fun createViewer(vGroup: ViewGroup): TrendBannerViewer {
        // The view is inflated against vGroup but not attached, so the parent's layout params
        // apply while the view stays out of vGroup.
        val view = LayoutInflater.from(vGroup.context).inflate(R.layout.stagger_trend_banner_component, vGroup, false)
        return TrendBannerViewer(view!!)
    }
}
