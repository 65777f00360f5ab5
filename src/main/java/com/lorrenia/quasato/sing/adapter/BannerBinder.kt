/*
 * Adapter delegate that binds a list of banners, tagged with a card key, to a BannerViewHolder.
 */
package com.lorrenia.quasato.sing.adapter

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.BannerBean
import com.lorrenia.quasato.feature.sing.bean.HomeSingCard

class BannerBinder(private val pageName: String?, private val sourceName: String?) : ViewHolderDelegate<BannerViewHolder, BannerBinder.BannerComponentModel>() {
    override fun onBindViewHolder2(holder: BannerViewHolder, model: BannerComponentModel) {
        // cardKey is assigned before bindData, so the holder already has it during binding.
        holder.cardKey = model.key
        holder.bindData(model.model)
    }

    override fun createViewHolder(parent: ViewGroup): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_sing_banner, parent, false)
        // orEmpty turns null names into "", and the view is inflated without being attached to
        // parent.
        return BannerViewHolder(view, pageName.orEmpty(), sourceName.orEmpty())
    }


    data class BannerComponentModel(val key: HomeSingCard.SingCardKey, val model: List<BannerBean>)
}
