package mironix

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import billboard.BillboardHotModel
import billboard.BillboardTracker
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.LoginAccount
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount
import com.lorrenia.quasato.core.toolkit.ext.safeCast
import com.lorrenia.quasato.trend.subpage.billboard.fragment.BillboardItemClickListener
import imageloader.ImageLoader

/**
 * area is called at each first exposure, not stored, so it gives the area at bind time; isHot
 * turns on the staggered span and cover sizing.
 */
class BillboardHotAdapter(
        private val page: String,
        private val source: String,
        private val billboartItemClickListener: BillboardItemClickListener,
        private val area: () -> String?,
        private val isHot: Boolean = false,
        private val offset: Int = 0) : ViewHolderDelegate<BillboardHotViewHolder, BillboardHotModel>() {

    override fun createViewHolder(parent: ViewGroup): BillboardHotViewHolder {
        val vh = BillboardHotViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_trend_billboard_hot, parent, false)
        )
        return vh
    }

    override fun bindViewHolder(holder: BillboardHotViewHolder, model: BillboardHotModel) {
        // The exposed flag lives on the model, so a row bound again after scrolling sends no
        // second show event; the tracked position is adapterPosition, which can differ from the
        // bindingAdapterPosition used for ranking when this adapter is nested in a concatenated
        // adapter.
        if (!model.isExposed()) {
            BillboardTracker.trackShow(page, source, model.song, holder.adapterPosition, area())
            model.setExposed(true)
        }
        // Example: offset 0 and binding position 1 give pos 0, first place; binding position 4
        // gives pos 3, which falls to the text label.
        val pos = holder.bindingAdapterPosition - 1 + offset
        if (isHot) {
            // Only the first ranked row, at binding position offset + 1, spans all columns; every
            // other row is set back to a single span, which matters because holders are reused.
            holder.itemView.layoutParams.safeCast(StaggeredGridLayoutManager.LayoutParams::class.java)?.run {
                isFullSpan = holder.bindingAdapterPosition == offset + 1
            }
            if (pos == 0) {
                holder.cover.layoutParams.height = ResourceUtils.dp(163)
            } else if (LoginAccount.isValid(model.songId)) {
                // Missing dimensions default to 1, and a zero height is replaced by 1 so the
                // division cannot divide by zero; for example, width 300 and height 600 give ratio
                // 0.5, below the threshold, so the cover gets 7/5 of the base height.
                val coverHeight = (model.coverHeight ?: 1).toInt()
                val ratio = (model.coverWidth ?: 1).toFloat() / if (coverHeight == 0) 1 else coverHeight
                // 宽高比大于阈值时高度为半屏宽度，否则按 7/5 拉高
                if (ratio > 0.59375f) {
                    // The base height is half the screen width minus 18.5dp; for example, a 1080px
                    // screen where dp(18.5f) is 55 gives 485px, and the taller case gives 485 * 7
                    // / 5 = 679px.
                    holder.cover.layoutParams.height = (ScreenUtils.screenWidth() / 2 - ResourceUtils.dp(18.5f))
                } else {
                    holder.cover.layoutParams.height = (ScreenUtils.screenWidth() / 2 - ResourceUtils.dp(18.5f)) * 7 / 5
                }
            } else {
                holder.cover.layoutParams.height = (ScreenUtils.screenWidth() / 2 - ResourceUtils.dp(18.5f))
            }
        }
        ImageLoader.with(holder.itemView.context)
                .load(model.singerAvatar)
                .placeholder(R.drawable.singer_place_holder)
                .into(holder.singerImage)
        ImageLoader.with(holder.itemView.context)
                .load(model.coverImage)
                .placeholder(R.drawable.trend_song_cover_place_holder)
                .asBitmap()
                .into(holder.cover)
        holder.songTitle.text = model.songName
        // The badge stays hidden for every row of this type.
        holder.badge.visibility = View.GONE

        holder.tvTitle.text = model.singerName

        // 显示前三首歌的排名效果
        holder.rankImage.visibility = View.GONE
        holder.rankText.visibility = View.GONE
        // Both rank views are hidden above, so a recycled holder keeps no badge from an earlier
        // rank.
        when (pos) {
            0 -> {
                holder.rankImage.visibility = View.VISIBLE
                holder.rankImage.setImageResource(R.drawable.trend_hot_no1)
                holder.rankImage.layoutParams.width = ResourceUtils.dp(68)
                holder.rankImage.layoutParams.height = ResourceUtils.dp(50)
                (holder.rankImage.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ResourceUtils.dp(1f)
            }
            1 -> {
                holder.rankImage.visibility = View.VISIBLE
                holder.rankImage.setImageResource(R.drawable.trend_hot_no2)
                holder.rankImage.layoutParams.width = ResourceUtils.dp(56)
                holder.rankImage.layoutParams.height = ResourceUtils.dp(41)
                (holder.rankImage.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ResourceUtils.dp(2f)
            }
            2 -> {
                holder.rankImage.visibility = View.VISIBLE
                holder.rankImage.setImageResource(R.drawable.trend_hot_no3)
                holder.rankImage.layoutParams.width = ResourceUtils.dp(56)
                holder.rankImage.layoutParams.height = ResourceUtils.dp(41)
                (holder.rankImage.layoutParams as ViewGroup.MarginLayoutParams).topMargin = ResourceUtils.dp(2f)
            }
            else -> {
                holder.rankText.visibility = View.VISIBLE
                // bindingAdapterPosition + offset is always pos + 1, so rank index 3 shows NO.4.
                holder.rankText.text = "NO.${holder.bindingAdapterPosition + offset}"
            }
        }

        // 第一名显示用户头像
        holder.topAvatar1.visibility = View.GONE
        holder.topAvatar2.visibility = View.GONE
        holder.topAvatar3.visibility = View.GONE
        // Avatars are hidden first and filled only on the first row; users past index 2 are loaded
        // into topAvatar1 again, one after another.
        if (pos == 0) {
            model.stats?.users()?.forEachIndexed { index, model ->
                val v = when (index) {
                    0 -> holder.topAvatar1
                    1 -> holder.topAvatar2
                    2 -> holder.topAvatar3
                    else -> holder.topAvatar1
                }
                v.visibility = View.VISIBLE
                ImageLoader.with(v).load(model.avatar).into(v)
            }
        }

        // 显示统计次数
        holder.statsLayout.visibility = View.VISIBLE
        // A missing stats object counts as 0, and a null from formatCount falls back to the text
        // 0.
        holder.countText.text = (model.stats?.totalCount() ?: 0L).formatCount() ?: "0"
        // START_OF is removed from the title's rules, so it is no longer placed before another
        // view; the safe cast skips this when the params are not RelativeLayout params.
        holder.tvTitle.layoutParams.safeCast(RelativeLayout.LayoutParams::class.java)?.removeRule(RelativeLayout.START_OF)

        holder.countText.visibility = View.VISIBLE
        holder.countIcon.visibility = View.VISIBLE
        // Alpha is set in both branches, so a recycled row does not keep the dimmed state.
        if (model.song.isSongDisableCopyright()) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }
        holder.itemView.setOnClickListener {
            BillboardTracker.trackClick(page, source, model.song, holder.adapterPosition, null)
            if (model.song.isSongDisableCopyright()) {
                ToastUtils.showShort(ResourceUtils.getString(R.string.person_song_not_play))
            } else {
                billboartItemClickListener.onSongClick(model.song, holder.bindingAdapterPosition)
            }
        }
        holder.moreButton.setOnClickListener {
            billboartItemClickListener.onMoreClick(model.more)
        }
    }
}
