/*
 * Staggered variant of the square banner block. It reuses the square viewer, model, presenter and
 * listener types, and only the inflated layout differs.
 */
package com.lorrenia.quasato.trend.component.banner

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.view.common.CommonLegoComponent

class StaggerSquareBannerComponent(var listener: SquareBannerComponent.SquareBannerListener? = null) :
    CommonLegoComponent<SquareBannerViewer,
            SquareBannerComponent.SquareBannerModel,
            SquareBannerPresenter>() {

    /**
     * As in the square component, the presenter gets whatever listener is set at the moment it is
     * created.
     */
    override fun createPresenter(item: SquareBannerViewer, pGroup: Any?): SquareBannerPresenter {
        return SquareBannerPresenter(item, pGroup, listener)
    }

    override fun createViewer(vGroup: ViewGroup): SquareBannerViewer {
        val view = LayoutInflater.from(vGroup.context).inflate(R.layout.stagger_square_banner_component, vGroup, false)
        return SquareBannerViewer(view!!)
    }
}
