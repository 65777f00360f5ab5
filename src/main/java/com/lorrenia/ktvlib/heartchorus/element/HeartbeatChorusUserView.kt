/*
 * Shows one seat of the chorus as one of four states picked by setViewState: an empty placeholder,
 * an invite slot, a known user, or a matching placeholder. setUserInfo stores the user, loads the
 * avatar and name, and switches the seat to the user state. When HeartbeatChorusUtils reports the
 * user as anonymous for roomId, the avatar is blurred and the name is masked. The view registers
 * itself with HeartbeatChorusUtils as a RefreshListener when it is built, so refreshUserInfo can
 * reapply the stored user. Clicks go to the Callback, and avatar taps are sent only in the user
 * state.
 */
package com.lorrenia.ktvlib.heartchorus.element

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.gone
import com.lorrenia.quasato.core.toolkit.ext.isAlive
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.core.toolkit.ext.visible
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.shared.resource.R.string
import databinding.UserViewBinding
import org.libpag.PAGFile
import transformation.BlurTransformation
import bw.HeartbeatChorusUtils

class HeartbeatChorusUserView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), HeartbeatChorusUtils.RefreshListener {
    /**
     * The binding is inflated eagerly and attached to this layout, so every child exists before
     * the init block runs.
     */
    private val binding: UserViewBinding =
        UserViewBinding.inflate(LayoutInflater.from(context), this, true)

    companion object {
    }

    /**
     * The state values are 0 empty, 1 invite, 2 user shown and 3 matching; any other value only
     * runs the shared reset in setViewState.
     */
    private var viewState: Int = 0

    init {
        // With clipping off, children may draw outside this layout's bounds and padding.
        clipChildren = false
        clipToPadding = false
        binding.userAvatarLayout.setOnClickListener {
            notifyUserClick()
        }
        binding.invite.setOnClickListener {
            notifyInviteClick()
        }
        // Registration happens in the constructor, so every instance receives refreshUserInfo
        // calls from HeartbeatChorusUtils from then on.
        HeartbeatChorusUtils.register(this)
        binding.ibUserFollow.setOnDebouncedClick {
            // The follow tap does not check viewState, so the callback may receive a null user.
            callback?.onFollowClick(userInfo)
        }
    }

    /**
     * 显示匹配中的背景和头像
     */
    private fun showMatchingAvatar() {
        binding.vMatchingBg.visible()
        binding.vMatchingBg.setBackgroundResource(R.drawable.F)
        binding.userMatchingAvatar.visible()
    }

    /**
     * 隐藏匹配中的背景和头像
     */
    private fun hideMatchingAvatar() {
        binding.vMatchingBg.gone()
        binding.vMatchingBg.background = null
        binding.userMatchingAvatar.gone()
    }


    private var callback: Callback? = null

    fun getCallback(): Callback? {
        return callback
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    /**
     * 分发用户头像点击事件
     */
    private fun notifyUserClick() {
        // A tap is reported only in state 2 with a non-null user; in every other state it is
        // ignored.
        if (viewState == 2) {
            userInfo?.let { userInfo ->
                callback?.onUserClick(userInfo)
            }
        }
    }

    /**
     * 分发邀请图标点击事件
     */
    private fun notifyInviteClick() {
        callback?.onInviteClick()
    }

    /**
     * 重新应用当前用户信息, 例如匿名模式下更改用户头像和名称的显示
     */
    override fun refreshUserInfo() {
        // Does nothing when no user is stored; otherwise it reruns setUserInfo, which checks
        // anonymity again and sets state 2 again.
        userInfo?.let { setUserInfo(it) }
    }

    //=======================================================
    //各个UI的显示/隐藏状态
    //=======================================================

    /**
     * 设置用户邀请 UI 显示/隐藏
     */
    private fun setInviteVisible(visible: Boolean) {
        binding.invite.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            // The invite PAG file is loaded again from assets each time the invite becomes
            // visible.
            binding.invite.composition =
                PAGFile.Load(context.assets, "pag/hearbeat_chorus_invite.pag")
            binding.invite.repeatCount = -1
            binding.invite.play()
            // The invite slot reuses the name row to show the invite label in place of a nickname,
            // with the gender icon hidden.
            binding.nameLayout.visibility = View.VISIBLE
            binding.userGender.visibility = View.GONE
            binding.tvUserName.text = ResourceUtils.getString(string.invite)
        } else {
            binding.invite.stop()
        }
    }


