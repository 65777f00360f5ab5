/*
 * Trend banner block. createViewer inflates trend_banner_component into a TrendBannerViewer, and
 * createPresenter pairs it with a TrendBannerPresenter that holds this component's listener.
 * TrendBannerModel carries the same fields as the square model.
 */
package com.lorrenia.quasato.trend.component.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.view.common.CommonLegoComponent

class TrendBannerComponent(var listener: TrendBannerListener? = null) : CommonLegoComponent<TrendBannerViewer, TrendBannerComponent.TrendBannerModel, TrendBannerPresenter>() {

    override fun createPresenter(item: TrendBannerViewer, pGroup: Any?): TrendBannerPresenter {
        return TrendBannerPresenter(item, pGroup, listener)
    }

    override fun createViewer(vGroup: ViewGroup): TrendBannerViewer {
        val view = LayoutInflater.from(vGroup.context).inflate(R.layout.trend_banner_component, vGroup, false)
        return TrendBannerViewer(view!!)
    }

    class TrendBannerModel {
        @JvmField
        var uniqueKey: String = this.hashCode().toString()
        @JvmField
        var sourceTag: String? = ""
        @JvmField
        var loaded = false
        @JvmField
        var banners: List<BannerBean>? = null
    }

    interface TrendBannerListener {

        fun onContainerShow(containerType: String?, containerId: String?)

        fun onBannerExposed(containerType: String?, containerId: String?, index: Int, model: BannerBean)

        /**
         * Unlike the square listener's click callback, this one gets no Context.
         */
        fun onBannerClick(containerType: String?, containerId: String?, index: Int, model: BannerBean)
    }
}
