/*
 * Renders one row of a trending ranking list, showing rank, title, artist, play count and a
 * rounded cover image. getViewHolder inflates the row layout and wraps it in a ViewHolder whose
 * six views are found by id. onBindData then fills those views and attaches two click handlers:
 * the sing view opens the recording through the router, and a tap on the row records a song-play
 * event.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import page.PageNameProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.resetAlpha
import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
import com.lorrenia.starmakerapp.R
import router.RecordingRouter
import analytics.events.EventTracker

class BillboardRankingItemComponent :
    LegoComponent<BillboardRankingItemComponent.ViewHolder, TrendBillboardHotModel>(),
    PageNameProvider {
    override fun getCurrentPageName(): String {
        return ""
    }

    override fun getSourceName(): String {
        return ""
    }

    override fun onBindData(vh: ViewHolder, model: TrendBillboardHotModel) {
        // The rank shown is the adapter position plus one, so the row at position 0 displays "1".
        vh.tvNumber.text = (vh.adapterPosition + 1).toString()
        vh.tvTitle.text = model.text
        vh.tvArtist.text = model.name
        vh.tvPlayNums.text = model.playTimes
        vh.vSing.resetAlpha()
        vh.vSing.setOnClickListener {
            // The position is read when the click happens, not at bind time; if the tweet has no
            // recording, the click does nothing.
            model.tweetBean.recoding?.let { recording ->
                RecordingRouter.openRecording(
                    it.context,
                    recording,
                    vh.adapterPosition,
                    this
                )
            }
        }
        // The play event is sent only when the recording and its song both exist; otherwise the
        // tap is ignored.
        vh.itemView.setOnClickListener {
            model.tweetBean.recoding?.song?.let { song ->
                EventTracker.trackSongPlay(
                    it.context,
                    song.title,
                    song.id,
                    "",
                    null,
                    song.rInfo
                )
            }
        }
        // Load the cover only while the hosting context is still alive
        vh.itemView.context?.let { ctx ->
            ctx.isAlive().takeIf { it }?.let { Glide.with(ctx) }
        }?.load(model.coverUrl)
            ?.placeholder(R.drawable.Z2)
            ?.error(R.drawable.Z2)
            ?.transform(CenterCrop(), RoundedCorners(DensityUtils.dpToPx(8F)))
            ?.into(vh.ivCover)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.Kb, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val ivCover: ImageView by bindView(R.id.jg)
        val tvNumber: TextView by bindView(R.id.bJ)
        val tvTitle: TextView by bindView(R.id.vM)
        val tvArtist: TextView by bindView(R.id.UD)
        val vSing: View by bindView(R.id.q2)
        val tvPlayNums: TextView by bindView(R.id.AJ)
    }
}
