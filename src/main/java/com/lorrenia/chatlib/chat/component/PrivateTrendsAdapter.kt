/*
 * Lists one user's recent posts inside a private chat, each with a cover, text, a relative age and
 * a play mark for type 2. PrivateTrendsModel is filled by bind from a ChatPrivateUserTrendsBean
 * plus the chat partner's id, and onBindViewHolder2 renders it with formatTime and
 * HashtagSpanFactory. A tap opens the post, records it as the last one seen for that user and
 * posts an UpdateConversationEvent that clears the new-trends mark of the private conversation.
 */
package com.lorrenia.chatlib.chat.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.session.UserPrefs
import chat.group.AlbumNavigator
import com.lorrenia.chatlib.R
import com.lorrenia.chatlib.bean.ChatPrivateUserTrendsBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.viewBinding
import com.lorrenia.quasato.core.view.EnhancedImageView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.hashtag.HashtagSpanFactory
import com.lorrenia.quasato.user.model.UpdateConversationEvent
import bus.EventBus
import io.rong.imlib.model.Conversation
import util.UserIdUtils
import image.ImageLoader

/**
 * 用于展示某个用户相关Trends（Post）列表的Adapter
 */
class PrivateTrendsAdapter constructor(private val interaction: PrivateTrendsInteraction?)
    : ViewHolderDelegate<PrivateTrendsAdapter.PrivateTrendsViewHolder, PrivateTrendsAdapter.PrivateTrendsModel>(){

    class PrivateTrendsModel {
        @JvmField
        var smId: String? = null
        @JvmField
        var cover: String? = null
        @JvmField
        var content: String? = null
        @JvmField
        var time: Long? = null
        @JvmField
        var type: Int? = null
        @JvmField
        var targetUserId: String? = null
        /**
         * Taken once from hashCode() when the model is created, so it stays the same when bind
         * later overwrites the other fields.
         */
        @JvmField
        val identityHash: Int = hashCode()

        fun bind(bean: ChatPrivateUserTrendsBean, targetNumUserId: String): PrivateTrendsModel {
            this.smId = bean.smId
            cover = bean.smCover
            content = bean.smContent

            cover = bean.smCover
            // The bean's time is multiplied by 1000 to get milliseconds, e.g. 90 becomes 90000; a
            // null time stays null.
            time = bean.smTime?.let { it * 1000L }
            type = bean.smType
            this.targetUserId = targetNumUserId
            return this
        }
    }

    class PrivateTrendsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val trendContainer: View by viewBinding(R.id.trend_container)
        val trendCover: EnhancedImageView by viewBinding(R.id.trend_cover)
        val trendContent: TextView by viewBinding(R.id.trend_content)
        val trendTime: TextView by viewBinding(R.id.trend_time)
        val trendPlay: ImageView by viewBinding(R.id.trend_play)
    }

    interface PrivateTrendsInteraction {

    }

    /**
     * Picks the largest whole unit of time elapsed since targetTime: days, else hours, else
     * minutes. 90,000,000 ms elapsed gives 1 day, 5,400,000 ms gives 1 hour, and anything under a
     * minute is shown as 1 minute. A null time is treated as 0.
     */
    private fun formatTime(targetTime: Long?): String {
        val durationMillisecond = (System.currentTimeMillis() - (targetTime ?: 0L))
        // Integer division truncates, so 47 hours elapsed still reads as 1 day.
        val durationDay = durationMillisecond / (1000 * 60 * 60 * 24)
        val durationHour = durationMillisecond / (1000 * 60 * 60)

        val timeFormat = if (durationDay >= 1) {
            ResourceUtils.getString(R.string.trend_days_ago, durationDay.toString())
        } else if (durationHour >= 1) {
            ResourceUtils.getString(R.string.trend_hours_ago, durationHour.toString())
        } else {
            val durationMinute = (durationMillisecond / (1000 * 60)).let { if (it > 0) it else 1 }
            ResourceUtils.getString(R.string.trend_minutes_ago, durationMinute)
        }
        return timeFormat
    }

    override fun createViewHolder(viewGroup: ViewGroup): PrivateTrendsViewHolder {
        return LayoutInflater.from(viewGroup.context).inflate(R.layout.item_private_chat_trends, viewGroup, false).let{ view ->
            return@let PrivateTrendsViewHolder(view)
        }
    }

    override fun onBindViewHolder2(holder: PrivateTrendsViewHolder, model: PrivateTrendsModel) {
        val context = holder.trendCover.context

        ImageLoader.with(context).load(model.cover)
            .placeholder(GeneralR.drawable.placeholder_m)
            .into(holder.trendCover)

        // Without text the age goes into the content view and the separate time view is hidden;
        // with text the content is parsed for hashtags and the age moves to the time view.
        model.content.let {
            if (it.isNullOrEmpty()) {
                holder.trendTime.visibility = View.GONE
                holder.trendContent.text = formatTime(model.time)
            } else {
                holder.trendTime.visibility = View.VISIBLE
                holder.trendContent.text = HashtagSpanFactory.parseContent(it, holder.trendContent.context)
                holder.trendTime.text = formatTime(model.time)
            }
        }
        // Set on every bind so a recycled row does not keep an earlier play mark.
        holder.trendPlay.visibility = if (model.type == 2) View.VISIBLE else View.GONE
        holder.trendContainer.setOnClickListener {
            DeeplinkRouter.open(it.context, DeepLinks.getProfileUrl(model.smId))
            // Records this post as the last one opened for the target user.
            UserPrefs.setLastSmId(model.targetUserId ?: "", model.smId ?: "")

            // The conversation is identified by the target's IM id, converted from the stored user
            // id before the event is built.
            val convertUserId = UserIdUtils.toImId(model.targetUserId)
            EventBus.get().post(
                UpdateConversationEvent(
                    AlbumNavigator.getConversation(Conversation.ConversationType.PRIVATE, convertUserId),
                    convertUserId,
                    hasNewTrends = false
                )
            )
        }
    }


}
