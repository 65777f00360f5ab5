/*
 * Renders the compact variant of the same message card and reuses ProHelperComponent's
 * ItemClickListener. onBindData shows the message text as the title and recordImage as the
 * picture, and adds a record title line. Tap handling and once-per-model exposure logging follow
 * the same steps as the larger card, with the same event names and link parameter, so analytics
 * cannot tell the two layouts apart.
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
import databinding.ProHelperSmallImageBinding
import imageloader.load
import timeformat.DateFormatUtil

class ProHelperSmallImageComponent(private val interaction: ProHelperComponent.ItemClickListener) :
    LegoComponent<ProHelperSmallImageComponent.Holder, ProHelperSmallImageComponent.ProHelperSmallImageModel>() {

    class Holder(val binding: ProHelperSmallImageBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The flag belongs to this model instance, so the show event repeats only if a new model is
     * built for the same message.
     */
    class ProHelperSmallImageModel(val message: ProHelperMessage) {
        // 是否曝光过
        var shown: Boolean = false
    }

    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(ProHelperSmallImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: Holder, model: ProHelperSmallImageModel) {
        val message = model.message
        val binding = holder.binding
        // Set again on each bind so a recycled holder never keeps the previous message's link.
        binding.root.setOnClickListener {
            AnalyticsTracker.logEvent(
                "common_proassistant_reachingmsg_click",
                AnalyticsTracker.EventBuilder().addParam("link", message.jumpLink)
            )
            interaction.onItemClick(message.jumpLink)
        }
        binding.tvTitle.setTextOrHide(message.text)
        binding.ivImg.load(message.recordImage)
        // recordImage, not image, controls this view; when it is empty the view is collapsed with
        // GONE.
        binding.ivImg.visibility = if (message.recordImage.isNotEmpty()) View.VISIBLE else View.GONE
        binding.tvLink.visibility = if (message.jumpLink.isNotEmpty()) View.VISIBLE else View.GONE
        // Visibility is first decided from jumpLink, then setTextOrHide runs on jumpText, so any
        // visibility it sets is the final state.
        binding.tvLink.setTextOrHide(message.jumpText)
        binding.tvTime.text = DateFormatUtil.format(message.createdOn)
        // Assigned directly, so an empty recordTitle leaves an empty line instead of hiding it.
        binding.tvRecordTitle.text = message.recordTitle
        if (!model.shown) {
            AnalyticsTracker.logEvent("common_proassistant_reachingmsg_show", AnalyticsTracker.EventBuilder().addParam("link", message.jumpLink))
            model.shown = true
        }
    }

}
