package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.StringUtils2
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatNumber
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.cast as safeCast
import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
import com.lorrenia.quasato.trend.subpage.billboard.fragment.BillboardItemClickListener
import com.lorrenia.quasato.user.model.UserModel
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

class TrendBillboardAreaPopularComponent(
    var page: String,
    var source: String,
    private var billboartItemClickListener: BillboardItemClickListener,
    var area: () -> String,
    var isHot: Boolean = false,
    val offset: Int = 0
) :
    LegoComponent<TrendBillboardHotHolder, TrendBillboardHotModel>() {

    override fun onBindData(holder: TrendBillboardHotHolder, model: TrendBillboardHotModel) {
        // The flag is set on the first bind only, and later binds of the same model leave it true.
        if (!model.hasLogShow) {
            model.hasLogShow = true
        }

        // The index assumes one row comes before the first ranked item. For example, with offset
        // 0, position 1 gives index 0 (first rank) and position 4 gives index 3.
        val index = holder.bindingAdapterPosition - 1 + offset
        if (isHot) {
            // Only the row at adapter position offset + 1 spans all columns. Assigning false to
            // the others resets recycled rows, and non-staggered layout params make the cast
            // return null, which skips this step.
            holder.itemView.layoutParams
                .safeCast(StaggeredGridLayoutManager.LayoutParams::class.java)
                ?.let { it.isFullSpan = holder.bindingAdapterPosition == offset + 1 }

            if (index == 0) {
                // The top-ranked entry always gets a fixed 163dp image height, whatever its media
                // size.
                holder.ivImg.layoutParams.height = ResourceUtils.dpToPx(163)
            } else {
                if (StringUtils2.isNotEmpty(model.type)) {
                    // Wide media keeps half the screen width as height, narrower media is drawn taller
                    val height = (model.height ?: 1).toInt()
                    // A null height becomes 1 and a height of 0 is divided as 1. For example,
                    // 1080x1080 gives a ratio of 1.0, above 0.59375, so the height is half the
                    // screen width minus 18.5dp. 720x1280 gives 0.5625, so the taller branch is
                    // used.
                    if ((model.width ?: 1).toFloat() / (if (height == 0) 1 else height) > 0.59375f) {
                        holder.ivImg.layoutParams.height =
                            ScreenUtils.getScreenWidth() / 2 - ResourceUtils.dp(18.5f)
                    } else {
                        // Integer math multiplies before dividing by 5, so a base of 500px gives
                        // 700px, with any remainder dropped.
                        holder.ivImg.layoutParams.height =
                            (ScreenUtils.getScreenWidth() / 2 - ResourceUtils.dp(18.5f)) * 7 / 5
                    }
                } else {
                    // Entries with an empty type skip the ratio check and use the half-width
                    // height.
                    holder.ivImg.layoutParams.height =
                        ScreenUtils.getScreenWidth() / 2 - ResourceUtils.dp(18.5f)
                }
            }
        }
        // Both image loads are skipped when the context is not valid. The placeholders show while
        // a load is pending.
        holder.itemView.context
            .takeIf { it.isContextValid() }
            ?.let { Glide.with(it) }
            ?.load(model.userAvatar)
            ?.placeholder(ViewR.drawable.H2)
            ?.into(holder.ivAvatar)
        holder.itemView.context
            .takeIf { it.isContextValid() }
            ?.let { Glide.with(it) }
            ?.load(model.coverUrl)
            ?.placeholder(ResourceR.drawable.M)
            ?.centerCrop()
            ?.into(holder.ivImg)
        holder.txtUserName.text = model.name
        // The play icon is hidden on every bind.
        holder.ivPlay.visibility = View.GONE
        holder.tvTitle.text = model.text
        // Both rank views are hidden first so a recycled row does not keep the previous rank's
        // badge or label.
        holder.ivNO.visibility = View.GONE
        holder.tvNO.visibility = View.GONE
        // The first three ranks show a badge image, the rest a "NO.x" label
        when (index) {
            0 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(ViewR.drawable.K2)
                // Size and top margin are set on every bind because the same ImageView is reused
                // across ranks. The cast throws if the badge's parent does not give margin layout
                // params.
                holder.ivNO.layoutParams.width = ResourceUtils.dpToPx(68)
                holder.ivNO.layoutParams.height = ResourceUtils.dpToPx(50)
                (holder.ivNO.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ResourceUtils.dp(1f)
            }
            1 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(ViewR.drawable.L2)
                holder.ivNO.layoutParams.width = ResourceUtils.dpToPx(56)
                holder.ivNO.layoutParams.height = ResourceUtils.dpToPx(41)
                (holder.ivNO.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ResourceUtils.dp(2f)
            }
            2 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(ViewR.drawable.M2)
                holder.ivNO.layoutParams.width = ResourceUtils.dpToPx(56)
                holder.ivNO.layoutParams.height = ResourceUtils.dpToPx(41)
                (holder.ivNO.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                    ResourceUtils.dp(2f)
            }
            else -> {
                holder.tvNO.visibility = View.VISIBLE
                // Position plus offset equals index + 1, so index 3 shows "NO.4".
                holder.tvNO.text = "NO." + (holder.bindingAdapterPosition + offset)
            }
        }
        // All three avatar slots are reset here, and only the top entry turns any of them back on.
        holder.ivAvatar1.visibility = View.GONE
        holder.ivAvatar2.visibility = View.GONE
        holder.ivAvatar3.visibility = View.GONE
        if (index == 0) {
            // Users fill the slots in order. A fourth or later user falls back to ivAvatar1, and
            // its load replaces the image already requested there.
            model.rankInfo?.users?.forEachIndexed { i: Int, baseUserModel: UserModel ->
                val imageView = when (i) {
                    0 -> {
                        holder.ivAvatar1
                    }
                    1 -> {
                        holder.ivAvatar2
                    }
                    2 -> {
                        holder.ivAvatar3
                    }
                    else -> {
                        holder.ivAvatar1
                    }
                }
                imageView.visibility = View.VISIBLE
                imageView.takeIf { it.context.isContextValid() }
                    ?.let { Glide.with(it) }
                    ?.load(baseUserModel.avatar)
                    ?.into(imageView)
            }
        }
        // The avatar container is made visible for every row, even rows whose three avatars stay
        // hidden.
        holder.rlAvatars.visibility = View.VISIBLE
        // A missing rankInfo or starlight counts as 0, and a null result from formatNumber shows
        // "0".
        holder.txtLikeNum.text = formatNumber(model.rankInfo?.starlight ?: 0L) ?: "0"
        // Drops the title's START_OF rule so it is no longer placed to the start of a sibling.
        // This happens only when the params are RelativeLayout ones.
        holder.tvTitle.layoutParams.safeCast(RelativeLayout.LayoutParams::class.java)?.removeRule(RelativeLayout.START_OF)
        holder.txtLikeNum.visibility = View.VISIBLE
        holder.heartView.visibility = View.VISIBLE
        // Alpha is set in both branches so recycled rows return to full opacity.
        if (model.tweetBean.isSongDisableCopyright) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }
        holder.itemView.setOnClickListener {
            if (model.tweetBean.isSongDisableCopyright) {
                ToastUtils.show(ResourceUtils.getString(ResourceR.string.JU))
            } else {
                billboartItemClickListener.onRecordPlayed(model.tweetBean, holder.bindingAdapterPosition)
            }
        }
        holder.tvStream.setOnClickListener {
            billboartItemClickListener.onGiftRequested(model.bean)
        }
    }

    override fun getViewHolder(parent: ViewGroup): TrendBillboardHotHolder {
        // The row is inflated without attaching, which leaves attaching it to the RecyclerView.
        return TrendBillboardHotHolder(LayoutInflater.from(parent.context).inflate(R.layout.Hb, parent, false))
    }
}
