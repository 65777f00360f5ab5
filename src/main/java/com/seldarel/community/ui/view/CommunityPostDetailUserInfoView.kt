/*
 * Shows a post author's avatar, name, post time, honour icon and follow button inside a
 * FrameLayout, and turns taps on them into profile navigation, follow or unfollow requests, or
 * host callbacks. The host calls bind with a user, which loads images through Glide, fills texts
 * and visibility, seeds the followed flag and attaches click listeners. The login info and the two
 * callback properties are read later, when a tap happens. The followed flag is shared by
 * updateFollowButton and onFollowClick and decides which request a follow tap sends, and each
 * request's subscription is passed to the disposable callback given to bind.
 */
package com.seldarel.community.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.bumptech.glide.f
import com.bumptech.glide.m
import com.bumptech.glide.p0
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.setLayoutSize
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.share.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.FollowResponseBean
import com.lorrenia.quasato.user.model.UserModel
import formatter.formatText
import formatter.formatTime
import login.DialogBuilder
import network.ApiSubscriber
import response.ApiResponse
import router.CommunityRouter
import router.DeepLinkRouter
import rx.Disposable
import viewbinding.ScreenUtils

class CommunityPostDetailUserInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(
    context,
    attributeSet,
    defStyleAttr,
) {
    /**
     * Mirrors what the follow button shows; only updateFollowButton writes it, and onFollowClick
     * reads it to choose between the unfollow dialog and a follow request.
     */
    private var followed: Boolean = false
    /**
     * Inflated with attach set to true, so the layout becomes a child of this FrameLayout during
     * construction.
     */
    private val binding = ScreenUtils.inflate(LayoutInflater.from(context), this, true)

    /**
     * When set, is told about every avatar, name or icon tap and every follow tap, after the
     * default action has run.
     */
    var onLogClickCallback: OnLogClickCallback? = null
    /**
     * When set, replaces the profile navigation for avatar, name and icon taps; the log callback
     * still fires.
     */
    var onCustomClickCallback: OnCustomClickCallback? = null

    /** The log callback as the post page sets it. */
    @JvmName("useLogClickCallback")
    fun setOnLogClickCallback(callback: OnLogClickCallback?) {
        // Same effect as assigning the property; the JvmName keeps this method from clashing with
        // the property's own JVM setter, which has the same name and parameter.
        onLogClickCallback = callback
    }

    /**
     * Replaced on every bind and may be null, in which case follow and unfollow subscriptions are
     * not handed anywhere.
     */
    private var disposableCallback: ((Disposable) -> Unit)? = null

    /**
     * Keeps the followed flag, the label and its color in step; called from bind with the model's
     * value and from the follow and unfollow success handlers.
     */
    private fun updateFollowButton(follow: Boolean) {
        followed = follow
        if (follow) {
            binding.userFollowStatusText.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.following)
            binding.userFollowStatusText.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.follow_status_followed)
        } else {
            binding.userFollowStatusText.text = ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.follow)
            binding.userFollowStatusText.setTextColorRes(com.lorrenia.quasato.shared.resource.R.color.follow_status_unfollowed)
        }
    }

    /**
     * A null userModel leaves every child untouched and only replaces the disposable callback. The
     * follow button shows only when followVisible is true and the author is not the signed-in
     * user, so on one's own post it stays hidden.
     */
    fun bind(userModel: UserModel?, smCreateTime: Long?, followVisible: Boolean, disposableCall: ((Disposable) -> Unit)?) {
        binding.userName.disableFallbackLineSpacing()
        disposableCallback = disposableCall
        userModel?.let { user ->
            val avatarView = binding.userAvatar
            // When isContextValid fails, no Glide request is made and the avatar keeps whatever it
            // showed before.
            val avatarRequests = if (isContextValid(avatarView.context)) Glide.with(avatarView) else null
            avatarRequests?.load(user.avatars)
                ?.p0(com.lorrenia.quasato.shared.view.R.drawable.default_avatar)
                ?.f()
                ?.into(binding.userAvatar)
            binding.userName.text = user.stageName ?: ""
            // A null create time hides the time row instead of showing an empty one.
            if (smCreateTime == null) {
                binding.userPostTime.visibility = View.GONE
            } else {
                binding.userPostTime.visibility = View.VISIBLE
                binding.userPostTime.text = smCreateTime.formatTime()
            }
            binding.userFollowContainer.visibility =
                if (followVisible && user.userID != UserManager.currentUserId()) View.VISIBLE else View.GONE
            // The starting follow state comes from the model, not from a request.
            updateFollowButton(user.isFollowed)
            binding.userFollowContainer.setOnDebouncedClick {
                onFollowClick(user.userID, user.avatars, user.stageName)
            }
            // Without a user id there is no profile to open, so these three listeners are not
            // attached.
            if (!user.userID.isNullOrEmpty()) {
                binding.userAvatar.setOnDebouncedClick { onAvatarClick(user) }
                binding.userName.setOnDebouncedClick { onUserNameClick(user) }
                binding.userVerifiedView.setOnDebouncedClick { onVerifiedIconClick(user) }
            }

            // The icon view is hidden when there is no honour icon; otherwise the icon is loaded
            // into the same view that opens the profile on tap.
            if (user.honourIcon.isNullOrEmpty()) {
                binding.userVerifiedView.visibility = View.GONE
            } else {
                binding.userVerifiedView.visibility = View.VISIBLE
                val verifiedView = binding.userVerifiedView
                val iconRequests = if (isContextValid(verifiedView.context)) Glide.with(verifiedView) else null
                iconRequests?.load(user.honourIcon)?.into(binding.userVerifiedView)
            }
        }
    }

    /**
     * The unfollow request runs only when confirm is tapped; both buttons close the dialog, and
     * the message is the confirm text followed by the user name and a question mark.
     */
    private fun showUnfollowDialog(context: Context, avatars: String?, userName: String?, onClickUnFollow: () -> Unit) {
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_unfollow, null)
        val showDialog =
            SMAlertDialog.Builder(context)
                .setContentView(customView)
                .build()
        val avatarView = customView.findViewById<ImageView>(R.id.unfollow_avatar)
        // The Glide request is tied to this view rather than to the dialog, so it depends on this
        // view's context being valid.
        val avatarRequests = if (isContextValid(this.context)) Glide.with(this) else null
        avatarRequests?.load(avatars)?.G0(n_2())?.m()?.into(avatarView)
        customView.findViewById<TextView>(R.id.unfollow_message).text =
            "${ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.unfollow_confirm_message)}$userName?".formatText()
        customView.findViewById<View>(R.id.unfollow_confirm).setOnClickListener {
            onClickUnFollow.invoke()
            showDialog.cancel()
        }
        customView.findViewById<View>(R.id.unfollow_cancel).setOnClickListener {
            showDialog.cancel()
        }
        showDialog.show()
    }

    private fun onFollowClick(userId: String?, avatars: String?, userName: String?) {
        // A follow tap without a user id does nothing, including no log callback.
        if (userId.isNullOrEmpty()) return
        // Users who have to log in first get the login dialog instead of a follow action
        if (UserManager.isGuest()) {
            val dialogBuilder = DialogBuilder(context)
            // Page and source come from setLoginInfo and are null if it was never called.
            dialogBuilder.showLoginDialog(true, loginSource = loginCurrentSource, loginPage = loginCurrentPage)
            return
        }
        // For an already followed user the change is reported as soon as the dialog opens, before
        // the user confirms or cancels.
        if (followed) {
            showUnfollowDialog(context, avatars, userName) { unfollowUser(userId, this@CommunityPostDetailUserInfoView) }
            onLogClickCallback?.onFollowChanged(false, userId)
        } else {
            // On success the button switches to followed; API and network errors only show a
            // toast, so followed stays false and a later tap sends the request again.
            UserManager.follow("community_post_detail", userId, "community_feeddetailspage_follow_click")
                .subscribeWith(object : ApiSubscriber<FollowResponseBean>() {
                    override fun onSuccess(model: FollowResponseBean) {
                        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.follow_success))
                        updateFollowButton(true)
                    }

                    override fun onApiError(code: Int, message: String) {
                        ToastUtils.show(message)
                    }

                    override fun onFinish() {}

                    override fun onNetError(tr: Throwable) {
                        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.network_error))
                    }
                })?.let { disposableCallback?.invoke(it.disposable) }
            // Reported right after the request starts, not when its result arrives.
            onLogClickCallback?.onFollowChanged(true, userId)
        }
    }

    /**
     * Avatar, name and icon taps share this logic: the custom callback if set, otherwise the
     * user's profile deep link with source "Moments"; the log callback fires in both cases.
     */
    private fun onAvatarClick(userModel: UserModel?) {
        if (onCustomClickCallback != null) {
            onCustomClickCallback?.onCustomClick()
        } else {
            DeepLinkRouter.open(
                context,
                CommunityRouter.buildUserProfileUrl(userModel?.userID, source = "Moments"),
            )
        }
        onLogClickCallback?.onLogClick()
    }

    private fun onUserNameClick(userModel: UserModel?) {
        if (onCustomClickCallback != null) {
            onCustomClickCallback?.onCustomClick()
        } else {
            DeepLinkRouter.open(
                context,
                CommunityRouter.buildUserProfileUrl(userModel?.userID, source = "Moments"),
            )
        }
        onLogClickCallback?.onLogClick()
    }

    private fun onVerifiedIconClick(userModel: UserModel?) {
        if (onCustomClickCallback != null) {
            onCustomClickCallback?.onCustomClick()
        } else {
            DeepLinkRouter.open(
                context,
                CommunityRouter.buildUserProfileUrl(userModel?.userID, source = "Moments"),
            )
        }
        onLogClickCallback?.onLogClick()
    }

    /**
     * Width and height are set to the same value, keeping the avatar square.
     */
    fun setAvatarSize(size: Int) {
        binding.userAvatar.setLayoutSize(size, size)
    }

    private var loginCurrentPage: String? = null
    private var loginCurrentSource: String? = null

    /**
     * Stored for the login dialog a guest opens by tapping follow, so it must be called before
     * such a tap to take effect.
     */
    fun setLoginInfo(loginCurrentPage: String?, loginCurrentSource: String?) {
        this.loginCurrentPage = loginCurrentPage
        this.loginCurrentSource = loginCurrentSource
    }

    interface OnLogClickCallback {
        fun onLogClick()

        /**
         * isFollow is true for a follow tap and false for an unfollow tap; targetId is the tapped
         * user's non-empty id.
         */
        fun onFollowChanged(isFollow: Boolean, targetId: String)
    }

    interface OnCustomClickCallback {
        fun onCustomClick()
    }

    companion object {
        /**
         * As a companion member it has no view of its own, so the view is passed in; success
         * switches that view's button to unfollowed, and the subscription goes to the view's
         * current disposable callback.
         */
        private fun unfollowUser(userId: String, view: CommunityPostDetailUserInfoView) {
            UserManager.unfollow("community_post_detail", userId)
                .subscribeWith(object : ApiSubscriber<ApiResponse>() {
                    override fun onSuccess(model: ApiResponse) {
                        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.unfollow_success))
                        view.updateFollowButton(false)
                    }

                    override fun onApiError(code: Int, message: String) {
                        ToastUtils.show(message)
                    }

                    override fun onFinish() {}

                    override fun onNetError(tr: Throwable) {
                        ToastUtils.show(ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.network_error))
                    }
                })?.let { view.disposableCallback?.invoke(it.disposable) }
        }
    }
}
