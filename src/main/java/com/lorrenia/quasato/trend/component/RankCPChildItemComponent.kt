/*
 * Renders one row of a couple ranking from a CpRankItemModel. The row shows two avatars, a
 * formatted starlight value and, for the first three adapter positions, a rank badge. Tapping
 * either avatar opens that user's profile deep link, and tapping the star icon opens the model's
 * starlight URL. Every Glide request is skipped when the view's context is not valid, so the whole
 * load chain does nothing in that case. Views are looked up lazily through bindView delegates in
 * the nested ViewHolder.
 */
package com.lorrenia.quasato.trend.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.general.bean.tweet.CpRankItemModel
import com.lorrenia.quasato.shared.view.avatar.AvatarView
import com.lorrenia.starmakerapp.R
import com.lorrenia.quasato.onlinelib.R as OnlineLibR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import router.CommunityRouter
import router.DeepLinkRouter

class RankCPChildItemComponent : LegoComponent<RankCPChildItemComponent.ViewHolder, CpRankItemModel>() {

    companion object {
        /**
         * Indexed by adapter position, so this three-entry list gives badges only to positions 0,
         * 1 and 2. For example, position 1 shows h0.
         */
        private val rankIcons = arrayListOf(
            OnlineLibR.drawable.g0,
            OnlineLibR.drawable.h0,
            OnlineLibR.drawable.i0
        )
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return inflater.inflate(R.layout.c7, parent, false).run {
            ViewHolder(this)
        }
    }

    override fun onBindData(holder: ViewHolder, model: CpRankItemModel) {
        // The border is set again on every bind because holders are recycled and may arrive with
        // any earlier state.
        holder.meCover.setBorder(
            ResourceR.color.M1,
            2f
        )
        holder.otherCover.setBorder(
            ResourceR.color.M1,
            2f
        )
        // A null user or friend passes a null avatar to the view.
        holder.meCover.loadAnimatedAvatar(model.user?.avatar)
        holder.otherCover.loadAnimatedAvatar(model.friend?.avatar)
        // Each bind replaces the listener, so a tap always uses the model from the latest bind. A
        // null user sends a null userID to userProfileUrl.
        holder.meCover.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                CommunityRouter.userProfileUrl(model.user?.userID)
            )
        }
        holder.otherCover.setOnClickListener {
            DeepLinkRouter.openDeepLink(
                holder.itemView.context,
                CommunityRouter.userProfileUrl(model.friend?.userID)
            )
        }
        // A null starlight is shown as 0. The Int is widened to Long before formatting.
        holder.starValue.text = NumberFormatUtils.format((model.starlight ?: 0).toLong())
        holder.ivStar.setOnClickListener {
            DeepLinkRouter.openDeepLink(holder.itemView.context, model.starlightUrl)
        }
        
        // Positions below three load their badge. Every later row clears the image, so a recycled
        // holder does not keep a badge from an earlier position.
        if (holder.absoluteAdapterPosition < rankIcons.size) {
            holder.ivRankIcon.let {
                // When the context is invalid this yields null, and the safe calls that follow
                // skip the load.
                if (it.context.isContextValid()) {
                    Glide.with(it)
                } else {
                    null
                }
            }?.load(rankIcons[holder.absoluteAdapterPosition])?.into(holder.ivRankIcon)
        }else{
            holder.ivRankIcon.let {
                if (it.context.isContextValid()) {
                    Glide.with(it)
                } else {
                    null
                }
            }?.clear(holder.ivRankIcon)
        }

        // Loads the nine-patch background bitmap into clBg.
        holder.clBg.let {
            // asBitmap makes the request deliver a Bitmap to the NinePatchTransformation target
            // rather than a Drawable.
            if (it.context.isContextValid()) {
                Glide.with(it)
            } else {
                null
            }
        }?.asBitmap()
            ?.load(R.drawable.Y)
            ?.into(
                NinePatchTransformation(holder.clBg.context,
                holder.clBg)
            )
    }

    /**
     * Each property resolves its view from the item view when first read. clBg is the layout's
     * root background view, and ivStar's id comes from the shared view module.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val clBg: View by bindView(R.id.e4)
        val meCover: AvatarView by bindView(R.id.Jr)
        val otherCover: AvatarView by bindView(R.id.Vs)
        val ivStar: ImageView by bindView(SharedViewR.id.F0)
        val starValue: TextView by bindView(R.id.GA)
        val ivRankIcon: ImageView by bindView(R.id.dj)
    }
}
