/*
 * Binds one duet card. It applies the item's start and end margins to the cell and loads the cover
 * with Glide only when the context passes isContextValid. The join text and the whole cell both
 * open the item's deepLink through DeepLinkRouter.
 */
package com.lorrenia.quasato.activity.duet

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.starmakerapp.R
import model.DuetCardItem
import router.DeepLinkRouter

class JustDuetAggregationHistoryComponent(val page: String, val source: String? = null) :
    LegoComponent<JustDuetAggregationHistoryHolder, DuetCardItem>() {

    override fun getViewHolder(parent: ViewGroup): JustDuetAggregationHistoryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.u7, parent, false)
        return JustDuetAggregationHistoryHolder(view)
    }

    override fun onBindData(holder: JustDuetAggregationHistoryHolder, model: DuetCardItem) {
        // The cast requires the parent to supply MarginLayoutParams. The margins are set again on
        // every bind, so a recycled cell never keeps another item's spacing.
        holder.itemView.layoutParams.let {
            it as ViewGroup.MarginLayoutParams
            it.marginStart = model.startMargin()
            it.marginEnd = model.endMargin()
        }
        holder.ivDuetCover.takeIf { isContextValid(it.context) }?.let { Glide.with(it) }?.load(model.coverUrl())
            ?.into(holder.ivDuetCover)
        // Unlike the banner, this does not check the link for null or empty before routing.
        holder.tvDuetJoin.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.deepLink())
        }
        holder.itemView.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, model.deepLink())
        }
    }
}
