/*
 * Binds the user's posts as rows, each with a cover, a description, a subtitle and a send button,
 * and turns a send tap into a shared recording or tweet. createViewHolder wires each send button
 * to onItemClick. onBindViewHolder stores the row's SendPostModel in that button's tag, and
 * onItemClick reads it back. isFromActivity picks how the pick is delivered: as a result Intent
 * that closes the hosting activity, or as a ChatShareEvent on the EventBus while the list stays
 * open.
 */
package com.lorrenia.quasato.chat.post

import android.app.Activity
import android.graphics.Typeface
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import analytics.AnalyticsTracker
import com.bumptech.glide.Z0
import com.bumptech.glide.k0
import com.bumptech.glide.load.resource.bitmap.y_2
import com.bumptech.glide.n
import com.bumptech.glide.q
import com.bumptech.glide.y0
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.hashtag.HashTagView
import com.lorrenia.quasato.share.TweetShareHelper
import converter.RecordingConverter
import event.ChatShareEvent
import eventbus.EventBus
import imageloader.ImageLoader
import lookup.ActivityLookup

class SendPostAdapter(private val isFromActivity: Boolean) : ViewHolderDelegate<SendPostAdapter.SendPostViewHolder, SendPostAdapter.SendPostModel>() {
    /**
     * Holds one row's data. Every field but key is mutable, and the nullable strings start empty,
     * so the bind-time isNullOrEmpty checks treat unset and empty the same way.
     */
    class SendPostModel {
        @JvmField
        val key = this.hashCode().toString()
        @JvmField
        var coverUrl: String? = ""
        @JvmField
        var description: String? = ""
        @JvmField
        var tweet: TweetBean? = null
        @JvmField
        var playCount: Int = 0
        @JvmField
        var likeNum: Int = 0
        @JvmField
        var isPrivate: Boolean = false
    }

    class SendPostViewHolder(itemView: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        val cover: ImageView by bindView(R.id.iv_cover)
        val title: HashTagView by bindView(R.id.tv_title)
        val playCount: TextView by bindView(R.id.tv_play_info)
        val sendBtn: TextView by bindView(R.id.btn_send)
        val isVideoImg: ImageView by bindView(R.id.iv_is_video)
        val ivIsPrivate: ImageView by bindView(R.id.iv_private)
    }


    override fun createViewHolder(parent: ViewGroup): SendPostViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_post_send, parent, false)
        val holder = SendPostViewHolder(itemView)
        holder.sendBtn.setOnClickListener {
            onItemClick(it)
        }
        return holder
    }

    private fun onItemClick(view: View) {
        // Does nothing when no activity is found for the view, when the tag holds no
        // SendPostModel, or when the model has no tweet.
        ActivityLookup.find(view)?.let { activity ->
            (view.tag as? SendPostModel)?.let { model ->
                if (model.tweet == null)
                    return
                val intent = Intent()
                if (model.tweet?.tweetType == "record") {
                    // For a repost, the recording comes from the reposted tweet, even when that
                    // recording is null. The tweet's own recording is used only when repost is
                    // null.
                    val recording: Recordings? = if (model.tweet?.repost != null) {
                        model.tweet?.repost?.recoding
                    } else {
                        model.tweet?.recoding
                    }
                    val recordingBean = RecordingConverter.toChatRecordingBean(recording)
                    if (isFromActivity) {
                        intent.putExtra("extra_message_type_recording", recordingBean)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        AnalyticsTracker.getInstance().logEvent("chat_conversation", "chat_share_mine_send", null, null)
                        // In event mode the share is posted only when the converter returns a
                        // bean, tagged with the activity's hash code; a null bean posts nothing.
                        recordingBean?.apply {
                            EventBus.getInstance().post(ChatShareEvent(recordingBean = recordingBean, activityHashCode = activity.hashCode()))
                        }
                    }

                } else {
                    // A repost shares the reposted tweet; any other tweet is shared itself.
                    val selectedTweet = model.tweet?.repost ?: model.tweet
                    val tweetBean = TweetShareHelper.buildShareBean(selectedTweet)
                    if (isFromActivity) {
                        intent.putExtra("extra_message_type_tweet", tweetBean)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        tweetBean?.apply {
                            EventBus.getInstance().post(ChatShareEvent(tweetBean, activityHashCode = activity.hashCode()))
                        }
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: SendPostViewHolder, item: SendPostModel) {
        // The send button's click handler reads this tag, so it is set on every bind, and recycled
        // rows then hand over their current item.
        holder.sendBtn.tag = item
        // With no cover URL, both the cover and the private badge are hidden, whatever isPrivate
        // says.
        if (item.coverUrl.isNullOrEmpty()) {
            holder.cover.visibility = View.GONE
            holder.ivIsPrivate.visibility = View.GONE

        } else {
            if (item.isPrivate) {
                holder.ivIsPrivate.visibility = View.VISIBLE
            } else {
                holder.ivIsPrivate.visibility = View.GONE
            }
            holder.cover.visibility = View.VISIBLE
            ImageLoader.with(holder.cover).q(item.coverUrl)
                    .y0(y_2(DensityUtils.dpToPx(2f)))
                    .k0(R.drawable.song_place_holder)
                    .n(R.drawable.song_place_holder).Z0(holder.cover)
        }
        if (item.description.isNullOrEmpty()) {
            holder.title.text = ResourceUtils.getString(R.string.common_no_description)
        } else {
            // Record posts get a bold title. Any other tweet type, a null tweet included, gets the
            // default typeface.
            if (item.tweet?.tweetType== "record") {
                holder.title.setTypeface(Typeface.DEFAULT_BOLD)
            } else {
                holder.title.setTypeface(Typeface.DEFAULT)
            }
            holder.title.setXMlText(item.description)
        }
        // Picks the subtitle. playCount 12 shows the play-count format with 12. playCount 0 with
        // likeNum 5 shows the like format with 5. With both at 0, it falls back to the play-count
        // format with 0. The video icon is hidden in every branch.
        if (item.playCount <= 0) {
            holder.isVideoImg.visibility = View.GONE
            if (item.likeNum > 0) {
                holder.playCount.visibility = View.VISIBLE
                val playCountText = ResourceUtils.getString(R.string.chat_post_subtitle_like_format, item.likeNum)
                holder.playCount.setText(String.format(playCountText))
            } else {
                val playCountText = ResourceUtils.getString(R.string.chat_post_subtitle_format, item.playCount)
                holder.playCount.setText(String.format(playCountText))
            }
        } else {
            val playCountText = ResourceUtils.getString(R.string.chat_post_subtitle_format, item.playCount)
            holder.playCount.setText(String.format(playCountText))
            holder.isVideoImg.visibility = View.GONE
            holder.playCount.visibility = View.VISIBLE
        }
    }

}
