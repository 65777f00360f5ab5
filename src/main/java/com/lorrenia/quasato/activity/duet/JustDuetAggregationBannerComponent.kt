/*
 * Shows one banner image in a list cell. The holder comes from an inflated layout. Glide loads the
 * image only when the image view's context passes isContextValid. A tap on the image opens the
 * item's link through DeepLinkRouter.
 */
package com.lorrenia.quasato.activity.duet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.starmakerapp.R
import model.DuetBannerItem
import router.DeepLinkRouter

class JustDuetAggregationBannerComponent : LegoComponent<JustDuetAggregationBannerHolder, DuetBannerItem>() {

    override fun getViewHolder(parent: ViewGroup): JustDuetAggregationBannerHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.s7, parent, false)
        return JustDuetAggregationBannerHolder(view)
    }

    override fun onBindData(holder: JustDuetAggregationBannerHolder, model: DuetBannerItem) {
        // If the context check fails, the chain stops at null: no image request is made and the
        // view keeps whatever it showed before.
        holder.ivDuetBanner.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.imageUrl())?.into(holder.ivDuetBanner)
        holder.ivDuetBanner.setOnClickListener {
            // A null or empty link makes the tap do nothing.
            if (!model.link().isNullOrEmpty()) {
                DeepLinkRouter.open(holder.ivDuetBanner.context, model.link())
            }
        }
        // Consume clicks on the overlay shape.
        holder.vShape.setOnClickListener {  }
    }
}
