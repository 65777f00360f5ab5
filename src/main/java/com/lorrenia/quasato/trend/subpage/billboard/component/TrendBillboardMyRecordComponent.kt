/*
 * Shows one of the user's recordings as a billboard row through a LegoComponent. getViewHolder
 * inflates a Holder, and onBindData fills its cover, song name, level and play count from the
 * Recordings inside a RecordItem. Taps on the make-list button and on the whole row both pass that
 * same Recordings to the RecordActionListener given to the constructor. The host therefore decides
 * what each tap does.
 */
package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.general.bean.Recordings
import com.lorrenia.quasato.shared.view.EnhancedImageView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as SharedR

class TrendBillboardMyRecordComponent(
    val interceptor: RecordActionListener
) : LegoComponent<TrendBillboardMyRecordComponent.Holder, TrendBillboardMyRecordComponent.RecordItem>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        return Holder(parent)
    }

    /**
     * This runs again whenever a recycled holder is rebound, so every field is set on each call.
     * setOnClickListener replaces any earlier listener rather than adding another one.
     */
    override fun onBindData(holder: Holder, model: RecordItem) {
        with(holder.ivCover) {
            // Only load the cover while the view's context is still alive
            (if (isContextAlive(context)) Glide.with(this) else null)
                ?.load(model.record.recording?.cover_image)
                ?.into(holder.ivCover)
            // Although this sits inside the cover block, the listener goes on btnMakeList, and it
            // passes the same record as the row click.
            holder.btnMakeList.setOnClickListener { interceptor.onMakeListClick(model.record) }
        }

        with(holder.tvSongName) {
            text = model.record.songName
        }

        // The level text is cleared on every bind, so a recycled row never shows the level from an
        // earlier item.
        holder.tvLevel.text = ""
        // The play count (views) is passed as text into the fh0 format string.
        holder.tvPlay.text = ResourceUtils.formatString(SharedR.string.fh0, (model.record.recording?.views ?: 0).toString())
        holder.itemView.setOnClickListener { interceptor.onItemClick(model.record) }
    }

    /**
     * The layout is inflated with attachToRoot set to false, because RecyclerView attaches the row
     * view itself.
     */
    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.K6, parent, false)) {
        val ivCover: EnhancedImageView by bindView(R.id.jg)
        val tvSongName: TextView by bindView(R.id.JL)
        val tvLevel: TextView by bindView(R.id.HH)
        val tvPlay: TextView by bindView(R.id.sJ)
        private val relativelayout: RelativeLayout by bindView(R.id.ov)
        val btnMakeList: TextView by bindView(R.id.X1)
    }

    /**
     * This wrapper is the model type the component binds, and it carries exactly one Recordings.
     */
    class RecordItem(val record: Recordings)

    interface RecordActionListener {
        fun onMakeListClick(recording: Recordings);
        fun onItemClick(recording: Recordings)
    }
}
