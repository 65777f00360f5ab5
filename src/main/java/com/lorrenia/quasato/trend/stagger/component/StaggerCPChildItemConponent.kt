/*
 * Binds one CpRankItemModel row: an avatar for model.user, an avatar for model.friend and a
 * formatted starlight count. Tapping either avatar opens that person's profile URL, built by
 * CommunityRouter, through DeepLinkRouter. Tapping the star icon opens starlightUrl. The holder
 * resolves its views lazily with bindView.
 */
package com.lorrenia.quasato.trend.stagger.component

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
import x90.CommunityRouter
import x90.DeepLinkRouter

class StaggerCPChildItemConponent : LegoComponent<StaggerCPChildItemConponent.ViewHolder, CpRankItemModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.Sb, parent, false))
    }

    override fun onBindData(holder: ViewHolder, model: CpRankItemModel) {
        // A null user or friend passes a null avatar to loadAnimatedAvatar.
        holder.meCover.loadAnimatedAvatar(model.user?.avatar)
        holder.otherCover.loadAnimatedAvatar(model.friend?.avatar)
        // Each bind sets these listeners again, so a recycled holder opens profiles for the model
        // it was last bound to.
        holder.meCover.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, CommunityRouter.buildUserProfileUrl(model.user?.userID))
        }
        holder.otherCover.setOnClickListener {
            DeepLinkRouter.open(holder.itemView.context, CommunityRouter.buildUserProfileUrl(model.friend?.userID))
        }
        // A missing starlight is formatted as 0.
        holder.starValue.text = NumberFormatUtils.formatNumber(model.starlight ?: 0L)
        holder.ivStar.setOnClickListener {
            // starlightUrl goes to DeepLinkRouter as it is, including when it is null.
            DeepLinkRouter.open(holder.itemView.context, model.starlightUrl)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val meCover: AvatarView by bindView(R.id.Jr)
        val otherCover: AvatarView by bindView(R.id.Vs)
        val ivStar: ImageView by bindView(com.lorrenia.quasato.shared.view.R.id.F0)
        val starValue: TextView by bindView(R.id.GA)
        private val meName: TextView by bindView(R.id.Lr)
        private val otherName: TextView by bindView(R.id.Ws)
    }
}
