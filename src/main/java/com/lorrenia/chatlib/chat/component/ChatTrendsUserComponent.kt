/*
 * Renders one trend preview cell in a chat user's trend list, built from a TrendModel filled via
 * fromBean. onBindData loads the cover through Glide, picks either the content or the relative
 * time as the main text, and shows a play icon by trend type. Tapping the cell opens the trend
 * detail, stores that trend's smId as the latest one for the target user, and posts an
 * UpdateConversationEvent so the single-chat conversation for that user can refresh.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatPrivateUserTrendsBean
import com.lorrenia.chatlib.utils.ChatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.hashtag.HashtagUtils
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import bus.EventBus
import router.CommunityRouter
import router.DeepLinkRouter

class ChatTrendsUserComponent: LegoComponent<ChatTrendsUserComponent.ViewHolder, ChatTrendsUserComponent.TrendModel>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val trendContainer by bindView<View>(R.id.trend_container)
        val trendCover by bindView<EnhancedImageView>(R.id.trend_cover)
        val trendContent by bindView<TextView>(R.id.trend_content)
        val trendTime by bindView<TextView>(R.id.trend_time)
        val trendPlay by bindView<ImageView>(R.id.trend_play)
    }

    /**
     * Mutable model filled in place by fromBean; targetId keeps the user the trend belongs to so
     * the click handler can update that user's conversation.
     */
    class TrendModel {
        @JvmField var smId: String? = null
        @JvmField var cover: String? = null
        @JvmField var content: String? = null
        @JvmField var time: Long? = null
        @JvmField var type: Int? = null
        @JvmField var targetId: Long = 0

        /**
         * Computed once when the object is constructed, so it stays fixed however the fields
         * change later.
         */
        @JvmField val modelHash = hashCode()

        /**
         * Copies the bean's fields onto this instance and returns the same instance, so it can be
         * chained right after construction.
         */
        fun fromBean(bean: ChatPrivateUserTrendsBean, targetId: Long): TrendModel {
            this.smId = bean.smId
            this.cover = bean.smCover
            this.content = bean.smContent
            this.cover = bean.smCover
            // Converts seconds to milliseconds for getTimeDesc, e.g. smTime 60 becomes 60000; a
            // null smTime leaves time null.
            this.time = bean.smTime?.toLong()?.times(1000)
            this.type = bean.smType

            this.targetId = targetId
            return this
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(R.layout.chat_view_item_private_user_trends_cell, viewGroup, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: TrendModel) {
        holder.trendCover.let {
            val activity = it.context

            // Glide is used only when the view's context passes isValidContext; otherwise nothing
            // is loaded and the cover keeps whatever it showed before.
            val glide = if (activity != null && activity.isValidContext()) {
                Glide.with(activity)
            } else {
                null
            }
            glide?.load(model.cover)?.p0(SharedR.drawable.default_trend_cover)?.into(holder.trendCover)
        }

        // With no text, the content view shows the relative time and the separate time view is
        // hidden, so the time never appears twice.
        if (model.content.isNullOrEmpty()) {
            holder.trendTime.visibility = View.GONE
            holder.trendContent.text = getTimeDesc(model.time)
        } else {
            holder.trendTime.visibility = View.VISIBLE
            holder.trendContent.text = HashtagUtils.formatHashtags(model.content, holder.trendContent.context)
            holder.trendTime.text = getTimeDesc(model.time)
        }

        // Only type 2 shows the play overlay; any other value, including null, hides it.
        holder.trendPlay.visibility = if (model.type == 2) View.VISIBLE else View.GONE

        holder.trendContainer.setOnClickListener {
            DeepLinkRouter.navigate(it.context, CommunityRouter.getTrendDetailUrl(model.smId))
            // A null smId is stored as an empty string.
            UserStore.setLastRecentLastSmId(model.targetId, model.smId.orEmpty())
            EventBus.getDefault().post(UpdateConversationEvent(ChatUtils.getConversationId(com.lorrenia.imsdk.entity.ChatTargetType.SINGLE, model.targetId), model.targetId, null, null, null, false))
        }
    }

    /**
     * Whole units are cut off by integer division, and the largest unit that reaches at least 1
     * wins. Example: 5,400,000 ms elapsed gives dayDiff 0 and hourDiff 1, so the hours text gets
     * "1". A null time is treated as 0. Anything under one minute is raised to 1 minute.
     */
    private fun getTimeDesc(time: Long?): String {
        val timeDiff = System.currentTimeMillis() - (time ?: 0)
        val dayDiff = timeDiff / (24 * 60 * 60 * 1000)
        val hourDiff = timeDiff / (60 * 60 * 1000)
        return when {
            dayDiff >= 1 -> ResourceUtils.getFormattedString(SharedR.string.time_days_ago, "$dayDiff")
            hourDiff >= 1 -> ResourceUtils.getFormattedString(SharedR.string.time_hours_ago, "$hourDiff")
            else -> ResourceUtils.getFormattedString(SharedR.string.time_minutes_ago, (timeDiff / (60 * 1000)).coerceAtLeast(1))
        }
    }
}