    private var userInfo: UserInfo? = null

    fun getUserInfo(): UserInfo? {
        return userInfo
    }

    /**
     * setUserInfo uses roomId for its anonymity check, so roomId must be set before setUserInfo is
     * called.
     */
    var roomId = 0L
    /**
     * 设置用户信息并刷新头像和昵称, 匿名时头像模糊、昵称打码
     */
    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        // A null argument clears the stored user but leaves the shown avatar, name and state as
        // they were.
        userInfo ?: return
        val isAnonymous = HeartbeatChorusUtils.isAnonymous(roomId, userInfo)
        binding.ivUserAvatar
            .let {
                if (it?.context?.isAlive() == true) Glide.with(it) else null
            }
            ?.load(userInfo.profile_image)
            ?.run {
                // The blur transform is added only for anonymous users; otherwise the request is
                // passed on unchanged.
                if (isAnonymous) {
                    transform(BlurTransformation(context))
                } else {
                    this
                }
            }
            ?.into(binding.ivUserAvatar)
        val name = if (isAnonymous) {
            HeartbeatChorusUtils.maskName(userInfo.nickName)
        } else {
            userInfo.nickName
        }
        setUserName(name)
        // Switching to state 2 shows the name row and the speaking animation and hides the invite.
        setViewState(2)
    }


    fun setMuteVisible(visible: Boolean) {
        binding.heartbeatChorusMute.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * 开启说话时的动画效果
     */
    fun startSpeakingAnim() {
        // This guard keeps repeated calls from restarting an animation that is already playing.
        if (binding.speakingAnimView.isPlaying) {
            return
        }
        binding.speakingAnimView.play()
    }

    /**
     * 设置性别
     */
    fun setUserGender(sex: Int) {
        // Any value other than 1 or 2 maps to 0, which hides the gender icon.
        val gender = when (sex) {
            1 -> R.drawable.m2
            2 -> R.drawable.l2
            else -> 0
        }
        if (gender != 0) {
            binding.userGender.visibility = View.VISIBLE
            binding.userGender.setImageResource(gender)
        } else {
            binding.userGender.visibility = View.GONE
        }
    }

    /**
     * 设置用户昵称
     */
    fun setUserName(name: String?) {
        binding.tvUserName.text = name
    }

    fun setViewState(viewState: Int) {
        this.viewState = viewState
        // Each call first resets the shared parts: avatar layout visible, invite stopped, speaking
        // animation hidden. This keeps one state's UI from carrying over into the next.
        binding.userAvatarLayout.visibility = View.VISIBLE
        setInviteVisible(false)
        binding.speakingAnimView.visibility = View.GONE
        when (viewState) {
            0 -> {
                hideMatchingAvatar()
                // State 0 swaps the avatar to a default drawable, but userInfo stays stored.
                binding.ivUserAvatar.setImageResource(R.drawable.k2)
                binding.nameLayout.visibility = View.GONE
                setMuteVisible(false)
            }
            1 -> {
                hideMatchingAvatar()
                setInviteVisible(true)
                setMuteVisible(false)
            }
            2 -> {
                hideMatchingAvatar()
                setInviteVisible(false)
                binding.nameLayout.visibility = View.VISIBLE
                // Only state 2 shows the speaking animation view, and it leaves the mute icon as
                // it was.
                binding.speakingAnimView.visibility = View.VISIBLE
            }
            3 -> {
                binding.nameLayout.visibility = View.VISIBLE
                // In state 3, INVISIBLE keeps the avatar layout's space while the matching avatar
                // is drawn in its place.
                binding.userAvatarLayout.visibility = View.INVISIBLE
                showMatchingAvatar()
                setMuteVisible(false)
            }
        }
    }

    fun updateFollowButton(isFollowed: Boolean?) {
        // Only an explicit false shows the follow button; null is treated like true and hides it.
        if (isFollowed == false) {
            binding.ibUserFollow.visible()
        } else {
            binding.ibUserFollow.gone()
        }
    }

    fun getMatchAvatar(): ImageView {
        // Exposes the matching avatar view so a caller can load an image into it during state 3.
        return binding.userMatchingAvatar
    }

    interface Callback {
        /**
         * 点击用户头像回调
         */
        fun onUserClick(userInfo: UserInfo)

        /**
         * 点击邀请好友回调
         */
        fun onInviteClick()

        /**
         * 点击关注按钮回调
         */
        fun onFollowClick(userInfo: UserInfo?)
    }
}
