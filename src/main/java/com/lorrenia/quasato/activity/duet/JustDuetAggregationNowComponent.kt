/*
 * Binds the featured duet card. The cover is loaded with Glide only when the context passes
 * isContextValid, and the description text is set. Taps are split between two different links.
 */
package com.lorrenia.quasato.activity.duet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.starmakerapp.R
import model.DuetNowItem
import router.DeepLinkRouter

class JustDuetAggregationNowComponent(val page: String, val source: String? = null) :
    LegoComponent<JustDuetAggregationNowHolder, DuetNowItem>() {

    override fun getViewHolder(parent: ViewGroup): JustDuetAggregationNowHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.w7, parent, false)
        return JustDuetAggregationNowHolder(view)
    }

    override fun onBindData(holder: JustDuetAggregationNowHolder, model: DuetNowItem) {
        holder.ivDuetCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUrl())
            ?.into(holder.ivDuetCover)
        // The join text opens joinDeepLink, while a tap anywhere else on the cell opens
        // itemDeepLink, so the two can lead to different places.
        holder.tvDuetJoin.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.joinDeepLink())
        }
        holder.itemView.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.itemDeepLink())
        }
        holder.tvDuetDesc.text = model.desc()
    }
}
