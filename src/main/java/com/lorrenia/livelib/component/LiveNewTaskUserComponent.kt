/*
 * Binds one row of a ranked user list: the component inflates the row layout, the nested holder
 * looks up its views, and onBindData fills them from a LiveNewTaskUser bean. Binding parses the
 * bean's user model into UserInfo, then sets gender, name, live badge, avatar style, tail lights,
 * rank marker and level. A tap opens the user's live room when they are broadcasting and the
 * viewer is not in a live, KTV or party room; otherwise the parsed UserInfo goes to the
 * constructor callback. A private helper builds a confirmation dialog whose positive button runs a
 * supplied listener.
 */
package com.lorrenia.livelib.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.m
import com.bumptech.glide.p
import com.bumptech.glide.p0
import com.bumptech.glide.load.resource.bitmap.n_2
import com.bumptech.glide.request.RequestOptions
import com.quavarex.lego.LegoComponent
import com.lorrenia.livelib.R
import com.lorrenia.livelib.bean.LiveNewTaskUser
import com.lorrenia.quasato.core.toolkit.ActivityUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.general.view.taillight.TailLightView
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R as SharedResR
import com.lorrenia.quasato.shared.view.R as SharedViewR
import com.lorrenia.quasato.shared.view.avatar.StableAvatarView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.shared.view.shimmer.LinearGradientTextView
import liveroom.RoomManager
import router.CommunityRouter
import router.DeepLinkRouter
import userprofile.AvatarLoader
import userprofile.GenderIconUtils
import com.lorrenia.quasato.online.utils.TailLightUtils as UserManager

/**
 * The callback receives the parsed UserInfo on taps that do not open a live room; when it is null
 * those taps do nothing.
 */
class LiveNewTaskUserComponent(val callback: ((info: UserInfo) -> Unit)?) : LegoComponent<LiveNewTaskUserComponent.ViewHolder, LiveNewTaskUser>() {

