/*
 * Binds one chorus recording into a fixed-width card for a horizontally scrolling row.
 * getViewHolder inflates the layout and sizes each card once. onBindData fills in the cover, song
 * title, singer and join count, and wires two taps that each log an analytics event before
 * forwarding to the optional listener. onViewVisible logs a show event, and the flag it checks
 * lives on ChorusModel, so the event fires at most once per model instance even as views are
 * recycled. Every event here sends entrance_source 1; card taps send jump_page 1 and join-button
 * taps send 2.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.setLayoutWidth
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingProChorusAreaBinding
import imageloader.loadImage
import listener.SingActionListener

class SingProAreaDetailComponent(
    val action: SingActionListener? = null
) : TraceLegoComponent<SingProAreaDetailComponent.ViewHolder, SingProAreaDetailComponent.ChorusModel>() {

    private val targetWidth : Int

    /**
     * The width is computed once per component, so a later change in screen width does not resize
     * cards built by this instance; for example, a 1080 px wide screen gives 1080 / 2.5 = 432 px
     * per card.
     */
    init {
        // About two and a half items fit across the screen
        targetWidth = ((ScreenUtils2.getScreenWidth()) / (2.5f)).toInt()
    }


    override fun getViewHolder(parent: ViewGroup): ViewHolder {


        val holder = ViewHolder(LayoutInflater.from(parent.context), parent)
        // Width is applied when the holder is created rather than on each bind, because every card
        // shares it and recycled holders keep it.
        holder.itemView.setLayoutWidth(targetWidth)
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: ChorusModel) {
        // Every field below is reached through safe calls, so a missing tweetBean, recording, song
        // or user leaves the text null and hands null data to the image loader instead of
        // throwing.
        val recoding = model.data.tweetBean?.recoding

        holder.binding.roomBgCard.loadImage(
            data = recoding?.recording?.cover_image,
            placeHolderResourceID = R.color.cover_placeholder
        )
        holder.binding.tvSongName.text = recoding?.song?.title
        holder.binding.ivUser.loadImage(data = recoding?.user?.avatar)
        holder.binding.tvUserName.text = recoding?.user?.name


        // joins arrives as a string; toLongOrNull turns a null, blank or non-numeric value into
        // null before formatCount renders it into the string template.
        holder.binding.tvJoinCount.text = ResourceUtils.getString(
            R.string.sing_pro_joins_count,
            recoding?.recording?.joins?.toLongOrNull().formatCount()
        )

        // Listeners are replaced on every bind so each lambda captures the model now shown; the
        // adapter position is read at tap time, so it reflects list changes made after binding.
        holder.itemView.setOnDebouncedClick {
            AnalyticsTracker.logEvent(
                "sing_singhomepage_pro_tab_duet_click",
                AnalyticsTracker.EventBuilder().apply {
                    put("entrance_source", 1)
                    put("jump_page ",  1)
                        .putString("sm_id", model.data.tweetBean?.tweetId)
                        .putString("r_info", model.data.tweetBean?.rInfo)
                }
            )
            action?.onChorusItemClick(model.data, holder.absoluteAdapterPosition)
        }
        // Same event name as the card tap; only jump_page separates a join-button tap from an
        // open-card tap.
        holder.binding.tvJoinChorus.setOnDebouncedClick {
            AnalyticsTracker.logEvent(
                "sing_singhomepage_pro_tab_duet_click",
                AnalyticsTracker.EventBuilder().apply {
                    put("entrance_source", 1)
                    put("jump_page ",2)
                        .putString("sm_id", model.data.tweetBean?.tweetId)
                        .putString("r_info", model.data.tweetBean?.rInfo)
                }
            )
            action?.onJoinChorusClick(model.data, holder.absoluteAdapterPosition)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: ChorusModel) {
        // The guard uses the model rather than the holder, so scrolling a card away and back does
        // not log a second show event for the same model instance.
        if(model.isShow) return
        AnalyticsTracker.logEvent(
            "sing_singhomepage_pro_tab_duet_show",
            AnalyticsTracker.EventBuilder().apply {
                put("entrance_source", 1)
                    .putString("sm_id", model.data.tweetBean?.tweetId)
                    .putString("r_info", model.data.tweetBean?.rInfo)
            }
        )
        model.isShow = true
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ComponentSingProChorusAreaBinding>(
            inflater,
            container,
            ComponentSingProChorusAreaBinding::inflate
        )

    /**
     * isShow is mutable state owned by the model; a freshly built model starts at false and will
     * log its show event again.
     */
    class ChorusModel(
        @JvmField val name: String,
        @JvmField val data: TweetUserViewModel,
        @JvmField var isShow : Boolean = false,
    )

}
