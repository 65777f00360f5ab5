/*
 * Displays a fixed-width template card from a tweet's recording data and logs its exposure and
 * clicks to AnalyticsTracker2. getViewHolder inflates the shared template card binding and sets
 * the card width. onBindData fills the cover, song title and user fields and wires a debounced
 * click that logs and then notifies the optional SingActionListener. onViewVisible sends the show
 * event at most once per item. Both events carry entrance_source 1, which tells them apart from
 * the sub-template component that sends the same event names with 2.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingProTemplateBinding
import imageloader.loadImage
import listener.SingActionListener

class SingProTemplateDetailComponent(
    val action: SingActionListener? = null,
) :
    TraceLegoComponent<SingProTemplateDetailComponent.ViewHolder, SingProTemplateDetailComponent.DetailTemplateItem>() {

    class ViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        BindingViewHolder<ComponentSingProTemplateBinding>(inflater, parent, ComponentSingProTemplateBinding::inflate)

    /**
     * isShow is mutable state on the item, so the once-only exposure holds across recycling for
     * the same instance, while a rebuilt item reports again.
     */
    class DetailTemplateItem(
        @JvmField val name: String,
        @JvmField val data: TweetUserViewModel,
        @JvmField var isShow: Boolean = false
    )

    // Each item takes 1/2.5 of the screen width
    private val targetWidth = (ScreenUtils2.getScreenWidth() / 2.5F).toInt()

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context), parent).apply {
            // The width is set only when the holder is created, so recycled holders keep it and
            // onBindData never has to reset it.
            itemView.setLayoutWidth(targetWidth)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: DetailTemplateItem) {
        // The exposure is reported only once per item
        if (model.isShow) return
        trackShowEvent(model)
        model.isShow = true
    }

    override fun onBindData(holder: ViewHolder, model: DetailTemplateItem) {
        // Every field is read through safe calls, so a missing tweetBean or recording leaves the
        // texts null and passes null URLs to loadImage.
        val recording = model.data.tweetBean?.recoding
        holder.binding.roomBgCard.loadImage(recording?.recording?.templateBean?.cover43Url, R.color.image_placeholder)
        holder.binding.tvSongName.text = recording?.song?.title
        holder.binding.ivUser.loadImage(recording?.user?.avatar)
        holder.binding.tvUserName.text = recording?.user?.name
        holder.itemView.setOnDebouncedClick {
            trackClickEvent(model)
            // The position is read at click time, so it reflects the holder's current slot and may
            // be RecyclerView.NO_POSITION if the holder has none.
            action?.onTemplateClick(model.data, holder.absoluteAdapterPosition)
        }

    }

    private fun trackClickEvent(model: DetailTemplateItem) {
        val paramsBuilder = AnalyticsTracker2.EventBuilder()
        paramsBuilder.putInt("entrance_source", 1)
            .putString("sm_id", model.data.tweetBean?.tweetId)
            .putString("r_info", model.data.tweetBean?.rInfo)
        AnalyticsTracker2.logEvent("sing_singhomepage_pro_tab_template_click", paramsBuilder)
    }

    private fun trackShowEvent(model: DetailTemplateItem) {
        val paramsBuilder = AnalyticsTracker2.EventBuilder()
        paramsBuilder.putInt("entrance_source", 1)
        paramsBuilder.putString("sm_id", model.data.tweetBean?.tweetId)
        paramsBuilder.putString("r_info", model.data.tweetBean?.rInfo)
        AnalyticsTracker2.logEvent("sing_singhomepage_pro_tab_template_show", paramsBuilder)
    }
}
