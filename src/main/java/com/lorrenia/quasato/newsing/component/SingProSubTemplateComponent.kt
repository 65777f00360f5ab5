/*
 * Displays one template card from a tweet's recording data and logs its exposure and clicks to
 * AnalyticsTracker2. getViewHolder inflates the shared template card binding, onBindData fills the
 * cover, song title and user fields and wires a debounced click, and onViewVisible sends the show
 * event. A click logs first and then notifies the optional SingActionListener. Both events carry
 * entrance_source 2, which sets this component apart from the detail variant that sends the same
 * event names with 1.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingProTemplateBinding
import imageloader.loadImage
import listener.SingActionListener

class SingProSubTemplateComponent(val action: SingActionListener? = null) :
    TraceLegoComponent<SingProSubTemplateComponent.ViewHolder, SingProSubTemplateComponent.SubTemplateItem>() {

    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BindingViewHolder<ComponentSingProTemplateBinding>(inflater, parent, ComponentSingProTemplateBinding::inflate)

    /**
     * isShow lives on the item itself, so the once-only exposure holds across view recycling for
     * the same instance, but a newly built item reports again.
     */
    class SubTemplateItem(
        @JvmField val name: String,
        @JvmField val data: TweetUserViewModel,
        @JvmField var isShow: Boolean = false
    )

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent)
    }

    override fun onViewVisible(holder: ViewHolder, model: SubTemplateItem) {
        // The exposure is reported only once per item
        if (model.isShow) return
        trackShowEvent(model)
        model.isShow = true
    }

    override fun onBindData(holder: ViewHolder, model: SubTemplateItem) {
        // Every field is read through safe calls, so a missing tweetBean or recording leaves both
        // texts null and passes null URLs to loadImage.
        val recording = model.data.tweetBean?.recoding
        holder.binding.roomBgCard.loadImage(recording?.recording?.templateBean?.cover43Url, R.color.image_placeholder)
        holder.binding.tvSongName.text = recording?.song?.title
        holder.binding.ivUser.loadImage(recording?.user?.avatar)
        holder.binding.tvUserName.text = recording?.user?.name
        holder.itemView.setOnDebouncedClick {
            trackClickEvent(model)
            // absoluteAdapterPosition is read when the click happens, not at bind time, so it
            // reflects the holder's current slot and can be RecyclerView.NO_POSITION if the holder
            // no longer has one.
            action?.onTemplateClick(model.data, holder.absoluteAdapterPosition)
        }

    }

    private fun trackClickEvent(model: SubTemplateItem) {
        val paramsBuilder = AnalyticsTracker2.EventBuilder()
        paramsBuilder.putInt("entrance_source", 2)
            .putString("sm_id", model.data.tweetBean?.tweetId)
            .putString("r_info", model.data.tweetBean?.rInfo)
        AnalyticsTracker2.logEvent("sing_singhomepage_pro_tab_template_click", paramsBuilder)
    }

    private fun trackShowEvent(model: SubTemplateItem) {
        val paramsBuilder = AnalyticsTracker2.EventBuilder()
        paramsBuilder.putInt("entrance_source", 2)
        paramsBuilder.putString("sm_id", model.data.tweetBean?.tweetId)
        paramsBuilder.putString("r_info", model.data.tweetBean?.rInfo)
        AnalyticsTracker2.logEvent("sing_singhomepage_pro_tab_template_show", paramsBuilder)
    }
}
