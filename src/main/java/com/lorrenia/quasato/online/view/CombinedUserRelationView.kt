/*
 * Shows an overlay that pairs two users' avatars with a relation label, an icon, a nine-patch
 * background and an intimacy token, timed against a mount's entry animation. showCombinedRelation
 * binds all the data at once and posts showRunnable to appear 2 s before horsePlayTime ends.
 * showAndScheduleHide then fades the overlay in over 300 ms and posts hideRunnable to fade it out
 * 1.7 s later. The two runnable fields are the shared state: each new show cancels both,
 * cancelPending cancels them and runs the hide at once if the view is visible, and detaching drops
 * both.
 */
package com.lorrenia.quasato.online.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.lorrenia.glidesdk.ninepatch.NinePatchTransformation
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.HorseInfosBean
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.avatar.BadgeAvatarView
import com.lorrenia.quasato.user.model.UserModel
import databinding.CombinedUserRelationViewBinding
import imageloader.loadImage

class CombinedUserRelationView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private val binding: CombinedUserRelationViewBinding =
        CombinedUserRelationViewBinding.inflate(LayoutInflater.from(context), this)

    private var hideRunnable: Runnable? = null
    private var showRunnable: Runnable? = null

    init {
        // INVISIBLE rather than GONE keeps the view's layout space while it waits to be shown.
        visibility = View.INVISIBLE // 默认隐藏
    }

    private fun applySmallMargin() {
        val params = binding.relationAvatarLay.layoutParams as ConstraintLayout.LayoutParams
        // Small combined data lifts the avatar row by 40dp, large data by 55dp.
        params.bottomMargin = 40.dp
        binding.relationAvatarLay.layoutParams = params
    }

    private fun applyLargeMargin() {
        val params = binding.relationAvatarLay.layoutParams as ConstraintLayout.LayoutParams
        params.bottomMargin = 55.dp
        binding.relationAvatarLay.layoutParams = params
    }

    private fun bindAvatarPendant(
        horseInfo: HorseInfosBean.HorseInfoData?,
        showUser: UserModel?,
        avatarView: BadgeAvatarView?
    ) {
        // Only the first pendant scene whose scene is "horse" is considered.
        val pendantTier = horseInfo?.pendantSceneList?.firstOrNull { it.scene == "horse" }
        // 坐骑场景要求的星级高于用户挂件星级时，不展示挂件
        val suppressed = pendantTier != null && pendantTier.starLevel > (showUser?.portraitPendantStar ?: 5)
        // For example, a tier starLevel of 4 with a user star of 3 suppresses both pendant URLs; a
        // null user star counts as 5, so only tiers above 5 suppress it. The avatar itself is
        // still set.
        val portraitPendant = if (suppressed) null else showUser?.portraitPendantInfo?.url
        val portraitPendantWeb = if (suppressed) null else showUser?.portraitPendantInfo?.webpRes?.smallRes

        avatarView?.applyAvatarData(
            showUser?.avatar,
            -1,
            portraitPendant,
            showUser?.portraitPendantInfo?.type,
            portraitPendantWeb
        )
    }

    fun cancelPending() {
        if (visibility == View.VISIBLE) {
            // A visible overlay starts fading out at once instead of lingering; the pending show
            // is only removed.
            hideRunnable?.let { removeCallbacks(it); it.run() }
            hideRunnable = null
        }
        showRunnable?.let { removeCallbacks(it) }
    }

    /**
     * @param animDuration 动画时长
     * 在坐骑播放结束前 2 秒显示，显示 1.7 秒后淡出
     */
    fun showCombinedRelation(horseInfo: HorseInfosBean.HorseInfoData, animDuration: Long) {
        // Clears the timing of any earlier call before rebinding, so two schedules never overlap.
        showRunnable?.let { removeCallbacks(it) }
        hideRunnable?.let { removeCallbacks(it) }

        // Without combined data the call stops after cancelling and leaves the current visibility
        // as it is.
        val data = horseInfo.combinedEnterData ?: return
        // 根据尺寸设置间距
        if (data.isSmall) {
            applySmallMargin()
        } else {
            applyLargeMargin()
        }
        // For example, horsePlayTime 5 gives 3000 ms; 2 or less gives zero or a negative delay,
        // and the overlay shows immediately.
        val delayMs = horseInfo.horsePlayTime * 1000L - 2000L

        bindAvatarPendant(horseInfo, data.user, binding.userAvatar)
        bindAvatarPendant(horseInfo, data.targetUser, binding.targetAvatar)
        // 关系文案
        binding.relationText.text = if (!data.relationName.isNullOrEmpty()) {
            "${data.relationName} ${data.relationLevel}"
        } else {
            ResourceUtils.getString(R.string.combined_relation_level, data.relationLevel)
        }
        // 关系图标
        binding.relationIcon.loadImage(data.relationIconUrl)
        // 9图背景
        val glide = if (context.isValidContext()) Glide.with(this) else null
        // With an invalid context the nine-patch background is skipped.
        glide?.asBitmap()?.load(data.backgroundUrl)?.into(NinePatchTransformation(context, binding.relationTextLay))
        // 亲密度标识
        binding.intimateToken.loadImage(data.intimateToken?.anim)

        val runnable = Runnable {
            showAndScheduleHide(this)
        }.also { showRunnable = it }
        if (delayMs > 0) postDelayed(runnable, delayMs) else runnable.run()
    }

    private fun showAndScheduleHide(
        view: CombinedUserRelationView
    ) {
        view.visibility = View.VISIBLE
        // Starting from 0 makes the fade-in begin transparent even after a half-finished fade-out.
        view.alpha = 0f
        // setListener(null) removes fadeOut's listener, which would otherwise set INVISIBLE when
        // this fade-in ends.
        view.animate()
            .alpha(1f)
            .setListener(null)
            .setDuration(300)
            .start()
        hideRunnable = Runnable {
            fadeOutView(view)
        }.also {
            // Counted from the start of the fade-in, so the overlay is fully opaque for about 1.4
            // s.
            view.postDelayed(it, 1700L)
        }
    }

    /**
     * 淡出单个视图
     */
    private fun fadeOutView(view: CombinedUserRelationView) {
        view.fadeOut()
    }

    fun fadeOut() {
        // Forces full opacity first, so the fade always runs from 1 to 0 before the end callback
        // hides the view.
        alpha = 1f
        animate()
            .alpha(0f)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                    this@CombinedUserRelationView.visibility = View.INVISIBLE
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }
            }).setDuration(300).start()
    }

    /**
     * 移除待执行的显示、隐藏任务
     */
    override fun onDetachedFromWindow() {
        // Unlike cancelPending, this runs no hide; it only stops both runnables from firing after
        // detach.
        hideRunnable?.let { removeCallbacks(it) }
        hideRunnable = null
        showRunnable?.let { removeCallbacks(it) }
        showRunnable = null
        super.onDetachedFromWindow()
    }

    companion object
}
