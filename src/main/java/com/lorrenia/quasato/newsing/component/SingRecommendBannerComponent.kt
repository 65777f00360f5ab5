/*
 * Shows the whole banner list as a single recycler row backed by the banner view. The
 * BannerEventListener is attached once in getViewHolder, so recycled holders keep it. onBindData
 * hands the current list to setBanner on every bind.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.newsing.bean.TopBannerBean
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingRecommendBannerBinding

class SingRecommendBannerComponent :
    TraceLegoComponent<SingRecommendBannerComponent.ViewHolder, SingRecommendBannerComponent.BannerListModel>() {

    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BindingViewHolder<ComponentSingRecommendBannerBinding>(inflater, parent, ComponentSingRecommendBannerBinding::inflate)

    class BannerListModel(@JvmField val banners: List<TopBannerBean>)

    /**
     * Nothing is logged when the row becomes visible; banner events come through the listener set
     * in getViewHolder.
     */
    override fun onViewVisible(holder: ViewHolder, model: BannerListModel) {

    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent).also {
            it.binding.bannerView.setBannerListener(
                BannerEventListener()
            )
        }

    }

    override fun onBindData(holder: ViewHolder, model: BannerListModel) {
        holder.binding.bannerView.setBanner(model.banners)
    }
}
