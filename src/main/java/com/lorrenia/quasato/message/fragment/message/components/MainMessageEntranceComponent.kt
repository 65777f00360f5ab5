/*
 * Binds a session entrance card from a MessageAggregationModel. It fills a missing title from
 * defaultTitle and shows the official marker. A click tracks a click event and then opens the
 * model's deeplink. A show event is tracked at most once per session type, using a list shared by
 * all instances.
 */
package com.lorrenia.quasato.message.fragment.message.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.bean.MessageAggregationModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import l41.ItemMessageEntranceBinding
import x90.DeepLinkRouter

class MainMessageEntranceComponent : LegoComponent<MainMessageEntranceComponent.Holder, MessageAggregationModel>() {

    companion object {
        /**
         * Held in the companion object, so it is shared by every instance and lasts for the life
         * of the process; nothing here clears it.
         */
        private val loggedType = mutableListOf<String>()
    }

    class Holder(val binding: ItemMessageEntranceBinding) : RecyclerView.ViewHolder(binding.root) {
        override fun toString(): String {
            return "VH[" + Holder::class.simpleName + "]" + super.toString()
        }
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ItemMessageEntranceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: MessageAggregationModel) {
        // The fallback is written back into the model, so later binds already see it as the title.
        if (model.title.isNullOrEmpty()) {
            model.title = model.defaultTitle
        }
        holder.binding.entranceView.setData(model)
        holder.binding.entranceView.setOfficial(model.showOfficial)
        holder.binding.entranceView.setOnClickListener {
            AnalyticsTracker.track(
                "im_newmessagepage_sessionlistcard_click",
                AnalyticsTracker.EventBuilder().param("is_system_not", "1").param("session_type", model.type))
            DeepLinkRouter.open(it.context, model.deeplink)
        }
        if (!loggedType.contains(model.type)) {
            loggedType.add(model.type)
            AnalyticsTracker.track(
                "im_newmessagepage_sessionlistcard_show",
                AnalyticsTracker.EventBuilder().param("is_system_not", "1").param("session_type", model.type))
        }
    }

}
