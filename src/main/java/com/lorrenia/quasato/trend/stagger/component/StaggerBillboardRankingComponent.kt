/*
 * Binds a billboard ranking card that shows the top song of one ranking from a
 * TrendBillboardRankingViewModel. Successive binds step through the model's rankList. onBindData
 * clamps currentIndex and takes the ranking at that index. It then sets the title, the see-all
 * handler, the song texts and two Glide cover loads, and finally advances currentIndex so the next
 * bind shows the following ranking. onViewVisible only sets isLogVisible on the model the first
 * time it runs. The view holder resolves its views lazily through bindView.
 */
package com.lorrenia.quasato.trend.stagger.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.g0_2
import com.bumptech.glide.load.resource.bitmap.l_2
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.shared.view.AspectFrameLayout
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.starmakerapp.R
import hj0.BlurTransformation
import j21.ViewBindingHolder
import ov0.EventTracker

class StaggerBillboardRankingComponent(val interacion: StaggerBillboardRankingInteraction?) : TraceLegoComponent<StaggerBillboardRankingComponent.StaggerBillboardRankingViewHolder, TrendBillboardRankingViewModel>() {
    override fun getViewHolder(parent: ViewGroup): StaggerBillboardRankingViewHolder {
        return StaggerBillboardRankingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.jb, parent, false))
    }

    override fun onBindData(vh: StaggerBillboardRankingViewHolder, rankModel: TrendBillboardRankingViewModel) {
        vh.lytCover.setAspectRatio(1f)
        vh.titleLayout.setText(rankModel.title)
        // Wraps the index around. With 3 rankings, index 3 resets to 0. A null or empty list also
        // resets it to 0, and getOrNull below then gives null.
        if (rankModel.currentIndex >= (rankModel.rankList?.size ?: 0)) {
            rankModel.currentIndex = 0
        }
        val rank = rankModel.rankList?.getOrNull(rankModel.currentIndex)
        // When the ranking has its own title, it replaces the model title set above.
        rank?.title?.let { title ->
            vh.titleLayout.setText(title)
        }
        // The listener is set before the early return below, so see-all still opens the billboard
        // when the ranking has no hot models. rank?.key may be null here.
        vh.titleLayout.setOnSeeAllClickListener {
            EventTracker.openBillboard(it.context, null, rank?.key)
        }
        // With no hot model, the song views keep whatever an earlier bind put in them, and
        // currentIndex is not advanced.
        val model = rank?.hotModels?.firstOrNull() ?: return
        // Always shows 1, because only the first hot model is displayed.
        vh.tvNumber.setText("1")
        vh.tvTitle.setText(model.text)
        vh.tvArtist.setText(model.name)
        vh.tvPlayNums.setText(model.playTimes)
        vh.itemView.setOnClickListener {
            // Nothing opens when the tweet has no recording or song. An empty string fills one
            // openSong argument.
            model.tweetBean.recoding?.song?.let { song ->
                EventTracker.openSong(it.context, song.title, song.id, "", null, song.rInfo)
            }
        }
        // Each Glide load runs only when the context passes isValidContext. This one targets
        // bgCover with a BlurTransformation built with 10 and 10.
        vh.itemView.context?.let {
            it.takeIf { cxt -> cxt.isValidContext() }?.let { cxt -> Glide.with(cxt) }?.load(model.coverUrl)?.G0(BlurTransformation(vh.itemView.context, 10, 10))?.into(vh.bgCover)
        }
        vh.itemView.context?.let {
            // The foreground cover passes drawable Z2 to two calls and hands an 8dp value,
            // converted to pixels, to I0.
            it.takeIf { cxt -> cxt.isValidContext() }?.let { cxt -> Glide.with(cxt) }?.load(model.coverUrl)
                    ?.p(R.drawable.Z2)?.p0(R.drawable.Z2)
                    ?.I0(l_2(), g0_2(DensityUtils.dpToPx(8f)))?.into(vh.ivCover)
        }
        // Show the next ranking card on the following bind
        rankModel.currentIndex += 1
    }

    /**
     * Once isLogVisible is true, later calls for the same model return at once.
     */
    override fun onViewVisible(vh: StaggerBillboardRankingViewHolder, model: TrendBillboardRankingViewModel) {
        if (model.isLogVisible) {
            return
        } else {
            model.isLogVisible = true
        }
    }

    class StaggerBillboardRankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), ViewBindingHolder {
        private val cardContainer: View by bindView(R.id.J2)
        val titleLayout: TrendFeedTitleElement by bindView(R.id.tC)
        val lytCover: AspectFrameLayout by bindView(R.id.Rp)
        val bgCover: ImageView by bindView(R.id.Q0)
        val ivCover: ImageView by bindView(R.id.jg)
        val tvNumber: TextView by bindView(R.id.bJ)
        val tvTitle: TextView by bindView(R.id.vM)
        val tvArtist: TextView by bindView(R.id.UD)
        val tvPlayNums: TextView by bindView(R.id.AJ)
    }

    interface StaggerBillboardRankingInteraction
}
