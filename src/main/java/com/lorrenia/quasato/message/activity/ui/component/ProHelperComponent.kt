/*
 * Renders one message card in a RecyclerView through LegoComponent. getViewHolder inflates the
 * binding, and onBindData fills the title, body, image, link label and formatted time from the
 * wrapped message. A tap on the card first logs a click event carrying the jump link, then passes
 * that link to the listener. The model's shown flag makes the show event log only once per model
 * instance, even when the same model is bound again after scrolling.
 */
package com.lorrenia.quasato.message.activity.ui.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.setTextOrHide
import com.lorrenia.quasato.message.activity.ui.bean.ProHelperMessage
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import databinding.ProHelperBinding
import imageloader.load
import timeformat.DateFormatUtil

class ProHelperComponent(private val interaction: ItemClickListener) :
    LegoComponent<ProHelperComponent.Holder, ProHelperComponent.ProHelperModel>() {

    class Holder(val binding: ProHelperBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The exposure state lives on the model, not the holder, so a freshly built model starts with
     * shown false and will log its show event again.
     */
    class ProHelperModel(val message: ProHelperMessage) {
        // 是否曝光过
        var shown: Boolean = false
    }

    interface ItemClickListener {
        fun onItemClick(deeplink: String)
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ProHelperBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: ProHelperModel) {
        val message = model.message
        val binding = holder.binding
        // The listener is replaced on every bind, so a recycled holder reports the link of the
        // message it now shows.
        binding.root.setOnClickListener {
            AnalyticsTracker.logEvent(
                "common_proassistant_reachingmsg_click",
                AnalyticsTracker.EventBuilder().addParam("link", message.jumpLink)
            )
            interaction.onItemClick(message.jumpLink)
        }
        binding.tvTitle.setTextOrHide(message.title)
        binding.tvContent.setTextOrHide(message.text)
        binding.ivImg.load(message.image)
        // An empty image string collapses the view with GONE, so it takes no space in the card.
        binding.ivImg.visibility = if (message.image.isNotEmpty()) View.VISIBLE else View.GONE
        // Only the label hides on an empty jumpLink; the card's click handler stays set and still
        // calls onItemClick with the empty link.
        binding.tvLink.visibility = if (message.jumpLink.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvLink.text = message.jumpText
        binding.tvTime.text = DateFormatUtil.format(message.createdOn)
        if (!model.shown) {
            AnalyticsTracker.logEvent("common_proassistant_reachingmsg_show", AnalyticsTracker.EventBuilder().addParam("link", message.jumpLink))
            model.shown = true
        }
    }

}
