/*
 * Shows a gallery banner in the recycler by turning each NormalBannerBean into the TopBannerBean
 * form that SingGalleryBannerView takes. The click listener is attached once when the holder is
 * created, and onBindData only replaces the banner list. The show event is logged at most once per
 * BannerModel, because the guard flag lives on the model rather than on the view.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.newsing.bean.NormalBannerBean
import com.lorrenia.quasato.newsing.bean.TopBannerBean
import com.lorrenia.quasato.newsing.view.SingGalleryBannerView
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.databinding.ComponentSingRecommendBannerBinding

/**
 * 新首页recycler中的banner
 */
class MainSingProBannerComponent :
    TraceLegoComponent<MainSingProBannerComponent.ViewHolder, MainSingProBannerComponent.BannerModel>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // The listener is set here rather than in onBindData, so it is added once per holder
        // instead of on every rebind. It logs the same event whatever the clicked position.
        return ViewHolder(LayoutInflater.from(viewGroup.context), viewGroup).also {
            it.binding.banner.setBannerListener(object : SingGalleryBannerView.BannerListener {
                override fun onBannerClick(position: Int) {
                    AnalyticsTracker2.logEvent(
                        "sing_singhomepage_pro_tab_banner_click"
                    )
                }

                override fun onBannerSelected(position: Int) {

                }

            })
        }
    }

    override fun onBindData(holder: ViewHolder, model: BannerModel) {
        // Each entry keeps its key, and its url and bgImg are copied into a new BannerBean as url
        // and bannerImage. An empty list passes an empty banner list.
        holder.binding.banner.setBanner(model.banners.map { normalBannerBean ->
            TopBannerBean(normalBannerBean.key, banner = BannerBean().also {
                it.url = normalBannerBean.url
                it.bannerImage = normalBannerBean.bgImg
            })
        })
    }

    override fun onViewVisible(holder: ViewHolder, model: BannerModel) {
        // Because the flag is on the model, it survives view recycling. The first visibility logs
        // the show event and sets isShow; later calls for the same model return here.
        if (model.isShow) return
        model.isShow = true
        AnalyticsTracker2.logEvent(
            "sing_singhomepage_pro_tab_banner_show"
        )
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ComponentSingRecommendBannerBinding>(
            inflater,
            container,
            ComponentSingRecommendBannerBinding::inflate
        )

    /**
     * isShow is mutable so that onViewVisible can mark the model as already reported.
     */
    class BannerModel(val banners: List<NormalBannerBean>, var isShow: Boolean = false)
}
