/*
 * Binds one recording row in a rank list: a rounded cover loaded with Glide, the title, a date
 * built from a seconds timestamp, and a row of tag chips that open their own deep links.
 * onBindData stores the recording id in the item view's tag. The click listener, set once in
 * getViewHolder, reads that id back, logs a trend event with dataSource and the row position, and
 * opens the recording link. A row whose id is null ignores taps.
 */
package com.lorrenia.quasato.profile.rank

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isActivityDestroyed
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.core.toolkit.parseColor
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.general.bean.tweet.TweetTrendLogBean
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R
import transformation.RoundedCorners
import clickguard.ClickDebouncer
import timeformat.TimeUtils
import router.CommunityRouter
import router.DeepLinkRouter
import java.util.concurrent.TimeUnit

/**
 * dataSource is sent as both defaultLog and dataSource in every click log.
 */
class UserRankRecordingComponent(val dataSource: String?) : LegoComponent<UserRankRecordingComponent.ViewHolder, UserRankRecordingComponent.Model>() {
    companion object {
        const val MAX_TAG_ROW = 3
    }

    override fun getViewHolder(parent: ViewGroup): UserRankRecordingComponent.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_user_rank_recording, parent, false)
        val vh = ViewHolder(view)
        // Attached once per holder rather than per bind, so the listener reads the current id from
        // the view tag and always follows the recording bound last; a tag that is not a String
        // ends the click with no log and no navigation.
        vh.itemView.setOnClickListener {
            val uri = it.tag as? String ?: return@setOnClickListener
            PlaylistManager.logTweetTrend(TweetTrendLogBean(
                    defaultLog = dataSource,
                    dataSource = dataSource,
                    slotID = "${vh.layoutPosition}",
                    tweetID = null,
                    sound = null,
                    null))
            DeepLinkRouter.open(it.context, CommunityRouter.buildRecordingUrl(uri))
        }
        return vh
    }

    override fun onBindData(holder: UserRankRecordingComponent.ViewHolder, model: Model) {
        // The tag is the only link between the model and the click listener; the default "" still
        // passes the String check, and only an explicit null disables the tap.
        holder.itemView.tag = model.recordingId
        bindTitle(holder.tvTitle, model.title, model.timestamp)
        bindTime(holder.tvTime, model.timestamp)
        bindLayoutTag(holder, model.tagList)
        bindCover(holder.ivCover, model.cover)
    }

    private fun bindCover(imageView: ImageView, image: String?) {
        // A null URL returns before any load, so the ImageView keeps whatever drawable it already
        // shows.
        if (image == null) return

        imageView.context?.run {
            // A Glide manager is made only for a usable context, and an Activity must also not be
            // destroyed; otherwise manager is null and the safe-call chain skips the load
            // entirely.
            val manager = if (this is Activity) {
                if (isActivityDestroyed || !isValid) null else Glide.with(this)
            } else {
                if (!isValid) null else Glide.with(this)
            }
            // Corners are rounded to 8dp, and the same placeholder shows while loading and on
            // error.
            manager?.load(image)?.transform(l_2(), RoundedCorners(dp(8), 0))
                    ?.placeholder(SharedR.drawable.placeholder_cover)
                    ?.error(SharedR.drawable.placeholder_cover)
                    ?.into(imageView)
        }
    }

    private fun bindTitle(tvTitle: TextView, videoTitle: String?, timestamp: String?) {
        tvTitle.text = videoTitle
    }

    private fun bindTime(tvTime: TextView, timestamp: String?) {
        // The value is read as epoch seconds; null or non-numeric text such as "abc" falls back to
        // the current time, e.g. 90,500 ms becomes 90 s.
        val timeStamp = try {
            timestamp?.toLong()
        } catch (e: NumberFormatException) {
            null
        } ?: TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        tvTime.text = TimeUtils.formatTime(timeStamp, TimeUnit.SECONDS, "dd/MM/yyyy")
    }

    private fun bindLayoutTag(vh: ViewHolder, tagList: List<RecordingRankTagBean>?) {
        // Holders are reused, so old chips must be removed first or each bind would append a
        // second set.
        vh.layoutTag.removeAllViews()
        // index lets only chips after the first receive a 4dp start margin.
        var index = 0
        tagList?.forEach { tagBean ->
            val tagView = TextView(vh.itemView.context).apply {
                // Horizontal padding is set to 8dp while the existing vertical padding is kept;
                // the chip height is fixed at 20dp.
                setPadding(dp(8), paddingTop, dp(8), paddingBottom)
                layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(20)).apply {
                    if (index != 0) marginStart = dp(4)
                }
                gravity = Gravity.CENTER
                textSize = 10f
                text = tagBean.desc
                // Rank types 14 and 15 use the highlighted tag style
                when (tagBean.rankType) {
                    14, 15 -> {
                        setTextColor(parseColor("#E53DDE"))
                        setBackgroundResource(R.drawable.bg_rank_tag_highlight)
                    }
                    else -> {
                        setTextColor(parseColor("#6FA4FF"))
                        setBackgroundResource(R.drawable.bg_rank_tag_default)
                    }
                }
                // Taps that ClickDebouncer.isFastClick reports as fast are dropped; otherwise the
                // tag's own deeplink opens with the item view's context.
                setOnClickListener { v ->
                    if (!ClickDebouncer.isFastClick()) {
                        DeepLinkRouter.open(vh.itemView.context, tagBean.deeplink)
                    }
                }
            }
            vh.layoutTag.addView(tagView)
            index++
        }
    }

    /**
     * recordingId, cover and title default to "", while tagList and timestamp default to null,
     * which shows no chips and today's date.
     */
    data class Model(
        @JvmField val recordingId: String? = "",
        @JvmField val cover: String? = "",
        @JvmField val title: String? = "",
        @JvmField val tagList: List<RecordingRankTagBean>? = null,
        @JvmField val timestamp: String? = null,
        @JvmField var isTagExpanded: Boolean = false) {
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up by id through the bindView delegate on itemView.
         */
        val ivCover: ImageView by bindView(R.id.iv_cover)
        val tvTitle: TextView by bindView(R.id.tv_title)
        val tvTime: TextView by bindView(R.id.tv_time)
        val layoutTag: LinearLayout by bindView(R.id.layout_tag)
    }
}
