/*
 * Plugs a square banner block into the shared component base. createViewer inflates the square
 * layout into a SquareBannerViewer. createPresenter pairs that viewer with a SquareBannerPresenter
 * and passes it this component's listener. SquareBannerModel holds the block's data.
 * SquareBannerListener receives container-show, banner-exposure and banner-click callbacks.
 */
package com.lorrenia.quasato.trend.component.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.view.common.CommonLegoComponent

class SquareBannerComponent(var listener: SquareBannerListener? = null) : CommonLegoComponent<SquareBannerViewer, SquareBannerComponent.SquareBannerModel, SquareBannerPresenter>() {

    /**
     * The listener is read each time a presenter is created, so replacing it later reaches only
     * presenters built afterwards.
     */
    override fun createPresenter(item: SquareBannerViewer, pGroup: Any?): SquareBannerPresenter {
        return SquareBannerPresenter(item, pGroup, listener)
    }

    override fun createViewer(vGroup: ViewGroup): SquareBannerViewer {
        // Inflating against vGroup with attachToRoot false applies the parent's layout params
        // without adding the view to vGroup.
        val view = LayoutInflater.from(vGroup.context).inflate(R.layout.square_banner_component, vGroup, false)
        return SquareBannerViewer(view!!)
    }

    class SquareBannerModel {
        @JvmField
        var uniqueKey: String = this.hashCode().toString()
        @JvmField
        var sourceTag: String? = ""
        @JvmField
        var loaded = false
        @JvmField
        var banners: List<BannerBean>? = null
    }

    interface SquareBannerListener {

        fun onContainerShow(containerType: String?, containerId: String?)

        fun onBannerExposed(containerType: String?, containerId: String?, index: Int, model: BannerBean)

        fun onBannerClick(context: Context, containerType: String?, containerId: String?, index: Int, model: BannerBean)
    }
}
