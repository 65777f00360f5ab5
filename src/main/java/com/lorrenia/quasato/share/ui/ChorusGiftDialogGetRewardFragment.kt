/*
 * Shows a reward dialog for the reward entity passed in the arguments. `initView` loads the
 * entity's icon and writes a description built from its name and count. `onCreateDialog` clears
 * the window background. `onStart` sizes the window to its content, hides it and plays a
 * scale-and-fade entrance together with a PAG overlay.
 */
package com.lorrenia.quasato.share.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.lorrenia.quasato.core.mvvm.base.MVVMBaseDialogFragment
import com.lorrenia.quasato.share.bean.ProInviteRewardsEntity
import com.lorrenia.quasato.share.view.PagOverlay
import com.lorrenia.quasato.shared.resource.R
import databinding.DialogGetRewardBinding
import imageloader.loadImage

class ChorusGiftDialogGetRewardFragment : MVVMBaseDialogFragment<DialogGetRewardBinding>() {
    /**
     * Read lazily on first use, in `initView`; null when there are no arguments or no parcelable
     * under "key_data".
     */
    private val rewardEntity: ProInviteRewardsEntity? by lazy { arguments?.getParcelable("key_data") }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogGetRewardBinding {
        return DialogGetRewardBinding.inflate(inflater, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 移除默认背景
        dialog.window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        return dialog
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.iv.loadImage(rewardEntity?.rewardIcon)
        // The name and the count, as text, fill the format placeholders in that order.
        binding.tvReward.text = String.format(getString(R.string.chorus_gift_reward_desc), rewardEntity?.rewardName, rewardEntity?.rewardNum.toString())
    }

    override fun onStart() {
        super.onStart()

        // 设置窗口大小
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // 主动触发入场动画
        dialog?.window?.decorView?.let { decorView ->
            decorView.alpha = 0f
            playEntranceAnimation(decorView)
        }
    }

    private fun playEntranceAnimation(view: View) {
        // Scale has three evenly spaced keyframes: it overshoots to 1.1 at the midpoint of the
        // interpolated fraction, then settles back to 1.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.1f, 1f)
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)

        AnimatorSet().apply {
            playTogether(scaleX, scaleY, alpha)
            duration = 600
            interpolator = android.view.animation.DecelerateInterpolator()
            start()
        }

        // The overlay is tied to this fragment and starts alongside the view animation.
        PagOverlay(this, "/assets/pag/pag_pro_get_reward.pag").attachAndPlay()
    }

    companion object {
    }

}
