/*
 * Binds one LiveOnLineRankUserInfo to a row of the online-user or rank list. onBindData parses the
 * nested user model into a UserInfo and fills the name, ID card, background, avatar, tail lights,
 * spent amount and rank marker. A positive currentRanking chooses the rank-list scene, which
 * copies the rank-specific tail light and roles onto the user before tail lights are built. Row
 * and manage-button clicks are forwarded to the RankPodiumListener. The manage button also depends
 * on manageMode and on the listener's permission check against the logged-in user.
 */
package com.lorrenia.quasato.online.component

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.applyClickAlpha
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setTopMarginPx
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.view.IdCardTailLightView
import com.lorrenia.quasato.shared.view.RevertLinearLayout
import manager.FollowManager
import utils.ChatCommentTagProvider
import utils.applyNameStyle
import utils.loadAvatar
import callback.ExpandInfoCallback
import callback.RankPodiumListener

/**
 * The listener receives clicks and also decides who may be managed. The expandInfoCallBack is
 * stored but not read in this class.
 */
class LiveOnlineUserRankInfoComponent(
    val listener: RankPodiumListener,
    val expandInfoCallBack: ExpandInfoCallback? = null) :
    LegoComponent<LiveOnlineUserRankInfoComponent.ViewHolder, LiveOnLineRankUserInfo>() {

    /**
     * Resolved once, on the first call to supportManageUser. A missing or non-numeric user id
     * becomes 0L. A null result from FollowManager throws here.
     */
    private val currentUserInfo: UserInfo by lazy {
        FollowManager.getInstance().getUserInfo(UserManager.getUserId()?.toLongOrNull() ?: 0L, UserManager.getUserName())!!
    }

    /**
     * It is read only inside onBindData, so changing it affects a row only once that row is bound
     * again.
     */
    var manageMode = false
        set(value) {
            field = value
        }

    /**
     * The button shows only in manage mode, never for the logged-in user's own row, and otherwise
     * only when the listener allows it. Because manageMode is checked first, currentUserInfo is
     * not resolved while manage mode is off.
     */
    private fun supportManageUser(userInfo: UserInfo): Boolean {
        if (!manageMode) {
            return false
        }
        if (userInfo.uid == currentUserInfo.uid) {
            return false
        }
        return listener.canManageUser(currentUserInfo, userInfo)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.O, viewGroup, false)

        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, rankUserInfo: LiveOnLineRankUserInfo) {
        // If the nested model can't be parsed, the row is left unbound and keeps the views from
        // its last use.
        val userInfo = UserInfo.parseFromUserModel(rankUserInfo.userInfo) ?: return
        // The roles come from the nested model. In the rank-list scene they are replaced later by
        // the rank entry's own roles.
        userInfo.roles = rankUserInfo.userInfo?.roles

        viewHolder.tvName.text = userInfo.nickName
        viewHolder.tvName.applyNameStyle(userInfo)
        viewHolder.idCard.bindIdCard(rankUserInfo.userInfo?.idCard)
        // Both branches set the margin and the background, because recycled holders would
        // otherwise keep the style of the previous row. The plain branch resolves the theme's
        // selectableItemBackground so the row still shows press feedback.
        if (rankUserInfo.shouldChangeBackground) {
            viewHolder.rootView.setTopMarginPx(ResourceUtils.dpToPx(6))
            viewHolder.rootView.setBackgroundResource(com.lorrenia.livelib.R.drawable.a)
        } else {
            viewHolder.rootView.setTopMarginPx(0)
            val outValue = TypedValue()
            viewHolder.rootView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
            viewHolder.rootView.setBackgroundResource(outValue.resourceId)
        }
        // The full avatar is used when the user has a portrait pendant or when there is no default
        // rank badge. For example, no pendant plus a badge URL hides civAvatar (INVISIBLE, so it
        // keeps its space) and shows the simple avatar with the badge overlaid.
        if (userInfo?.extraBean?.portraitPendantInfo != null || rankUserInfo.defaultRankBadge == null) {
            viewHolder.civAvatar.setVisibility(View.VISIBLE)
            viewHolder.rlTopDefaultLayout.visibility = View.GONE
            viewHolder.civAvatar.loadAvatar(userInfo, true)
        } else {
            viewHolder.civAvatar.setVisibility(View.INVISIBLE)
            viewHolder.rlTopDefaultLayout.visibility = View.VISIBLE
            viewHolder.ivUserSimpleAvatar.let {
                (if (isContextValid(it.context)) Glide.with(it) else null)
                    ?.load(userInfo.userAvatar)
                    ?.apply(RequestOptions.bitmapTransform(n_2()))
                    ?.p0(com.lorrenia.quasato.shared.view.R.drawable.H2)
                    ?.p(com.lorrenia.quasato.shared.view.R.drawable.H2)
                    ?.m()
                    ?.into(it)
            }
            // The badge is force-unwrapped because this branch is reached only when
            // defaultRankBadge is non-null.
            viewHolder.ivUserAvatarBadge.let {
                (if (isContextValid(it.context)) Glide.with(it) else null)
                    ?.load(rankUserInfo.defaultRankBadge!!)
                    ?.apply(RequestOptions.bitmapTransform(n_2()))
                    ?.m()
                    ?.into(it)
            }
        }
        // This is set on the parsed user before buildTailLights receives that user.
        userInfo.extraBean.anchorLevelModel?.source = "live_rank"

        // 如果是在榜单展示尾灯
        val scene = if (rankUserInfo.currentRanking > 0) {
            // 在榜单中
            "live_rank_list"
        } else {
            // 直播间中展示
            "live_online_list"
        }
        // For example, currentRanking 3 gives "live_rank_list" and copies the rank entry's
        // fan-group tail light and roles. currentRanking 0 gives "live_online_list" and keeps the
        // roles taken from the nested model.
        if (scene == "live_rank_list") {
            userInfo.extraBean.roomFanGroupTailLight = rankUserInfo.roomFanGroupTailLight
            userInfo.roles = rankUserInfo.roles
        }
        ChatCommentTagProvider.buildTailLights(scene, userInfo).let {
            viewHolder.tailLightView.setTailLights(it, false)
        }
        if (supportManageUser(userInfo)) {
            viewHolder.vManageUser.visibility = View.VISIBLE
        } else {
            viewHolder.vManageUser.visibility = View.GONE
        }
        // The listeners are replaced on every bind, so each lambda captures the UserInfo of the
        // row currently shown rather than a recycled one.
        viewHolder.itemView.setOnClickListener {
            listener.onUserClick(userInfo)
        }
        viewHolder.vManageUser.setOnClickListener {
            listener.onManageUserClick(userInfo)
        }
        viewHolder.vManageUser.applyClickAlpha()
        if (rankUserInfo.spentAmount > 0) {
            viewHolder.llSpentAmount.visibility = View.VISIBLE
        } else {
            viewHolder.llSpentAmount.visibility = View.GONE
        }
        // The text is set even when the amount is zero or negative and its container is hidden.
        viewHolder.tvSpentAmount.text = rankUserInfo.spentAmount.toString()
        // A ranking resource, when present, takes precedence over the number. For example, ranking
        // 5 with no resource shows the text "5", and ranking 0 hides both the image and the text.
        if (rankUserInfo.currentRanking > 0) {
            if (rankUserInfo.currentRankingRes != null) {
                viewHolder.ivRankIcon.visibility = View.VISIBLE
                viewHolder.tvRankIcon.visibility = View.GONE
                viewHolder.ivRankIcon.setImageResource(rankUserInfo.currentRankingRes!!)
            } else {
                viewHolder.ivRankIcon.visibility = View.GONE
                viewHolder.tvRankIcon.visibility = View.VISIBLE
                viewHolder.tvRankIcon.text = rankUserInfo.currentRanking.toString()
            }
        } else {
            viewHolder.ivRankIcon.visibility = View.GONE
            viewHolder.tvRankIcon.visibility = View.GONE
        }
    }

    /**
     * Each view is bound from the inflated layout by id through bindView delegates.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: LinearGradientTextView by bindView(R.id.o5)
        val civAvatar: StableAvatarView by bindView(R.id.T)
        val tailLightView: TailLightView by bindView(R.id.J4)
        val rootView: View by bindView(R.id.v4)
        val vManageUser: View by bindView(R.id.f2)
        val llSpentAmount: View by bindView(R.id.a3)
        val tvSpentAmount: TextView by bindView(R.id.G5)
        val ivRankIcon: ImageView by bindView(R.id.n2)
        val tvRankIcon: TextView by bindView(R.id.t5)
        val ivUserSimpleAvatar: ImageView by bindView(R.id.E2)
        val ivUserAvatarBadge: ImageView by bindView(R.id.C2)
        val rlTopDefaultLayout: View by bindView(R.id.m4)
        val idCard: IdCardTailLightView by bindView(R.id.s6)
        val adaptiveLayout: RevertLinearLayout by bindView(R.id.e)
    }
}
