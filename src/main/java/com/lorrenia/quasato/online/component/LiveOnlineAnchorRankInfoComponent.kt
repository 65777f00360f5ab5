/*
 * Binds one row of an online rank list from a LiveOnLineRankUserInfo. The item's user model is
 * parsed into a UserInfo, which drives the name, the avatar area and the tail-light tags. The
 * item's own fields drive the spent amount, the rank icon or number, and the live indicator. A
 * click goes to listener.onAnchorClick when isShow is true and to listener.onUserClick otherwise.
 * ViewHolder exposes the row's views through bindView delegates keyed by id.
 */
package com.lorrenia.quasato.online.component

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
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setFadeAlpha
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.UserManager
import manager.FollowManager
import display.ChatCommentTagProvider
import display.loadAvatar
import display.showNameStyle
import listener.LiveOnlineRankListener
import com.lorrenia.quasato.shared.view.R as SharedR

class LiveOnlineAnchorRankInfoComponent(@JvmField val listener: LiveOnlineRankListener) : LegoComponent<LiveOnlineAnchorRankInfoComponent.ViewHolder, LiveOnLineRankUserInfo>() {

    var manageMode: Boolean = false

    private val currentUserInfo by lazy {
        FollowManager.getInstance().getUserInfo(UserManager.getUserId()?.toLongOrNull()
                ?: 0L, UserManager.getToken())!!
    }

    override fun onBindData(holder: ViewHolder, item: LiveOnLineRankUserInfo) {
        // If parsing yields null, the bind stops here and none of the views below are updated for
        // this item.
        var userInfo = UserInfo.parseFromUserModel(item.userInfo) ?: return
        holder.tvName.text = userInfo.nickName
        holder.tvName.showNameStyle(userInfo)
        // Pendant info on the user takes priority and keeps the regular avatar. Without it, a
        // non-null defaultRankBadge switches to the default layout, and with neither the regular
        // avatar is used. For example, no pendant plus a badge gives defaultLayout = true.
        var defaultLayout = false;
        if (userInfo.extraBean != null && userInfo.extraBean?.portraitPendantInfo != null) {
            defaultLayout = false;
        }else if(item.defaultRankBadge!=null){
            defaultLayout = true;
        }

        // INVISIBLE rather than GONE keeps the regular avatar's space in the layout while the
        // default layout is shown over it.
        holder.civAvatar.visibility = if (defaultLayout) View.INVISIBLE else View.VISIBLE
        holder.rlTopDefaultLayout.visibility = if (defaultLayout) View.VISIBLE else View.GONE
        if (defaultLayout) {
            // The Glide builder is created only when the view's context isAlive; otherwise the ?.
            // chain is null and nothing is loaded.
            val imageRequestBuilder = holder.ivUserSimpleAvatar.context.takeIf { it.isAlive() }?.let {
                Glide.with(holder.ivUserSimpleAvatar)
            }?.load(userInfo.getUserAvatar())?.apply(RequestOptions.bitmapTransform(n_2()))
            imageRequestBuilder?.p0(SharedR.drawable.H2)?.p(SharedR.drawable.H2)?.m()?.into(holder.ivUserSimpleAvatar)
            val badgeRequestBuilders = holder.ivUserAvatarBadge.context.takeIf { it.isAlive() }?.let {
                Glide.with(holder.ivUserAvatarBadge)
            }?.load(item.defaultRankBadge!!)?.apply(RequestOptions.bitmapTransform(n_2()))
            badgeRequestBuilders?.m()?.into(holder.ivUserAvatarBadge)
        } else {
            holder.civAvatar.loadAvatar(userInfo, true)
        }
        // Tags the anchor level model with the "live_rank" source before the tail-light tags are
        // built from this UserInfo.
        if (userInfo.extraBean.anchorLevelModel != null) {
            userInfo.extraBean.anchorLevelModel.source = "live_rank"
        }

        // The rank item's tail light and roles are copied onto userInfo so that buildTag sees
        // them.
        userInfo.extraBean.roomFanGroupTailLight = item.roomFanGroupTailLight
        userInfo.roles = item.roles
        holder.tailLightView.showTailLights(ChatCommentTagProvider.buildTag("live_rank_list", userInfo), false)
        // The manage-user view is hidden on every bind.
        holder.vManageUser.visibility = View.GONE
        holder.itemView.setOnClickListener {
            if (item.isShow == true) {
                listener.onAnchorClick(item)
            } else {
                // The listener gets a UserInfo parsed again from item.userInfo; that parse can
                // return null.
                listener.onUserClick(UserInfo.parseFromUserModel(item.userInfo))
            }
        }

        holder.vManageUser.setFadeAlpha()
        holder.tvSpentAmount.text = item.spentAmount.toString()
        // A positive ranking shows the drawable when currentRankingRes is set, or the number as
        // text otherwise. For example, ranking 5 with no resource shows "5". A ranking of 0 or
        // less hides both views.
        if (item.currentRanking > 0) {
            if (item.currentRankingRes != null) {
                holder.ivRankIcon.visibility = View.VISIBLE
                holder.tvRankIcon.visibility = View.GONE
                holder.ivRankIcon.setImageResource(item.currentRankingRes!!)
            } else {
                holder.ivRankIcon.visibility = View.GONE
                holder.tvRankIcon.visibility = View.VISIBLE
                holder.tvRankIcon.text = item.currentRanking.toString()
            }
        } else {
            holder.ivRankIcon.visibility = View.GONE
            holder.tvRankIcon.visibility = View.GONE
        }
        // Uses the same isShow == true test as the click routing; null and false both hide the
        // indicator.
        if (item.isShow == true) {
            holder.anchorIsShow.visibility = View.VISIBLE
        } else {
            holder.anchorIsShow.visibility = View.GONE
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // The row is inflated with attachToRoot false, because the RecyclerView attaches the view
        // itself.
        return ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.N, viewGroup, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName by bindView<LinearGradientTextView>(R.id.o5)
        val civAvatar by bindView<StableAvatarView>(R.id.T)
        val tailLightView by bindView<TailLightView>(R.id.J4)
        val rootView by bindView<View>(R.id.v4)
        val vManageUser by bindView<View>(R.id.f2)
        val llSpentAmount by bindView<View>(R.id.a3)
        val tvSpentAmount by bindView<TextView>(R.id.G5)
        val ivRankIcon by bindView<ImageView>(R.id.n2)
        val tvRankIcon by bindView<TextView>(R.id.t5)
        val ivUserSimpleAvatar by bindView<ImageView>(R.id.E2)
        val ivUserAvatarBadge by bindView<ImageView>(R.id.C2)
        val rlTopDefaultLayout by bindView<View>(R.id.m4)
        val anchorIsShow by bindView<LottieAnimationView>(R.id.F1)
    }
}
