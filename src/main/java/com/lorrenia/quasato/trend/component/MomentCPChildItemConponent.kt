/*
 * Renders one row of a couple ranking: two avatars with stage names, a starlight count and an
 * optional bottom separator. getViewHolder inflates the row layout, and its ViewHolder resolves
 * child views lazily through bindView. onBindData then fills those views from a CpRankItemModel
 * and makes the avatars and star icon open deep links. The hideBottomLine flag is set by
 * MomentCpRankComponent before rows are bound.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.bean.tweet.CpRankItemModel
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

class MomentCPChildItemConponent : LegoComponent<MomentCPChildItemConponent.ViewHolder, CpRankItemModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.Ob, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindData(holder: ViewHolder, model: CpRankItemModel) {
        holder.meCover.loadAnimatedAvatar(model.user?.avatar)
        holder.otherCover.loadAnimatedAvatar(model.friend?.avatar)
        // Each listener reads the model through its closure, so every rebind replaces it with one
        // that targets the newly bound user or friend.
        holder.meCover.setOnClickListener { DeepLinkRouter.open(holder.itemView.context, CommunityRouter.getProfileUrl(model.user?.userID)) }
        holder.otherCover.setOnClickListener { DeepLinkRouter.open(holder.itemView.context, CommunityRouter.getProfileUrl(model.friend?.userID)) }
        // A missing starlight shows as a formatted 0, so a recycled row never keeps the previous
        // row's value.
        holder.starValue.text = NumberFormatUtils.formatNumber(model.starlight ?: 0L)
        holder.ivStar.setOnClickListener { DeepLinkRouter.open(holder.itemView.context, model.starlightUrl) }
        holder.meName.text = model.user?.stageName
        holder.otherName.text = model.friend?.stageName
        // GONE removes the separator from layout entirely, so the row flagged as last reserves no
        // space for it.
        holder.bottomLine.visibility = if (model.hideBottomLine) View.GONE else View.VISIBLE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val meCover: AvatarView by bindView(R.id.Jr)
        val otherCover: AvatarView by bindView(R.id.Vs)
        val ivStar: ImageView by bindView(com.lorrenia.quasato.shared.view.R.id.F0)
        val starValue: TextView by bindView(R.id.GA)
        val meName: TextView by bindView(R.id.Lr)
        val otherName: TextView by bindView(R.id.Ws)
        val bottomLine: View by bindView(R.id.f1)
    }

}
