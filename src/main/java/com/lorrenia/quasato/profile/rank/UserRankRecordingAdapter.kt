/*
 * Binds ranked-recording rows for a RecyclerView through the ViewHolderDelegate base.
 * createViewHolder inflates the row and attaches its single row click handler, and
 * onBindViewHolder fills the cover, title line and rank tags from a Model. The row's tag carries
 * the recording id from bind to click. A tap logs, records a trend log built from dataSource and
 * the row position, then opens the recording through a deep link. Tag expansion is written back
 * into the Model, so a recycled row shows the state it had.
 */
package com.lorrenia.quasato.profile.rank

import adapter.ViewHolderDelegate
import android.app.Activity
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import click.ClickThrottle
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.RecordingRankTagBean
import com.lorrenia.quasato.profile.UserProfileHelper
import com.lorrenia.quasato.tweet.model.TweetTrendLogBean
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils as SpanUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isFinishingOrDestroyed
import com.lorrenia.quasato.util.ActivityUtils
import image.ImageLoader
import player.PlayingHelper
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import java.util.concurrent.TimeUnit

class UserRankRecordingAdapter(private val dataSource: String) : ViewHolderDelegate<UserRankRecordingAdapter.RecordingViewHolder, UserRankRecordingAdapter.Model>() {

    companion object

    /**
     * Only isTagExpanded is mutable; it lives in the model rather than the holder, so expansion
     * survives scrolling.
     */
    data class Model(
        val recordingId: String? = "",
        val cover: String? = "",
        val title: String? = "",
        val tagList: List<RecordingRankTagBean>? = null,
        val timestamp: String? = null,
        var isTagExpanded: Boolean = false
    )

    class RecordingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView by bindView(R.id.iv_cover)
        val tvTitle: TextView by bindView(R.id.tv_title)
        val tagContainer: UserRankRecordingTagLayout by bindView(R.id.tag_container)
    }

    private fun loadCover(view: ImageView, s: String?) {
        // A null URL returns early and starts no load for this bind.
        if (s == null) return
        val context = view.context ?: return
        // Loads are skipped for an Activity that is finishing or destroyed; other contexts load
        // directly.
        if (context is Activity) {
            if (!context.isFinishingOrDestroyed()) {
                ImageLoader.withActivity(context).load(s)
                    .placeholder(R.drawable.song_place_holder)
                    .error(R.drawable.song_place_holder)
                    .into(view)
            }
        } else {
            ImageLoader.withContext(context).load(s)
                .placeholder(R.drawable.song_place_holder)
                .error(R.drawable.song_place_holder)
                .into(view)
        }
    }

    /**
     * Builds "<title> · <date>" where only the date part gets size 12 and the secondary color, and
     * only the title part gets style 1.
     */
    private fun bindTitle(view: TextView, s: String, timestamp: String?) {
        val time = " · ${parseTimeStamp(timestamp)}"
        val title = SpanUtils.setTextStyleSpan(
            SpanUtils.setTextColorSpan(
                SpanUtils.setTextSizeSpan(SpannableStringBuilder(s).append(time), time, 12, true),
                time, R.color.text_title_color_secondary),
            s, 1)
        view.text = ResourceUtils.toDisplayText(title)
    }

    // The timestamp is in seconds; fall back to the current time when it is missing or malformed.
    private fun parseTimeStamp(timestamp: String?): String {
        val time = try {
            timestamp?.toLong() ?: (System.currentTimeMillis() / 1000)
        } catch (e: NumberFormatException) {
            System.currentTimeMillis() / 1000
        }
        return DateFormatter.formatWithPattern(TimeUnit.SECONDS.toMillis(time), "dd/MM/yyyy")
    }

    override fun onBindViewHolder(holder: RecordingViewHolder, model: Model) {
        // Read by the click handler set in createViewHolder, which is attached once and outlives
        // any one model.
        holder.itemView.tag = model.recordingId
        // Removed first because the previous listener points at the model this holder last showed;
        // setExpanded could otherwise write this row's state into that old model.
        holder.tagContainer.setExpandListener(null)
        holder.tagContainer.setExpanded(model.isTagExpanded)
        holder.tagContainer.bindModels(model.tagList ?: emptyList())
        // From here on, user toggles are saved into the currently bound model.
        holder.tagContainer.setExpandListener(object : UserRankRecordingTagLayout.ExpandListener {
            override fun onExpandChanged(b: Boolean) {
                model.isTagExpanded = b
            }
        })

        holder.tagContainer.setClickListener(object : UserRankRecordingTagLayout.RankClickListener {
            override fun onRankClick(rankKey: String) {
                // ClickThrottle drops fast repeated taps.
                if (!ClickThrottle.isFastClick()) {
                    ActivityUtils.openRankList(holder.tagContainer.context, null, rankKey)
                }
            }
        })
        bindTitle(holder.tvTitle, model.title ?: "", model.timestamp)
        loadCover(holder.ivCover, model.cover)

        // Logs on every bind, including rebinding the same row after scrolling.
        UserProfileHelper.logRecordingShow()

    }


    override fun createViewHolder(parent: ViewGroup): RecordingViewHolder {
        return RecordingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_user_rank_recording, parent, false)).apply {
            itemView.setOnClickListener {
                // Rows whose recording id is null ignore taps.
                val tag = it.tag as? String ?: return@setOnClickListener
                UserProfileHelper.logRecordingClick()
                // layoutPosition is read at tap time, so it matches the row's current place in the
                // list.
                PlayingHelper.trendLog = (TweetTrendLogBean(dataSource, dataSource, layoutPosition.toString(), null, null, null))
                DeeplinkRouter.open(it.context, DeepLinks.getPlayRecordingUrl(tag))
            }
            // Tag rows are capped at 3 for every holder; this is set once here rather than on each
            // bind.
            tagContainer.setMaxRow(3)

        }
    }
}
