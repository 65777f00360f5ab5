package com.lorrenia.quasato.trend.subpage.billboard.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.formatCount as format
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.TrendBillboardHotModel
import com.lorrenia.quasato.trend.subpage.billboard.fragment.BillboardItemClickListener
import com.lorrenia.starmakerapp.R

class TrendBillboardNewRichComponent(
    var page: String,
    var source: String,
    var billboartItemClickListener: BillboardItemClickListener
) : LegoComponent<TrendBillboardNewHolder, TrendBillboardHotModel>() {

    val corner = ResourceUtils.dpToPx(4)

    override fun getViewHolder(parent: ViewGroup): TrendBillboardNewHolder {
        return TrendBillboardNewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Ib, parent, false))
    }

    override fun onBindData(holder: TrendBillboardNewHolder, model: TrendBillboardHotModel) {

        if (!model.hasLogShow) {
            model.hasLogShow = true
        }
        // The load runs only when the item view's context passes isContextValid; otherwise the
        // safe-call chain stops and the row keeps its old image.
        holder.itemView.context?.takeIf { it.isContextValid() }?.let { Glide.with(it) }?.load(model.userAvatar)?.centerCrop()?.placeholder(com.lorrenia.quasato.user.R.drawable.i1)?.into(holder.ivImg)

        holder.tvTitle.text = model.name
        holder.tvName.text = model.text
        holder.ivNO.visibility = View.GONE
        holder.tvNO.visibility = View.GONE
        // A null rankInfo or starlight leaves the text null, which reads as empty; the check below
        // uses that to hide the count.
        holder.tvLikeNum.text = model.rankInfo?.starlight?.format()
        holder.ivAvatar1.visibility = View.GONE
        holder.ivAvatar2.visibility = View.GONE
        holder.ivAvatar3.visibility = View.GONE

        var isShowAvatars = false
        // Index 0 maps to ivAvatar1, 1 to ivAvatar2 and 2 to ivAvatar3. Any index of 3 or more
        // also falls to the else branch and loads into ivAvatar1 again. The flag records whether
        // at least one avatar was shown.
        model.rankInfo?.users?.withIndex()?.forEach { value ->
            val target = when (value.index) {
                1 -> holder.ivAvatar2
                2 -> holder.ivAvatar3
                else -> holder.ivAvatar1
            }
            target.visibility = View.VISIBLE
            target.takeIf { it.context.isContextValid() }?.let { Glide.with(it) }?.load(value.value.avatar)?.into(target)
            isShowAvatars = true
        }

        // The row is made visible before the check below, because a recycled holder may still have
        // it hidden from an earlier model.
        holder.rlAvatars.visibility = View.VISIBLE

        // Hide the avatar row only when there is neither a starlight count nor any avatar
        if (holder.tvLikeNum.length() == 0) {
            holder.tvLikeNum.visibility = View.GONE
            holder.heartView.visibility = View.GONE
            if (!isShowAvatars) {
                holder.rlAvatars.visibility = View.GONE
            }
        } else {
            holder.tvLikeNum.visibility = View.VISIBLE
            holder.heartView.visibility = View.VISIBLE
        }

        // The first three ranks show a medal icon, the others show their number
        when (holder.bindingAdapterPosition - 1) {
            0 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(R.drawable.P0)
            }
            1 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(R.drawable.Q0)
            }
            2 -> {
                holder.ivNO.visibility = View.VISIBLE
                holder.ivNO.setImageResource(R.drawable.R0)
            }
            else -> {
                holder.tvNO.visibility = View.VISIBLE
                holder.tvNO.text = holder.bindingAdapterPosition.toString()
            }
        }

        // Alpha is set in both branches so a recycled row never keeps the dimming of a disabled
        // song.
        if (model.tweetBean.isSongDisableCopyright) {
            holder.itemView.alpha = 0.5f
        } else {
            holder.itemView.alpha = 1f
        }

        holder.itemView.setOnClickListener {
            if (model.tweetBean.isSongDisableCopyright) {
                ToastUtils.showToast(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.JU))
            } else {
                // The position is read when the click happens, not at bind time, so it follows any
                // later moves in the adapter.
                billboartItemClickListener.onRecordPlayed(model.tweetBean, holder.bindingAdapterPosition)
            }
        }

        if (!model.hasLogShow) {
            model.hasLogShow = true
        }

        holder.tvStream.setOnClickListener {
            billboartItemClickListener.onGiftRequested(model.bean)
        }
    }
}