    /**
     * Views are resolved through bindView, and the bind code accesses each one with ?. so a
     * missing view is skipped rather than crashing.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName by bindView<LinearGradientTextView>(R.id.ej)

        val civAvatar by bindView<StableAvatarView>(R.id.v0)
        val tailLightView by bindView<TailLightView>(R.id.Xg)
        val rootView by bindView<View>(R.id.If)

        val ivRankTop3Icon by bindView<ImageView>(R.id.U5)
        val tvRankIcon by bindView<TextView>(R.id.xj)
        val ivUserSimpleAvatar by bindView<ImageView>(R.id.L6)

        val ivUserAvatarBadge by bindView<ImageView>(R.id.H6)
        val rlTopDefaultLayout by bindView<View>(R.id.cf)
        val tvUserLevel by bindView<TextView>(R.id.nk)
        val ivUserLevel by bindView<ImageView>(R.id.M6)
        val ivLivePublishing by bindView<LottieAnimationView>(R.id.E5)
        val ivGender by bindView<ImageView>(R.id.c5)
    }

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.K0, parent, false)
        )
    }

    override fun onBindData(vh: ViewHolder, bean: LiveNewTaskUser) {
        // With no user model the bind stops here, so a recycled row keeps whatever the previous
        // bean put into its views.
        val rawUserInfo = bean.userInfo ?: return
        val userInfo = UserInfo.parseFromUserModel(rawUserInfo)
        // takeIf treats a null icon as 0, so only a positive resource id survives; the next check
        // then shows or hides the gender view.
        val genderIcon = GenderIconUtils.getGenderIcon(userInfo.gender).takeIf { it ?: 0 > 0 }
        if (genderIcon != null && genderIcon > 0) {
            vh.ivGender?.isVisible = true
            vh.ivGender?.setImageResource(genderIcon)
        } else {
            vh.ivGender?.isVisible = false
        }

        vh.tvName?.text = userInfo.nickName
        vh.tvName?.let { AvatarLoader.bindUserName(it, userInfo) }

        // A missing liveInfo counts as not broadcasting, hiding the Lottie badge.
        val liveIsPublished = bean.liveInfo?.isLivePublished() ?: false
        if (liveIsPublished) {
            vh.ivLivePublishing?.isVisible = true
            vh.ivLivePublishing?.playAnimation()
        } else {
            vh.ivLivePublishing?.isVisible = false
        }
        // The full avatar view is used when the user has a portrait pendant or there is no default
        // rank badge; otherwise the simple avatar plus badge layout is shown, with the full avatar
        // made invisible so it still keeps its layout space.
        if (userInfo.extraBean?.portraitPendantInfo != null || bean.defaultRankBadge == null) {
            vh.civAvatar?.isVisible = true
            vh.rlTopDefaultLayout?.isVisible = false
            vh.civAvatar?.let { AvatarLoader.bindAvatar(it, userInfo, true) }
        } else {
            vh.civAvatar?.isInvisible = true
            vh.rlTopDefaultLayout?.isVisible = true
            vh.ivUserSimpleAvatar?.let { imageView ->
                val requestManager = if (imageView.context.isValidContext()) Glide.with(imageView) else null
                requestManager?.load(userInfo.userAvatar)
                    ?.apply(RequestOptions.bitmapTransform(n_2()))
                    ?.p0(SharedViewR.drawable.H2)
                    ?.p(SharedViewR.drawable.H2)
                    ?.m()
                    ?.into(imageView)
            }
            vh.ivUserAvatarBadge?.let { imageView ->
                val requestManager = if (imageView.context.isValidContext()) Glide.with(imageView) else null
                // This branch is reached only when the condition above found defaultRankBadge
                // non-null, which the !! relies on.
                requestManager?.load(bean.defaultRankBadge!!)
                    ?.apply(RequestOptions.bitmapTransform(n_2()))
                    ?.m()
                    ?.into(imageView)
            }
        }
        vh.tailLightView?.showTailLights(UserManager.buildTailLights(userInfo, -11))
        // The listener is replaced on every bind so it captures the current bean, and liveInfo is
        // read again when the tap happens.
        vh.itemView.setOnClickListener {
            val liveInfo = bean.liveInfo
            // For example, a broadcasting user tapped while the viewer is inside a KTV room falls
            // through to the callback instead of opening a deep link.
            if (liveInfo != null && liveInfo.isLivePublished() && !RoomManager.getRoomStatus().isInLiveRoom() && !RoomManager.getRoomStatus().isInKtvRoom() && !RoomManager.getRoomStatus().isInPartyRoom()) {
                DeepLinkRouter.open(vh.itemView.context, CommunityRouter.getLiveRoomUrl(userInfo.uid.toString(), "new_task_user_rank", liveInfo.liveId.toString()))
            } else {
                callback?.invoke(userInfo)
            }
        }
        // A positive index shows a rank marker: the image when currentRankingRes is set, otherwise
        // the number as text, so index 7 with no resource shows "7"; an index of 0 or less hides
        // both.
        if (bean.index > 0) {
            if (bean.currentRankingRes != null) {
                vh.tvRankIcon?.isVisible = false
                vh.ivRankTop3Icon?.isVisible = true
                vh.ivRankTop3Icon?.setImageResource(bean.currentRankingRes!!)
            } else {
                vh.ivRankTop3Icon?.isVisible = false
                vh.tvRankIcon?.isVisible = true
                vh.tvRankIcon?.text = bean.index.toString()
            }
        } else {
            vh.ivRankTop3Icon?.isVisible = false
            vh.tvRankIcon?.isVisible = false
        }
        vh.tvUserLevel?.text = ResourceUtils.getFormattedString(SharedResR.string.gD, bean.currentLevel)
        vh.ivUserLevel?.let { imageView ->
            val requestManager = if (imageView.context.isValidContext()) Glide.with(imageView) else null
            // The level icon goes through the same valid-context check, with no placeholder or
            // transform.
            requestManager?.load(bean.icon)?.into(imageView)
        }
    }

    private fun showLiveParticipateJumpTip(context: Context?, callback: SMAlertDialog.ButtonListener) {
        // The dialog is skipped unless ActivityUtils accepts the context as a valid activity.
        if (!ActivityUtils.isActivityValid(context)) {
            return
        }
        val mDialogBuilder = SMAlertDialog.Builder(requireNotNull(context)).apply {
            // The message is a formatted string with a second string inserted in lowercase; only
            // the positive button gets a listener here.
            setMessage(ResourceUtils.getFormattedString(SharedResR.string.N60, ResourceUtils.getString(SharedResR.string.Za).lowercase()))
            setNegativeButton(ResourceUtils.getString(SharedResR.string.h2))
            setPositiveButton(ResourceUtils.getString(SharedResR.string.Ah0))
            setPositiveListener(callback)
        }
        mDialogBuilder?.show()
    }
}
