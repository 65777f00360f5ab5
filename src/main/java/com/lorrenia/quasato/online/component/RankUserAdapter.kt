/*
 * Binds one online-rank entry into a list row: the styled nickname, an avatar, tail lights, the
 * spent amount, a rank icon or number, a gender icon and a "show" animation. The avatar can take
 * one of two forms. Without a portrait pendant but with a default rank badge, a simple
 * circle-cropped avatar plus badge is shown. Otherwise the shared bindAvatar helper fills
 * BadgeAvatarView. A row tap goes to LiveAnchorActionListener, as either an anchor-show click or a
 * user click depending on isShow().
 */
package com.lorrenia.quasato.online.component

import adapter.ViewHolderDelegate
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.session.UserManager
import cache.UserInfoCache
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.CircleCrop as k_2
import com.bumptech.glide.request.RequestOptions
import com.lorrenia.common.R as CommonR
import com.lorrenia.common.view.avatar.BadgeAvatarView
import com.lorrenia.common.view.shimmer.LinearGradientTextView
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.ext.addTouchEffect
import com.lorrenia.quasato.core.toolkit.ext.findView
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.bean.LiveOnLineRankUserInfo
import com.lorrenia.quasato.online.fragment.LiveAnchorActionListener
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.utils.bindAvatar
import com.lorrenia.quasato.online.utils.buildTailLights
import com.lorrenia.quasato.online.utils.setUserNameStyle
import com.lorrenia.quasato.onlinelib.R
import image.ImageLoader

class RankUserAdapter(val listener: LiveAnchorActionListener) : ViewHolderDelegate<RankUserAdapter.RankUserViewHolder, LiveOnLineRankUserInfo>() {

    /**
     * Computed once per adapter on first access, by calling CurrentUserLoader.
     */
    private val currentUser by lazy(CurrentUserLoader)

