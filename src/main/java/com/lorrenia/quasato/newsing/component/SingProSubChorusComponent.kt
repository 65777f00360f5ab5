/*
 * Binds one chorus recording into a row with 16 dp side padding, filling in cover, song title and
 * singer like the area detail card but without a join count. Each of the two taps logs an
 * analytics event and then forwards to the optional listener with the item's adapter position.
 * onViewVisible logs a show event once per model instance through the model's isShow flag. Events
 * here send entrance_source 2, which sets them apart from the area detail card's 1, with jump_page
 * 1 for the row and 2 for the join button.
 */
package com.lorrenia.quasato.newsing.component

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.bean.tweet.TweetUserViewModel
import com.lorrenia.quasato.general.view.recyclerview.BindingViewHolder
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import databinding.ComponentSingProChorusAreaSubBinding
import imageloader.loadImage
import listener.SingActionListener

class SingProSubChorusComponent(
    val action: SingActionListener? = null
) : TraceLegoComponent<SingProSubChorusComponent.ViewHolder, SingProSubChorusComponent.ChorusModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(parent.context), parent)
        // setPadding sets all four sides, so any top or bottom padding from the layout is cleared
        // to 0 while left and right get 16 dp each.
        holder.itemView.setPadding(16f.dpToPx(), 0, 16f.dpToPx(), 0)
        return holder
    }

    override fun onBindData(holder: ViewHolder, model: ChorusModel) {
        // Safe calls throughout mean a missing tweetBean, recording, song or user yields null text
        // and null image data rather than an exception.
        val recoding = model.data.tweetBean?.recoding

        holder.binding.roomBgCard.loadImage(
            data = recoding?.recording?.cover_image,
            placeHolderResourceID = R.color.cover_placeholder
        )
        holder.binding.tvSongName.text = recoding?.song?.title
        holder.binding.ivUser.loadImage(data = recoding?.user?.avatar)
        holder.binding.tvUserName.text = recoding?.user?.name



        // Rebinding replaces this listener so it captures the current model;
        // absoluteAdapterPosition is read when tapped, not when bound.
        holder.itemView.setOnDebouncedClick {
            AnalyticsTracker.logEvent(
                "sing_singhomepage_pro_tab_duet_click",
                AnalyticsTracker.EventBuilder().apply {
                    put("entrance_source", 2)
                    put("jump_page ",  1)
                        .putString("sm_id", model.data.tweetBean?.tweetId)
                        .putString("r_info", model.data.tweetBean?.rInfo)
                }
            )
            action?.onChorusItemClick(model.data, holder.absoluteAdapterPosition)
        }
        // Logs the same event name as the row tap and differs only in jump_page 2 and the listener
        // method called.
        holder.binding.tvJoinChorus.setOnDebouncedClick {
            AnalyticsTracker.logEvent(
                "sing_singhomepage_pro_tab_duet_click",
                AnalyticsTracker.EventBuilder().apply {
                    put("entrance_source", 2)
                    put("jump_page ",2)
                        .putString("sm_id", model.data.tweetBean?.tweetId)
                        .putString("r_info", model.data.tweetBean?.rInfo)
                }
            )
            action?.onJoinChorusClick(model.data, holder.absoluteAdapterPosition)
        }
    }

    override fun onViewVisible(holder: ViewHolder, model: ChorusModel) {
        // The flag is kept on the model, so recycled or re-shown views of the same model skip the
        // show event after the first time.
        if(model.isShow) return
        AnalyticsTracker.logEvent(
            "sing_singhomepage_pro_tab_duet_show",
            AnalyticsTracker.EventBuilder().apply {
                put("entrance_source", 2)
                    .putString("sm_id", model.data.tweetBean?.tweetId)
                    .putString("r_info", model.data.tweetBean?.rInfo)
            }
        )
        model.isShow = true
    }

    class ViewHolder(inflater: LayoutInflater, container: ViewGroup) :
        BindingViewHolder<ComponentSingProChorusAreaSubBinding>(
            inflater,
            container,
            ComponentSingProChorusAreaSubBinding::inflate
        )

    class ChorusModel(
        @JvmField val name: String,
        @JvmField val data: TweetUserViewModel,
        @JvmField var isShow : Boolean = false,
    )

}
