/*
 * Renders a billboard-ranking card that shows the top entry of one chart out of several. Each bind
 * moves on to the next chart. Binding reads and then advances the model's currentIndex, so what
 * the card shows depends on how many times it has been bound. It also wires a "see all" action
 * that opens the chart's full list and a card click that opens the song detail for the entry
 * shown. Impressions are logged on attach at most once per model, guarded by the model's
 * isLogVisible flag.
 */
package com.lorrenia.quasato.trend.stagger.component

import account.AccountManager2
import adapterdelegate.AdapterDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import blur.BlurTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.DensityUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.view.AspectFrameLayout
import com.lorrenia.quasato.general.view.TrendFeedTitleElement
import com.lorrenia.quasato.trend.bean.BillboardRankingCard
import com.lorrenia.quasato.trend.bean.TrendBillboardRankingViewModel
import com.lorrenia.quasato.util.ActivityUtils
import imageloader.ImageLoader
import tracker.LogManager
import trendholder.TrendHolder
import trendmodel.HotModel

class BillboardRankingComponent(private val interaction: BillboardRankingInteraction?) :
    AdapterDelegate<BillboardRankingComponent.BillboardRankingViewHolder, TrendBillboardRankingViewModel>() {
    interface BillboardRankingInteraction

    /**
     * The holder implements TrendHolder, which the staggered adapter's attach check uses to keep
     * the card to a single column.
     */
    class BillboardRankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), TrendHolder {
        val cardContainer: View by bindView(R.id.card_container)
        val titleLayout: TrendFeedTitleElement by bindView(R.id.title_layout)
        val lytCover: AspectFrameLayout by bindView(R.id.lv_cover)
        val bgCover: ImageView by bindView(R.id.bg_cover)
        val ivCover: ImageView by bindView(R.id.iv_cover)
        val tvNumber: TextView by bindView(R.id.tv_number)
        val tvTitle: TextView by bindView(R.id.tv_title)
        val tvArtist: TextView by bindView(R.id.tv_artist)
        val tvPlayNums: TextView by bindView(R.id.tv_play_nums)
    }

    /**
     * card is null when the model has no chart at the current index, and then the billboard screen
     * is launched with a null key. The click is logged after the launch.
     */
    private fun onSeeAllClick(card: BillboardRankingCard?, view: View) {
        ActivityUtils.launchBillboard(view.context, null, card?.key)
        LogManager.get().click("moment", "rank_more", AccountManager2.get().currentSource(), null)
    }

    /**
     * The click does nothing when the entry's tweet has no recording or the recording has no song.
     */
    private fun onRankingItemClick(item: HotModel, view: View) {
        val recording = item.tweet.recoding ?: return
        val song = recording.song ?: return

        ActivityUtils.launchSongDetail(view.context, song.title, song.id, "", null, song.rInfo)
    }


    override fun createViewHolder(parent: ViewGroup): BillboardRankingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_stagger_billboard_ranking, parent, false)
        return BillboardRankingViewHolder(view)
    }

    override fun bindViewHolder(vh: BillboardRankingViewHolder, rankModel: TrendBillboardRankingViewModel) {
        // The cover frame is kept square.
        vh.lytCover.setAspectRatio(1.0f)

        // The model title is only a fallback. The chart's own title below replaces it when
        // present.
        vh.titleLayout.text = rankModel.title

        // Cards rotate on each bind; wrap around once the end of the list is reached.
        if (rankModel.currentIndex >= (rankModel.rankList?.size ?: 0)) {
            rankModel.currentIndex = 0
        }
        val target = rankModel.rankList?.getOrNull((rankModel.currentIndex))
        target?.title?.run {
            vh.titleLayout.text = this
        }
        // The listener is attached even when target is null, so "see all" still opens the
        // billboard screen with no key.
        vh.titleLayout.setOnSeeAllClickListener { onSeeAllClick(target, it) }

        // Only the first entry of the chart is shown. With no chart or an empty one, the method
        // returns here and skips the increment at the end, so the same index is tried again on the
        // next bind.
        val data = target?.hotModels?.firstOrNull() ?: return
        // The rank number is fixed at "1" because the card always shows the first entry.
        vh.tvNumber.text = "1"
        vh.tvTitle.text = data.title
        vh.tvArtist.text = data.artist
        vh.tvPlayNums.text = data.playNums
        vh.itemView.setOnClickListener { onRankingItemClick(data, it) }

        // The same cover is loaded twice: once blurred as the background, and once center-cropped
        // with 8dp rounded corners in front. The front copy shows a placeholder while loading and
        // on failure.
        ImageLoader.with(vh.itemView.context)
            .load(data.cover)
            .transform(BlurTransformation(vh.itemView.context,10,10))
            .into(vh.bgCover)
        ImageLoader.with(vh.itemView.context)
            .load(data.cover)
            .placeholder(R.drawable.ic_trend_feed_item_placeholder)
            .error(R.drawable.ic_trend_feed_item_placeholder)
            .transform(CenterCrop(),RoundedCorners(DensityUtils.dp(8f)))
            .into(vh.ivCover)

        // The index advances only after a successful bind. With 3 charts, successive binds show
        // charts 0, 1, 2, 0 and so on.
        rankModel.currentIndex += 1
    }

    /**
     * The "rank_card_change" event is logged only when the model reports a top area, and only on
     * that same first attach.
     */
    override fun onViewAttached(vh: BillboardRankingViewHolder, model: TrendBillboardRankingViewModel) {
        if (model.isLogVisible) {
            return
        }
        model.isLogVisible = true
        LogManager.get().show("moment", "rank", AccountManager2.get().currentSource(), null)
        if (model.containTopArea()) {
            LogManager.get().show("moment", "rank_card_change", AccountManager2.get().currentSource(), null)
        }
    }
}
