/*
 * Slides a view in from one side while fading it in, or out to the other side while fading it out,
 * picking the sides from the layout direction. slideIn and slideOut set the entering flag and post
 * work to the view; the shared slideRunnable reads that flag only when it runs, so the latest call
 * before it runs decides the direction. The object registers on the given lifecycle and, on
 * destroy, removes pending slideRunnable posts and unregisters. The default interpolator eases in
 * and out along a cosine curve.
 */
package com.lorrenia.chatlib.utils

import android.animation.TimeInterpolator
import android.view.View
import android.view.animation.Interpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import kotlin.math.PI
import kotlin.math.cos

/**
 * SlidingSwitcher
 *
 * SwitcherUtil for View sliding to the left or right with alpha animate
 *
 */
class SlidingSwitcher(
    private val targetView: View,
    lifecycle: Lifecycle,
    private val duration: Long = 500L,
    private val interpolator: TimeInterpolator = CosineInterpolator()
) : DefaultLifecycleObserver {

    companion object {
        private fun invokeSlideAnimation(switcher: SlidingSwitcher) {
            switcher.runSlideAnimation()
        }

        /**
         * Puts the view one width off-screen with alpha 0 before animating, e.g. width 300 in LTR
         * gives translationX 300, so it enters from the right; RTL mirrors it to -300.
         */
        private fun prepareSlideIn(switcher: SlidingSwitcher) {
            switcher.targetView.visibility = View.INVISIBLE
            // 根据布局方向设置初始位置
            val initialTranslationX = if (ResourceUtils.isRtl()) {
                // RTL模式：从左侧滑入
                -switcher.targetView.width.toFloat()
            } else {
                // LTR模式：从右侧滑入
                switcher.targetView.width.toFloat()
            }
            switcher.targetView.translationX = initialTranslationX
            switcher.targetView.alpha = 0f
            // 如果宽度为0，延迟执行动画
            if (switcher.targetView.width == 0) {
                // A zero width means the view has no size yet, so the run is delayed by 16 ms
                // instead of being posted straight away; runSlideAnimation reads the width again
                // when it runs.
                switcher.targetView.postDelayed(switcher.slideRunnable, 16)
            } else {
                switcher.targetView.post(switcher.slideRunnable)
            }
        }

        /**
         * Restores translation and alpha after the exit so a later slideIn starts from a neutral
         * state, while INVISIBLE lets slideIn's visibility check pass.
         */
        private fun hideAfterSlide(switcher: SlidingSwitcher) {
            switcher.targetView.visibility = View.INVISIBLE
            switcher.targetView.translationX = 0f
            switcher.targetView.alpha = 1f
        }
    }

    // 滑动方向（true: 进入，false: 退出）
    private var entering = true

    // 延迟任务
    private val slideRunnable = Runnable { invokeSlideAnimation(this) }

    // 初始化
    init {
        lifecycle.addObserver(this)
    }

    /**
     * Does nothing once the view is detached. Entering slides from the start offset to 0 and fades
     * to 1; exiting moves toward the opposite edge from the one it entered from (LTR enters from
     * the right, leaves to the left) and hides the view only when the animation ends.
     */
    private fun runSlideAnimation() {
        if (!targetView.isAttachedToWindow) return
        val width = targetView.width.toFloat()
        if (entering) {
            // 根据布局方向设置初始位置
            val initialTranslationX = if (ResourceUtils.isRtl()) {
                // RTL模式：从左侧开始
                -width
            } else {
                // LTR模式：从右侧开始
                width
            }
            targetView.translationX = initialTranslationX
            targetView.alpha = 0f
            targetView.visibility = View.VISIBLE
            targetView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .start()
        } else {
            // 根据布局方向设置结束位置
            val endTranslationX = if (ResourceUtils.isRtl()) {
                // RTL模式：向右侧消失
                width
            } else {
                // LTR模式：向左侧消失
                -width
            }
            targetView.animate()
                .translationX(endTranslationX)
                .alpha(0f)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .withEndAction { hideAfterSlide(this) }
                .start()
        }
    }

    private fun cancelPendingSlide() {
        targetView.removeCallbacks(slideRunnable)
    }

    // 作为退出动画
    fun slideOut() {
        // Only a VISIBLE view slides out; runSlideAnimation sets VISIBLE before entering, so
        // slideOut also works while a slide-in is still running.
        if (targetView.visibility != View.VISIBLE) return
        entering = false
        targetView.post(slideRunnable)
    }

    // 作为进入动画
    fun slideIn() {
        // An already visible view is left as it is; otherwise prepareSlideIn runs on the view's
        // queue and then queues the actual animation.
        if (targetView.visibility == View.VISIBLE) return
        entering = true
        targetView.post({ prepareSlideIn(this) })
    }

    /**
     * Only slideRunnable posts are removed; an animation that has already started is not cancelled
     * here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cancelPendingSlide()
        owner.lifecycle.removeObserver(this)
    }

    /**
     * This and the following lifecycle overrides only call the default implementations.
     */
    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    /**
     * Maps t to 0.5 + 0.5·cos(π(t+1)): t=0 gives 0, t=0.5 gives 0.5, t=1 gives 1, with slow
     * movement near both ends.
     */
    class CosineInterpolator : Interpolator {
        override fun getInterpolation(input: Float): Float {
            return (0.5 + 0.5 * cos(PI * (input + 1))).toFloat()
        }
    }
}
