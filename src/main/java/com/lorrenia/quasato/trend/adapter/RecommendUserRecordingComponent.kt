/*
 * Binds a recommended recording as a card with a fixed width, a cover image, the song title, an
 * optional coloured grade and a play-count label, and passes taps to ClickCallback. onBindData
 * sets the basic fields first, then calls bindGrade and bindPlayNum. Every bind sets or resets
 * each view's visibility and content, so a recycled holder keeps nothing from an earlier model.
 */
package com.lorrenia.quasato.trend.adapter

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import text.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValid
import com.lorrenia.quasato.general.bean.tweet.TrendResponseItemModel
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.starmakerapp.R

class RecommendUserRecordingComponent(private val itemWidth: Int, val callback: ClickCallback) : LegoComponent<RecommendUserRecordingComponent.ViewHolder, TrendResponseItemModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.X9, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(vh: ViewHolder, model: TrendResponseItemModel) {
        // The width is applied on every bind. Assigning layoutParams back makes the view request a
        // new layout with the new width.
        vh.rootContainer.layoutParams.also {
            it.width = this.itemWidth
            vh.rootContainer.layoutParams = it
        }
        // The image load is skipped when the cover view's context is missing or fails isValid. The
        // placeholder shows while the image loads, dontAnimate turns off the transition, and the
        // second transform gets 12 dp converted to pixels.
        model.recording.cover_image.let { url ->  vh.ivCover.context?.takeIf { it.isValid() }?.let { Glide.with(it) }?.load(url)?.placeholder(R.drawable.Z2)?.dontAnimate()?.transform(l_2(), g0_2(DensityUtils.dpToPx(12f)))?.into(vh.ivCover) }
        vh.tvSongName.text = model.song.title
        bindGrade(vh, model)
        bindPlayNum(vh, model)
        // The listener is replaced on each bind, so a recycled row reports the model it currently
        // shows.
        vh.itemView.setOnClickListener { callback.onItemClick(it, model) }
    }

    /**
     * The grade shows only when the raw grade is non-empty and the formatted text is also
     * non-empty. In every other case the view is GONE, so a recycled row never keeps an old grade.
     */
    private fun bindGrade(vh: ViewHolder, model: TrendResponseItemModel) {
        val spannableStringBuilder = SpannableStringBuilder()
        if (!model.recording.grade.isNullOrEmpty()) {
            val spannableString = NumberFormatter.buildColoredText(model.recording.grade
                    ?: "", ResourceUtils.getColor(R.color.o), 12)
            if (spannableString.isNotEmpty()) {
                vh.tvGrade.visibility = View.VISIBLE;
                spannableStringBuilder.append(spannableString)
                vh.tvGrade.text = spannableStringBuilder
            } else {
                vh.tvGrade.visibility = View.GONE;
            }
        } else {
            vh.tvGrade.visibility = View.GONE;
        }
    }

    private fun bindPlayNum(vh: ViewHolder, model: TrendResponseItemModel) {
        // A null recording or view count is treated as 0 and converted to Int only to choose the
        // string below.
        val views = (model.recording?.views ?: 0L).toInt()
        // More than one view selects string fh0, and 0 or 1 selects eh0. For example, 1 view uses
        // eh0 and 25 uses fh0. The formatted count falls back to "0" when formatCount returns
        // null.
        val playNum = if (views > 1) ResourceUtils.getString(SharedR.string.fh0, NumberFormatUtils.formatCount(model.recording?.views)
                ?: "0") else ResourceUtils.getString(SharedR.string.eh0, NumberFormatUtils.formatCount(model.recording?.views)
                ?: "0")
        vh.txtPlayNum.visibility = View.VISIBLE
        vh.txtPlayNum.text = ResourceUtils.formatText(playNum)
    }

    /**
     * Each view is looked up through the bindView delegate when it is first read.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootContainer: View by bindView(R.id.Ex)
        val ivCover: ImageView by bindView(R.id.jg)
        val tvSongName: TextView by bindView(R.id.JL)
        val tvGrade: TextView by bindView(R.id.IO)
        val txtPlayNum: TextView by bindView(R.id.uO)
    }

    /**
     * Receives the tapped item view together with the model bound to it.
     */
    interface ClickCallback {
        fun onItemClick(v: View, model: TrendResponseItemModel)
    }

}
