/*
 * Binds one user row of the live online ranking: nickname, avatar, tail lights, a follow button,
 * spent amount, rank icon or number, gender icon and the exclusive room tag. Every optional view
 * is given a visibility in both branches of its condition, so a recycled holder does not keep the
 * previous user's state. Clicks go to the listener: the row opens the user's profile and the
 * manage view follows the user. Whether the follow button shows depends on showFollow, on the
 * logged-in user taken from UserInfoCache, and on listener.canFollow.
 */
package com.lorrenia.quasato.online.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import cache.UserInfoCache
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setPressAlpha
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.fragment.ExpandInfoCallback
import com.lorrenia.quasato.online.fragment.LiveOnlineUserActionListener
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.TailLightUtils
import com.lorrenia.quasato.online.utils.UserAvatarBinder
import com.lorrenia.quasato.online.view.LiveRoomExclusiveTagView
import com.lorrenia.quasato.onlinelib.R
import imageloader.ImageLoader
import session.UserManager

/**
 * The listener both receives row actions and decides follow eligibility through canFollow.
 */
class RankUserItemDelegate(val listener: LiveOnlineUserActionListener, val expandInfoCallBack: ExpandInfoCallback?) :
    ViewHolderDelegate<RankUserItemDelegate.RankUserViewHolder, LiveOnLineRankUserInfo>() {

    /**
     * The renamed getter avoids a JVM signature clash with the private getCurrentUser() function
     * below.
     */
    @get:JvmName("currentUserValue")
    private val currentUser by lazy {
        // A missing or non-numeric user id falls back to 0, which is still passed to the cache
        // together with the token. The value is resolved once per delegate on first use, and the
        // !! throws if the cache returns null.
        val userId = UserManager.getUserId()?.toLongOrNull() ?: 0L
        val token = UserManager.getToken()
        UserInfoCache.getInstance().getUserInfo(
            userId,
            token
        )!!
    }

    // 房管
    private var showFollow: Boolean = false

    class RankUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvName: LinearGradientTextView by bindView(R.id.tv_name)

        val civAvatar: BadgeAvatarView by bindView(R.id.civ_avatar)

        val tailLightView: TailLightView by bindView(R.id.tail_light_view)

        val rootView: View by bindView(R.id.root_view)

        val vManageUser: View by bindView(R.id.v_manage_user)


        val llSpentAmount: View by bindView(R.id.ll_spent_amount)

        val tvSpentAmount: TextView by bindView(R.id.tv_spent_amount)

        val ivRankIcon: ImageView by bindView(R.id.iv_rank_icon)

        val tvRankIcon: TextView by bindView(R.id.tv_rank_icon)

        val ivUserSimpleAvatar: ImageView by bindView(R.id.iv_user_simple_avatar)

        val ivUserAvatarBadge: ImageView by bindView(R.id.iv_user_avatar_badge)

        val rlTopDefaultLayout: View by bindView(R.id.rl_top_default_layout)

        val ivGender: ImageView by bindView(R.id.iv_gender)

        val liveRoomExclusiveTagView: LiveRoomExclusiveTagView by bindView(R.id.live_room_exclusive_tag_view)
    }


    private fun getCurrentUser(): UserInfo {
        return currentUser
    }

    /**
     * Returns false while showFollow is off or when the row is the logged-in user. Otherwise
     * listener.canFollow decides.
     */
    private fun shouldShowFollow(user: UserInfo): Boolean {
        if (!showFollow) {
            return false
        }

        if (user.uid == getCurrentUser().uid) {
            return false
        }
        return listener.canFollow(getCurrentUser(), user)
    }

    override fun createViewHolder(viewGroup: ViewGroup): RankUserViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_rank_user_detail, viewGroup, false)
        return RankUserViewHolder(inflater)
    }

    override fun onBindViewHolder(viewHolder: RankUserViewHolder, rankUserInfo: LiveOnLineRankUserInfo) {
        // If parsing yields null, the bind stops here and no view is touched. Roles are then
        // copied from the raw model onto the parsed user.
        val user = UserInfo.parseFromUserModel(rankUserInfo.userInfo) ?: return
        user.roles = rankUserInfo.userInfo?.roles
        viewHolder.tvName.text = user.nickName
        UserAvatarBinder.bindNickname(viewHolder.tvName, user)

        // The plain circle avatar with a default rank badge is used only when the user has no
        // portrait pendant and the item supplies a default badge. Otherwise the badge avatar view
        // draws the avatar.
        if (user.extraBean?.portraitPendantInfo == null && rankUserInfo.defaultRankBadge != null) {
            // INVISIBLE rather than GONE, so the avatar view keeps its space in the layout.
            viewHolder.civAvatar.visibility = View.INVISIBLE
            viewHolder.rlTopDefaultLayout.visibility = View.VISIBLE
            ImageLoader.with(App.INSTANCE)
                .load(user.userAvatar)
                .applyOptions(RequestOptions.bitmapTransform(k_2()))
                .placeholder(CommonR.drawable.default_avatar)
                .error(CommonR.drawable.default_avatar)
                .noAnimation()
                .into(viewHolder.ivUserSimpleAvatar)
            // The badge is a resource id, loaded with the same circle crop as the avatar.
            ImageLoader.with(App.INSTANCE)
                .loadRes(rankUserInfo.defaultRankBadge!!)
                .applyOptions(RequestOptions.bitmapTransform(k_2()))
                .noAnimation()
                .into(viewHolder.ivUserAvatarBadge)
        } else {
            viewHolder.civAvatar.visibility = View.VISIBLE
            viewHolder.rlTopDefaultLayout.visibility = View.GONE
            UserAvatarBinder.bindAvatar(viewHolder.civAvatar, user, true)
        }

        val source = "live_rank"

        // Tags the anchor level model with the source before the tail lights are built from this
        // user.
        user.extraBean.anchorLevelModel?.source = source

        viewHolder.tailLightView.setTailLights(TailLightUtils.buildTailLights(user, true, -11))

        // Shown only when shouldShowFollow passes all three checks.
        if (shouldShowFollow(user)) {
            viewHolder.vManageUser.visibility = View.VISIBLE
        } else {
            viewHolder.vManageUser.visibility = View.GONE
        }
        // Listeners are replaced on every bind so they capture the current row's user.
        viewHolder.itemView.setOnClickListener { listener.openUserProfile(user) }
        viewHolder.vManageUser.setOnClickListener { listener.followUser(user) }
        viewHolder.vManageUser.setPressAlpha()


        // 消费的金币
        if (rankUserInfo.spentAmount >= 0) {
            // Only negative amounts hide the row. For example, -1 hides it, while 0 shows "0". The
            // text is set even when the row is hidden.
            viewHolder.llSpentAmount.visibility = View.VISIBLE
        } else {
            viewHolder.llSpentAmount.visibility = View.GONE
        }
        viewHolder.tvSpentAmount.text = rankUserInfo.spentAmount.toString()

        // 榜单排名
        if (rankUserInfo.currentRanking > 0) {
            // A rank above 0 shows the supplied icon resource or, if there is none, the number as
            // text. A rank of 0 or below hides both.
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

        // 性别
        val gender = rankUserInfo.userInfo?.gender?.genderToIcon() ?: -1
        // genderToIcon returns -1 for unknown codes, and a null user or gender also falls back to
        // -1, so only codes 1 to 3 show the icon.
        if (gender > 0) {
            viewHolder.ivGender.visibility = View.VISIBLE
            viewHolder.ivGender.setImageResource(gender)
        } else {
            viewHolder.ivGender.visibility = View.GONE
        }

        // 专属标签
        viewHolder.liveRoomExclusiveTagView.setExclusiveTagData(rankUserInfo.userInfo?.roomExclusive)
    }
}