    /**
     * Lookups go through findView delegates on the inflated item_live_online_rank_detail layout.
     */
    class RankUserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rootView by findView<View>(R.id.root_view)
        val tvName by findView<LinearGradientTextView>(R.id.tv_name)
        val civAvatar by findView<BadgeAvatarView>(R.id.civ_avatar)
        val tailLightView by findView<TailLightView>(R.id.tail_light_view)
        val vManageUser by findView<View>(R.id.v_manage_user)
        private val llSpentAmount by findView<View>(R.id.ll_spent_amount)
        val tvSpentAmount by findView<TextView>(R.id.tv_spent_amount)
        val ivRankIcon by findView<ImageView>(R.id.iv_rank_icon)
        val tvRankIcon by findView<TextView>(R.id.tv_rank_icon)
        val ivUserSimpleAvatar by findView<ImageView>(R.id.iv_user_simple_avatar)
        val ivUserAvatarBadge by findView<ImageView>(R.id.iv_user_avatar_badge)
        val rlTopDefaultLayout by findView<View>(R.id.rl_top_default_layout)
        val ivGender by findView<ImageView>(R.id.iv_gender)
        val anchorIsShow by findView<LottieAnimationView>(R.id.anchor_is_show)
    }

    override fun createViewHolder(viewGroup: ViewGroup): RankUserViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val view = inflater.inflate(R.layout.item_live_online_rank_detail, viewGroup, false)
        return RankUserViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RankUserViewHolder, rankUserInfo: LiveOnLineRankUserInfo) {
        // If the entry's user model can't be parsed into a UserInfo, the row is not bound at all.
        val uiUserInfo = UserInfo.parseFromUserModel(rankUserInfo.getUserInfo()) ?: return
        viewHolder.tvName.text = uiUserInfo.nickName
        viewHolder.tvName.setUserNameStyle(uiUserInfo)

        // 无头像挂件且有默认榜单徽章时，显示简单头像与徽章
        if (uiUserInfo.extraBean?.portraitPendantInfo == null && rankUserInfo.getDefaultRankBadge() != null) {
            // civAvatar is made INVISIBLE rather than GONE, so it still takes up its layout space
            // while the simple avatar layout is shown.
            viewHolder.civAvatar.visibility = View.INVISIBLE
            viewHolder.rlTopDefaultLayout.visibility = View.VISIBLE
            // Both images are loaded with the application context and circle-cropped by k_2, which
            // is Glide's CircleCrop. The avatar falls back to the shared placeholder both while
            // loading and on error.
            ImageLoader.with(App.INSTANCE).load(uiUserInfo.userAvatar).apply(RequestOptions.bitmapTransform(k_2())).placeholder(CommonR.drawable.avatar_placeholder).error(CommonR.drawable.avatar_placeholder).defaultOptions().into(viewHolder.ivUserSimpleAvatar)
            ImageLoader.with(App.INSTANCE).load(rankUserInfo.getDefaultRankBadge()!!).apply(RequestOptions.bitmapTransform(k_2())).defaultOptions().into(viewHolder.ivUserAvatarBadge)

        } else {
            // Entries with a pendant, or with no default badge, use the full badge avatar view.
            viewHolder.civAvatar.visibility = View.VISIBLE
            viewHolder.rlTopDefaultLayout.visibility = View.GONE
            bindAvatar(viewHolder.civAvatar, uiUserInfo, true)
        }
        // The source tag is set on the anchor level model before the tail lights are built from
        // the same UserInfo.
        uiUserInfo.extraBean.anchorLevelModel?.source = "live_rank"
        viewHolder.tailLightView.setTailLights(uiUserInfo.buildTailLights(true, -11))
        viewHolder.vManageUser.visibility = View.GONE
        // isShow() == true treats null as false. Non-show entries re-parse the user model at tap
        // time, and the result, possibly null, is passed to onUserClick.
        viewHolder.itemView.setOnClickListener {
            if (rankUserInfo.isShow() == true){
                listener.onAnchorShowClick(rankUserInfo)
            } else {
                val uiInfo = UserInfo.parseFromUserModel(rankUserInfo.getUserInfo())
                listener.onUserClick(uiInfo)
            }
        }
        // The touch effect is added even though vManageUser was just set to GONE.
        viewHolder.vManageUser.addTouchEffect()

        // The spent amount is shown as its plain toString value, without formatting.
        viewHolder.tvSpentAmount.text = rankUserInfo.getSpentAmount().toString()

        // A ranking of 0 or less hides both rank views. A positive ranking shows its drawable when
        // getCurrentRankingRes() returns one, and otherwise the number as text, e.g. ranking 5
        // with no drawable shows "5".
        if (rankUserInfo.getCurrentRanking() > 0){
            if (rankUserInfo.getCurrentRankingRes() != null){
                viewHolder.ivRankIcon.visibility = View.VISIBLE
                viewHolder.tvRankIcon.visibility = View.GONE
                viewHolder.ivRankIcon.setImageResource(rankUserInfo.getCurrentRankingRes()!!)
            } else {
                viewHolder.ivRankIcon.visibility = View.GONE
                viewHolder.tvRankIcon.visibility = View.VISIBLE
                viewHolder.tvRankIcon.text = rankUserInfo.getCurrentRanking().toString()
            }
        } else {
            viewHolder.ivRankIcon.visibility = View.GONE
            viewHolder.tvRankIcon.visibility = View.GONE
        }

        // A missing user model yields -1, so any non-positive result hides the gender icon.
        val genderRes = rankUserInfo.getUserInfo()?.let { it.gender.genderToIcon() } ?: -1
        if (genderRes > 0) {
            viewHolder.ivGender.visibility = View.VISIBLE
            viewHolder.ivGender.setImageResource(genderRes)
        } else {
            viewHolder.ivGender.visibility = View.GONE
        }

        // The Lottie view is only toggled visible or gone here; nothing in this adapter starts or
        // stops its animation.
        if (rankUserInfo.isShow() == true){
            viewHolder.anchorIsShow.visibility = View.VISIBLE
        } else {
            viewHolder.anchorIsShow.visibility = View.GONE
        }
    }

    /**
     * Looks up the cached user by the session's user id and name, using 0 when the id is absent or
     * not numeric. The !! throws a NullPointerException if the cache returns null.
     */
    private object CurrentUserLoader : () -> UserInfo {
        override fun invoke(): UserInfo {
            return UserInfoCache.getInstance().getUserInfo(UserManager.getUserId()?.toLongOrNull()
                    ?: 0L, UserManager.getUserName())!!
        }
    }
}
