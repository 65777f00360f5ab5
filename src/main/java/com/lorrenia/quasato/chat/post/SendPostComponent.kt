/*
 * Renders a post as a list row with a cover, a title and a count, and sends the chosen post into a
 * chat when its send button is tapped. getViewHolder inflates the row and installs one click
 * listener per holder. onBindData stores the current PostModel in the button's tag, so the
 * listener always reads the model last bound to that row. On click, a post whose tweetType is
 * "record" is converted to a recording and any other post to share text, using the reposted tweet
 * when there is one. With isFromActivity set, the result goes back to the opening activity as an
 * intent extra and the activity finishes; otherwise it is posted on the EventBus as a
 * ChatMessageEvent.
 */
package com.lorrenia.quasato.chat.post

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import converter.RecordingConverter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.quavarex.swipeback.SwipeBackHelper
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TweetBean
import com.lorrenia.quasato.general.view.hashtag.HashTagView
import com.lorrenia.quasato.share.ShareBeanConverter
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

import event.ChatMessageEvent

import bus.EventBus

/**
 * isFromActivity selects how a chosen post is delivered: true returns it as the activity result
 * and finishes, false posts an event and leaves the screen open.
 */
class SendPostComponent(private val isFromActivity: Boolean) :
    LegoComponent<SendPostComponent.ViewHolder, SendPostComponent.PostModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.V6, parent, false)
        val viewHolder = ViewHolder(view)
        // The listener is set once when the holder is created and reads the model from the button
        // tag, because a holder is reused for different rows.
        viewHolder.sendBtn.setOnClickListener {
            val activity = SwipeBackHelper.findActivity(it)
            val model = it.tag as? PostModel
            // A click does nothing unless the view sits inside an activity and the bound model
            // carries a tweet.
            if (activity != null && model?.tweet != null) {
                val intent = Intent()
                if (model.tweet?.tweetType == "record") {
                    // For a repost the recording comes from the reposted tweet rather than the
                    // wrapping one.
                    val recording = if (model.tweet?.repost != null) model.tweet?.repost?.recoding else model.tweet?.recoding
                    val newRecording = RecordingConverter.convert(recording)
                    if (isFromActivity) {
                        intent.putExtra("extra_message_type_recording", newRecording)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        // On the event path a null conversion sends nothing.
                        if (newRecording != null) {
                            // The event carries a null text, the recording and the activity's
                            // hashCode.
                            EventBus.getDefault().post(ChatMessageEvent(null, newRecording, activity.hashCode()))
                        }
                    }
                } else {
                    // Falls back to the tweet itself when it is not a repost; for example, a
                    // repost of tweet B converts B.
                    val tweet = model.tweet?.repost ?: model.tweet
                    val text = ShareBeanConverter.convert(tweet)
                    if (isFromActivity) {
                        intent.putExtra("extra_message_type_tweet", text)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else {
                        if (text != null) {
                            EventBus.getDefault().post(ChatMessageEvent(text, null, activity.hashCode()))
                        }
                    }
                }
            }
        }
        return viewHolder
    }

    override fun onBindData(holder: ViewHolder, model: PostModel) {
        // Stored here so that the click listener from getViewHolder acts on this row's current
        // model.
        holder.sendBtn.tag = model
        when {
            // With no cover URL, a flat translucent color is shown and the private marker is
            // hidden.
            model.coverUrl.isNullOrEmpty() -> {
                holder.ivIsPrivate.visibility = View.GONE
                holder.cover.setImageDrawable(ColorDrawable(Color.parseColor("#4DE5E5E5")))
            }
            else -> {
                if (model.isPrivate) {
                    holder.ivIsPrivate.visibility = View.VISIBLE
                } else {
                    holder.ivIsPrivate.visibility = View.GONE
                }
                holder.cover.visibility = View.VISIBLE
                // Glide is used only while the view's context passes isContextValid; otherwise no
                // load is started.
                val requestManager = if (holder.cover.context.isContextValid()) Glide.with(holder.cover) else null
                requestManager?.load(model.coverUrl)
                    ?.G0(RoundedCorners(DensityUtils.dpToPx(2f)))
                    ?.q0(ColorDrawable(Color.parseColor("#4DE5E5E5")))
                    ?.p(SharedR.drawable.M)
                    ?.into(holder.cover)
            }
        }

        when {
            // A null or empty title falls back to a shared string resource.
            model.title.isNullOrEmpty() -> {
                holder.title.setText(ResourceUtils.getString(SharedR.string.fb))
            }
            else -> {
                // Recording posts get a bold title and all others the default typeface; both cases
                // are set explicitly because a reused holder would otherwise keep the previous
                // row's typeface.
                if (model.tweet?.tweetType == "record") {
                    holder.title.typeface = Typeface.DEFAULT_BOLD
                } else {
                    holder.title.typeface = Typeface.DEFAULT
                }
                holder.title.setXMlText(model.title)
            }
        }

        when {
            // With no plays, a positive like count is shown instead. For example, playCount 0 with
            // likeCount 5 formats w3 with 5, and playCount 0 with likeCount 0 formats v3 with 0.
            model.playCount <= 0 -> {
                // 没有浏览量
                holder.isVideoImg.visibility = View.GONE
                if (model.likeCount > 0) {
                    holder.playCount.visibility = View.VISIBLE
                    holder.playCount.text = String.format(
                        ResourceUtils.getString(
                            SharedR.string.w3, model.likeCount
                        )
                    )
                } else {
                    holder.playCount.text = String.format(
                        ResourceUtils.getString(
                            SharedR.string.v3, model.playCount
                        )
                    )
                }
            }
            else -> {
                // Any positive play count, such as 12, is formatted with v3 and shown; the video
                // icon stays hidden in every branch.
                holder.playCount.text = String.format(
                    ResourceUtils.getString(
                        SharedR.string.v3, model.playCount
                    )
                )
                holder.isVideoImg.visibility = View.GONE
                holder.playCount.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Each view is obtained from the row's itemView through the bindView delegate by its id.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cover: ImageView by bindView(R.id.jg)
        val title: HashTagView by bindView(R.id.vM)
        val playCount: TextView by bindView(R.id.xJ)
        val sendBtn: TextView by bindView(R.id.n2)
        val isVideoImg: ImageView by bindView(R.id.Gh)
        val ivIsPrivate: ImageView by bindView(R.id.Oi)
    }

    class PostModel {
        /**
         * stableId is fixed at construction from the instance's identity hash, so two models with
         * equal contents still get different ids.
         */
        @JvmField
        val stableId: String = this.hashCode().toString()
        @JvmField
        var title: String? = ""
        @JvmField
        var playCount: Int = 0
        @JvmField
        var isPrivate: Boolean = false
        @JvmField
        var coverUrl: String? = ""
        @JvmField
        var tweet: TweetBean? = null
        @JvmField
        var likeCount: Int = 0
    }
}
