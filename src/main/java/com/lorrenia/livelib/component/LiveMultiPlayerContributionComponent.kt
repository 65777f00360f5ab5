/*
 * Renders one contributor row of a live multi-player room's contribution list from a
 * LiveMultiPlayerUser. It fills the name, gender icon, live animation, avatar, tail lights, rank
 * and gold value, and wires a click handler. A click logs an analytics event, then either hands
 * the parsed UserInfo to the optional callback or opens the user's live room through a deep link.
 * The choice depends on the item's live state and the current room role. Every ViewHolder view is
 * nullable, so a view absent from the layout is skipped rather than failing the bind.
 */
package com.lorrenia.livelib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveMultiPlayerUser
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView

import com.lorrenia.quasato.online.utils.TailLightUtils as UserManager

import account.AccountManager

import liveroom.RoomManager

import userview.applyNameStyle
import userview.genderIconRes
import userview.loadUserAvatar

import router.CommunityRouter
import router.DeepLinkRouter

class LiveMultiPlayerContributionComponent(val callback: ((userInfo: UserInfo) -> Unit)?) : LegoComponent<LiveMultiPlayerContributionComponent.ViewHolder, LiveMultiPlayerUser>() {
    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.F0, parent, false))
    }

    override fun onBindData(holder: ViewHolder, item: LiveMultiPlayerUser) {
        // Without userInfo the bind stops before touching any view, so the holder keeps whatever
        // it showed before.
        val userInfo = item.userInfo ?: return
        val user = UserInfo.parseFromUserModel(userInfo)
        // genderIconRes yields a drawable id; a value of 0 or below means no icon, so the view is
        // removed from layout.
        val gender = genderIconRes(user.gender)
        if (gender > 0) {
            holder.ivGender?.visibility = View.VISIBLE
            holder.ivGender?.setImageResource(gender)
        } else {
            holder.ivGender?.visibility = View.GONE
        }
        holder.tvName?.text = user.nickName
        holder.tvName?.let { it.applyNameStyle(user) }
        // The animation runs only for a published live; a null liveInfo or an unpublished one
        // hides it.
        if (item.liveInfo != null && item.liveInfo?.isLivePublished == true) {
            holder.ivLivePublishing?.visibility = View.VISIBLE
            holder.ivLivePublishing?.e()
        } else {
            holder.ivLivePublishing?.visibility = View.GONE
        }
        // Two avatar modes: the full BadgeAvatarView is used when the user has a pendant or the
        // item has no default rank badge. Otherwise a plain avatar with a badge overlay is shown.
        if (user.extraBean?.portraitPendantInfo != null || item.getDefaultRankBadge() == null) {
            holder.civAvatar?.visibility = View.VISIBLE
            holder.rlTopDefaultLayout?.visibility = View.GONE
            holder.civAvatar?.let {
                it.loadUserAvatar(user, true)
            }
        } else {
            // INVISIBLE rather than GONE keeps the hidden avatar's layout space.
            holder.civAvatar?.visibility = View.INVISIBLE
            holder.rlTopDefaultLayout?.visibility = View.VISIBLE
            // Glide is started only for a valid context; otherwise the safe-call chain yields null
            // and nothing is loaded.
            holder.ivUserSimpleAvatar?.let {
                (if (it.context.isValidContext()) Glide.with(it) else null)
                        ?.load(user.userAvatar)
                        ?.apply(RequestOptions.bitmapTransform(n_2()))
                        ?.p0(SharedViewR.drawable.H2)
                        ?.p(SharedViewR.drawable.H2)
                        ?.m()
                        ?.into(it)
            }
            // This branch runs only after getDefaultRankBadge returned non-null in the condition
            // above, which the non-null assertion below relies on.
            holder.ivUserAvatarBadge?.let {
                (if (it.context.isValidContext()) Glide.with(it) else null)
                        ?.load(item.getDefaultRankBadge()!!)
                        ?.apply(RequestOptions.bitmapTransform(n_2()))
                        ?.m()
                        ?.into(it)
            }
        }
        holder.tailLightView?.setTailLights(UserManager.buildTailLights(user, -11))
        holder.itemView.setOnClickListener {
            // Logged on every click, before routing. The current account's uid falls back to 0
            // when there is no user, and the target uid falls back to 0 when userID is missing or
            // not numeric.
            AnalyticsTracker.track("live_liveroom_contributionpopover_user_click",
                    AnalyticsTracker.EventBuilder().put("live_id", RoomManager.current().liveId()).putExtra("operate_class", AccountManager.getInstance().getOperateClass(AccountManager.getInstance().currentUser()?.uid ?: 0L)).put("target_uid", item.userInfo?.userID?.toLongOrNull() ?: 0L))
            if (item.liveInfo?.isLivePublished == true) {
                // Inside these room states the caller handles the user instead of switching rooms
                if (RoomManager.current().isAnchor() || RoomManager.current().isOnSeat() || RoomManager.current().isInMultiRoom()) {
                    callback?.invoke(user)
                } else {
                    // Opens the contributor's live room with the "multi_room_contribution" source
                    // tag instead of notifying the caller.
                    DeepLinkRouter.open(holder.itemView.context, CommunityRouter.buildLiveRoomUrl(user.uid.toString(), "multi_room_contribution", item.liveInfo?.liveId.toString()))
                }
            } else {
                // A user who is not live is always passed to the callback, whatever the room
                // state.
                callback?.invoke(user)
            }
        }
        // A rank appears only for a positive index. A drawable from getCurrentRankingRes replaces
        // the number; for example, index 5 with a null drawable shows the text "5".
        if (item.index > 0) {
            val rankingRes = item.getCurrentRankingRes()
            if (rankingRes != null) {
                holder.tvRankIcon?.visibility = View.GONE
                holder.ivRankTop3Icon?.visibility = View.VISIBLE
                holder.ivRankTop3Icon?.setImageResource(rankingRes)
            } else {
                holder.ivRankTop3Icon?.visibility = View.GONE
                holder.tvRankIcon?.visibility = View.VISIBLE
                holder.tvRankIcon?.text = item.index.toString()
            }
        } else {
            holder.ivRankTop3Icon?.visibility = View.GONE
            holder.tvRankIcon?.visibility = View.GONE
        }
        holder.tvContribution?.text = item.sendGoldValue.toString()
    }

    /**
     * Holds the row views as nullable delegated properties resolved by id through bindView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: LinearGradientTextView? by bindView(R.id.ej)
        val civAvatar: BadgeAvatarView? by bindView(R.id.v0)
        val tailLightView: TailLightView? by bindView(R.id.Xg)
        val ivRankTop3Icon: ImageView? by bindView(R.id.U5)
        val tvRankIcon: TextView? by bindView(R.id.xj)
        val ivUserSimpleAvatar: ImageView? by bindView(R.id.L6)
        val ivUserAvatarBadge: ImageView? by bindView(R.id.H6)
        val rlTopDefaultLayout: View? by bindView(R.id.cf)
        val tvContribution: TextView? by bindView(R.id.mk)
        val ivLivePublishing: LottieAnimationView? by bindView(R.id.E5)
        val ivGender: ImageView? by bindView(R.id.c5)
    }
}
