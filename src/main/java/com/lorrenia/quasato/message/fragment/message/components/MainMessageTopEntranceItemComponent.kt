/*
 * Binds one top entrance tile, taking the title, unread badge and icon from a
 * MessageAggregationModel, with defaultIconId as the icon fallback. A click opens the deeplink and
 * then tracks an interaction event with the model type. Each holder fixes its own width once, when
 * it is created.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import l41.ItemMessageTopEntranceBinding
import lr.load
import x90.DeepLinkRouter

class MainMessageTopEntranceItemComponent: LegoComponent<MainMessageTopEntranceItemComponent.Holder, MessageAggregationModel>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ItemMessageTopEntranceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: MessageAggregationModel) {
        // The listener is set again on every bind, so it always uses the model last bound to this
        // holder.
        holder.binding.root.setOnClickListener {
            DeepLinkRouter.open(it.context, model.deeplink)
            AnalyticsTracker.track("im_newmessagepage_interactionbutton_click", AnalyticsTracker.EventBuilder().param("element_type", model.type))
        }
        holder.binding.title.text = model.title
        holder.binding.badge.setUnReadNum(model.unReadCount)
        holder.binding.ivImg.load(
            model.tabIcon,
            defaultRes = model.defaultIconId)
    }

    class Holder(
        val binding: ItemMessageTopEntranceBinding
    ): RecyclerView.ViewHolder(binding.root) {
        init {
            val cover = binding.root
            val params = cover.layoutParams
            // Fit five items per row after subtracting 8dp of horizontal padding
            params.width = (ScreenUtils.getScreenWidth() - 8.dp()) / 5
            // Reassigning the params applies the width; for example, on a 1080 px screen where
            // 8.dp() is 24 px, each tile gets about 211 px.
            cover.layoutParams = params
        }
    }
}
