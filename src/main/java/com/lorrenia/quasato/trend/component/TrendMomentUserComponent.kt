/*
 * Renders a recommended-user card with an avatar, a styled name, tail lights, a recommendation
 * reason and follow and no-interest buttons. ViewHolder is an inner class, so its click handlers
 * can use the component's actionListener and private logging helpers. bind first fills every view
 * from the UserItem's user, then attaches listeners that forward to actionListener and log
 * analytics. Every bind also logs a card-show event. UserItem wraps a nullable user together with
 * a random request id.
 */
package com.lorrenia.quasato.trend.component

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding.TrendMomentUserItemBinding
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.StringUtils
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.general.view.taillight.TailLightFactory
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.R.drawable
import com.lorrenia.quasato.user.model.UserModel
import java.util.UUID
import transformation.BlurTransformation

class TrendMomentUserComponent(private val actionListener: ActionListener? = null)  : LegoComponent<TrendMomentUserComponent.ViewHolder, TrendMomentUserComponent.UserItem>() {

    /**
     * Shared by the no-interest and portrait clicks; only the event name differs, and the target
     * uid is the only parameter.
     */
    private fun logCardClick(eventName: String, uid: String?) {
        AnalyticsTracker2.logEvent(eventName, AnalyticsTracker2.Params().putString("target_uid", uid))
    }

    /**
     * action is sent as 1 when the click follows and 0 when it unfollows.
     */
    private fun logCardFollowClick(isFollow: Boolean, uid: String?) {
        AnalyticsTracker2.logEvent(
            "social_squarerecommendpage_follow_click",
            AnalyticsTracker2.Params().putString("target_uid", uid).putInt("action", if (isFollow) 1 else 0)
        )
    }

    /**
     * Called from bind, so it counts binds, including rebinds of the same card, not distinct
     * users.
     */
    private fun logCardShow() {
        AnalyticsTracker2.logSimpleEvent("social_squarerecommendpage_follow_card_show")
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(TrendMomentUserItemBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindData(viewHolder: ViewHolder, model: UserItem) {
        viewHolder.bind(model)
    }

    /**
     * Declared inner so that bind's listeners can use the outer actionListener and the private log
     * helpers.
     */
    inner class ViewHolder(private val binding: TrendMomentUserItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(model: UserItem) {
            // An item without a user leaves the recycled views as they were, and no new listeners
            // are set.
            if (model.user == null) return
            // Blurred copy of the avatar, loaded only while the view's context is alive
            val background = binding.ivAvatar
            val requestManager = if (background != null && isContextAlive(background.context)) Glide.with(background) else null
            // The ?. chain does nothing when requestManager is null, so the blurred image is
            // simply not loaded.
            requestManager?.load(model.user.avatar)?.transform(BlurTransformation(8, 2))?.into(binding.ivAvatar)
            binding.savAvatar.bindHeadShow(
                model.user.avatar,
                model.user.verifiedInfo?.verifiedType,
                model.user.portraitPendantInfo?.url,
                model.user.portraitPendantInfo?.type,
                honourIcon = model.user.honourIcon,
            )
            var stageName: CharSequence? = ResourceUtils.normalizeText(model.user.stageName)
            // Only a non-empty name is trimmed of leading and trailing characters up to the space
            // character; for example, "  Ann\n" becomes "Ann".
            if (!TextUtils.isEmpty(stageName)) {
                stageName = stageName?.trim { it <= ' ' }
            }
            val userNameView = binding.userNameView
            userNameView.bindName(stageName, 0, model.user.vipLevelTag())
            // The slogan is cleared on every bind so that a recycled view does not keep one from
            // another user.
            userNameView.setFamilySlogan(null)
            userNameView.setName(stageName)
            // Noble styling needs both flags. The colour animation also needs both the base and
            // light colours to be non-empty, and otherwise it is stopped.
            if (model.user.isNoble && model.user.isNobleVisiable) {
                userNameView.setNobleUserImg(model.user.nobleUserModel.nobleImage)
                if (!StringUtils.isEmpty(model.user.userNameColorModel.baseColor)
                    && !StringUtils.isEmpty(model.user.userNameColorModel.lightColor)
                ) {
                    val userNameColorModel = model.user.userNameColorModel
                    userNameView.setAnimationColors(userNameColorModel.baseColor, userNameColorModel.lightColor)
                    userNameView.setColorAnimationStart(true)
                } else {
                    userNameView.setColorAnimationStart(false)
                }
            } else {
                // Clears the noble image and stops the animation so that a recycled view does not
                // keep them from a noble user.
                binding.userNameView.setNobleUserImg("")
                binding.userNameView.setColorAnimationStart(false)
            }
            // 根据VIP标签的配置判断是否需要修改昵称颜色
            binding.userNameView.setTextColor(
                if (model.user.isCanShowVipNameColor) model.user.vipNameColor() else ResourceUtils.getColor(
                    R.color.I1
                )
            )

            binding.tailLightView.bind(TailLightFactory.createTailLights(model.user))
            // Compared with true, so a null isFollowed shows the follow style and text.
            if (model.user.isFollowed == true) {
                binding.tvBtnFollow.background = ResourceUtils.getDrawable(drawable.v)
                binding.tvBtnFollow.text = ResourceUtils.getString(R.string.ll)
            } else {
                binding.tvBtnFollow.background = ResourceUtils.getDrawable(drawable.e)
                binding.tvBtnFollow.text = ResourceUtils.getString(R.string.hl)
            }

            // The branch is chosen from isFollowed at click time, not bind time, and the event
            // name passed to onFollowClick is the one logged by logCardFollowClick.
            binding.tvBtnFollow.setOnDebouncedClick {
                // 点击关注或取消关注后按钮样式不立即改变
                if (model.user.isFollowed == true) {
                    actionListener?.onUnfollowClick(model.user)
                    logCardFollowClick(false, model.user.userID)
                } else {
                    actionListener?.onFollowClick(model.user, "social_squarerecommendpage_follow_click")
                    logCardFollowClick(true, model.user.userID)
                }
            }
            binding.tvBtnNoInterest.setOnDebouncedClick {
                // Passes the whole UserItem, including its requestId, rather than only the user.
                actionListener?.onUninterestedClick(model)
                logCardClick("social_squarerecommendpage_uninterested_click", model.user.userID)
            }

            binding.savAvatar.setOnDebouncedClick {
                // Uses the avatar view's own context and the user's rInfo alongside the user id.
                actionListener?.onPortraitClick(binding.savAvatar.context, model.user.userID, model.user.getRInfo())
                logCardClick("social_squarerecommendpage_portrait_click", model.user.userID)
            }

            binding.tvReason.text = model.user.recommendReason

            // Fires on every bind, including rebinds of the same item while scrolling.
            logCardShow()
        }
    }

    /**
     * A new requestId is generated for each UserItem instance, so two items that wrap the same
     * user still get different ids.
     */
    class UserItem(@JvmField val user: UserModel? = null) {
        @JvmField
        var requestId = UUID.randomUUID().toString()
    }

    interface ActionListener {
        fun onUninterestedClick(model: UserItem)
        fun onPortraitClick(activity: Context, userId: String?, rInfo: String?)
        fun onFollowClick(user: UserModel?, eventName: String)
        fun onUnfollowClick(user: UserModel?)
    }
}
