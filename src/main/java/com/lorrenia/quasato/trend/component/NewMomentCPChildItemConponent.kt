/*
 * Binds one row of a couple ranking: two bordered avatars, a formatted starlight total and a star
 * icon. Tapping either avatar opens that person's profile through CommunityRouter and
 * DeepLinkRouter. Tapping the star opens the item's starlightUrl.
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
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.starmakerapp.R
import router.CommunityRouter
import router.DeepLinkRouter

/**
 * Description：单个cp列表的item
 */
class NewMomentCPChildItemConponent : LegoComponent<NewMomentCPChildItemConponent.ViewHolder, CpRankItemModel>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.Rb, parent, false)
        )
    }

    override fun onBindData(holder: ViewHolder, model: CpRankItemModel) {
        // Borders are set on every bind, so each recycled holder draws them regardless of its
        // earlier state.
        holder.meCover.setBorder(SharedR.color.M1, 2f)
        holder.otherCover.setBorder(SharedR.color.M1, 2f)
        holder.meCover.loadAnimatedAvatar(model.user?.avatar)
        holder.otherCover.loadAnimatedAvatar(model.friend?.avatar)
        // Listeners are replaced on each bind, so each one captures the model currently shown
        // rather than one from an earlier row.
        holder.meCover.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                CommunityRouter.buildUserProfile(model.user?.userID)
            )
        }
        holder.otherCover.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                CommunityRouter.buildUserProfile(model.friend?.userID)
            )
        }
        // A null starlight is shown as the formatted value of 0.
        holder.starValue.text = NumberFormatUtils.format(model.starlight ?: 0L)
        holder.ivStar.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                model.starlightUrl
            )
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val meCover by bindView<AvatarView>(R.id.Jr)
        val otherCover by bindView<AvatarView>(R.id.Vs)
        val ivStar by bindView<ImageView>(SharedViewR.id.F0)
        val starValue by bindView<TextView>(R.id.GA)
    }
}
