package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setGone
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.trend.subpage.billboard.fragment.TrendAllListFragment
import com.lorrenia.quasato.trend.subpage.billboard.model.RankListItem
import l41.TrendListCategoryItemBinding

class TrendListCategoryItemComponent(
    var billboartItemClickListener: TrendAllListFragment.TrendListener,
    val bgIcon: String?
) : LegoComponent<TrendListCategoryItemComponent.ViewHolder, TrendListCategoryItemComponent.BillboardItemData>() {

    /**
     * Pairs the entry with its parent RankListItem, so a row click can report both the category
     * and the clicked tweet.
     */
    class BillboardItemData(
        val parent: RankListItem,
        val item: TrendBillboardHotModel
    )

    class ViewHolder(val binding: TrendListCategoryItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(TrendListCategoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindData(holder: ViewHolder, modelData: BillboardItemData) {
        val model = modelData.item
        // The flag lives on the model, not on the view, so it stays true when the row is recycled
        // and bound again.
        if (!model.hasLogShow) {
            model.hasLogShow = true
        }

        // The position is read when the click happens, not at bind time, so it follows later moves
        // of the row.
        holder.itemView.setOnClickListener {
            if (model.tweetBean.isSongDisableCopyright) {
                ToastUtils.show(ResourceUtils.getString(R.string.JU))
            } else {
                billboartItemClickListener.onRankItemClicked(
                    model = modelData.parent,
                    item = model.tweetBean,
                    position = holder.bindingAdapterPosition
                )
            }
        }

        var coverUrl =
            model.tweetBean.recoding?.recording?.small_cover_image
        // Falls back to cover.url when the recording chain or its small cover is missing, for
        // example when recoding exists but small_cover_image is null; the fallback may itself be
        // null.
        if (model.tweetBean.recoding == null || model.tweetBean.recoding?.recording == null || coverUrl == null) {
            coverUrl = model.tweetBean.cover?.url
        }

        // Skipped when isContextAlive rejects the view's context; otherwise bgIcon is loaded as a
        // bitmap into a NinePatchTransformation target built on clBackground.
        holder.binding.clBackground
            .takeIf { isContextAlive(it.context) }
            ?.let { Glide.with(it) }
            ?.asBitmap()
            ?.load(bgIcon)
            ?.into(NinePatchTransformation(holder.binding.clBackground.context, holder.binding.clBackground))

        holder.itemView.context
            ?.takeIf { isContextAlive(it) }
            ?.let { Glide.with(it) }
            ?.load(coverUrl)
            ?.c()
            ?.p0(R.drawable.M)
            ?.into(holder.binding.ivCover)

        // A frame image is requested only when workFrameInfo and its iconUrl are both non-null.
        model.tweetBean.workFrameInfo?.iconUrl?.let { frameUrl ->
            holder.itemView.context
                ?.takeIf { isContextAlive(it) }
                ?.let { Glide.with(it) }
                ?.load(frameUrl)
                ?.into(holder.binding.ivWorkFrame)
        }

        // Positions 0, 1 and 2 each get their own badge image, and every other position hides the
        // badge; for example the fourth row, at position 3, shows none.
        when (holder.bindingAdapterPosition) {
            0 -> {
                holder.binding.trendHotIvNo.setVisible()
                holder.binding.trendHotIvNo.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.g0)
            }

            1 -> {
                holder.binding.trendHotIvNo.visibility = View.VISIBLE
                holder.binding.trendHotIvNo.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.h0)
            }

            2 -> {
                holder.binding.trendHotIvNo.visibility = View.VISIBLE
                holder.binding.trendHotIvNo.setImageResource(com.lorrenia.quasato.onlinelib.R.drawable.i0)
            }

            else -> {
                holder.binding.trendHotIvNo.setGone()
            }
        }

        holder.binding.tvDescription.text = model.text
        holder.binding.tvName.text = model.name
        // When rankInfo or starlight is null the text is set to null, which TextView shows as
        // empty, so the check below hides both the number and its icon.
        holder.binding.tvStarlight.text = model.rankInfo?.starlight?.let {
            NumberFormatUtils.formatNumber(it)
        }

        if (holder.binding.tvStarlight.text.isEmpty()) {
            holder.binding.tvStarlight.visibility = View.GONE
            holder.binding.ivStarlight.visibility = View.GONE
        } else {
            holder.binding.tvStarlight.visibility = View.VISIBLE
            holder.binding.ivStarlight.visibility = View.VISIBLE
        }

        holder.binding.vClickArea.setOnClickListener {
            billboartItemClickListener.onPlayClicked(model.bean)
        }
    }
}
