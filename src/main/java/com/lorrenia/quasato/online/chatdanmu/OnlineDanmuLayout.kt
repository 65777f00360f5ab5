/*
 * Plays queued danmu in two rows, each an OnlineDanmuItemView that an ObjectAnimator slides across
 * the screen. enqueueDanmu adds items, putting friends' danmu at the front, and playNext starts
 * any idle row. When a row's animation ends, its listener pulls the next item and keeps the row
 * busy, or marks the row idle when nothing suits it. The first row takes any queued item, while
 * the second takes one only when more than two are waiting. clearDanmu and detaching from the
 * window empty the queue and stop both rows.
 */
package com.lorrenia.quasato.online.chatdanmu

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.user.UserManager
import bindings.DanmuLayoutBinding
import danmu.DanmuData
import java.util.LinkedList

class OnlineDanmuLayout constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    // 每个弹幕滚动的总时间 固定  单位：毫秒
    private val durationMs = 5000L

    // 针对rtl 修改动画显示方向
    private val rtl = ResourceUtils.isRtl()
    /**
     * Both rows take items from the head of this one queue.
     */
    private val danmuQueue = LinkedList<DanmuData>()

    /**
     * A row's flag is true from when it starts until its end listener finds nothing to play, and
     * playNext skips a busy row.
     */
    private var firstBusy = false
    private var secondBusy = false
    private var firstAnimator: Animator? = null
    private var secondAnimator: Animator? = null
    /**
     * Starts at the far edge of the screen in the reading direction, so each item enters from
     * fully off-screen.
     */
    private val startTranslation = if (rtl) ScreenUtils.getScreenWidth().toFloat() * -1 else ScreenUtils.getScreenWidth().toFloat()

    private val binding: DanmuLayoutBinding = DanmuLayoutBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    private val firstListener = FirstAnimatorListener()
    private val secondListener = SecondAnimatorListener()

    private inner class FirstAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            binding.danmuFrist.visibility = VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            binding.danmuFrist.visibility = INVISIBLE
            // The row chains to the next item without clearing firstBusy, so playNext cannot start
            // a second animator on this row in the meantime.
            val item = pollHeadDanmu()
            if (item != null) {
                animateFirst(item)
            } else {
                firstBusy = false
            }
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    private inner class SecondAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            binding.danmuSecond.visibility = VISIBLE
        }

        override fun onAnimationEnd(animator: Animator) {
            binding.danmuSecond.visibility = INVISIBLE
            // The backlog rule is checked again here, so this row goes idle once the queue drops
            // to two items or fewer.
            val item = pollBacklogDanmu()
            if (item != null) {
                animateSecond(item)
            } else {
                secondBusy = false
            }
        }

        override fun onAnimationCancel(animator: Animator) {}
        override fun onAnimationRepeat(animator: Animator) {}
    }

    @SuppressLint("SetTextI18n")
    private fun createSlideAnimator(animView: OnlineDanmuItemView, danmu: DanmuData): Animator {
        // Binding must come before measuring, because the measured width depends on the new text
        // and badges.
        animView.bindDanmu(danmu)
        animView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        val textWidth = animView.measuredWidth
        val startX = startTranslation
        // The animation ends once the item's own width has moved past the start edge.
        val endX = (textWidth * if (rtl) 1f else -1f)
        return ObjectAnimator.ofFloat(animView, "translationX", startX, endX)
            .apply {
                // Keeps the speed at one screen width per 5000ms. For example, a 1080px screen and
                // a 540px item give 5000 * 1620 / 1080 = 7500ms; the integer division truncates.
                duration = (durationMs * (ScreenUtils.getScreenWidth() + textWidth)) / ScreenUtils.getScreenWidth()
                interpolator = LinearInterpolator()
            }
    }

    fun setDanmuMargins(
        firstDanmuMarginTop: Int,
        secondDanmuTopOffset: Int,
    ) {
        val firstParams = binding.danmuFrist.layoutParams as ViewGroup.MarginLayoutParams
        firstParams.topMargin = firstDanmuMarginTop
        // Assigning the params back to the view is what makes the new margin take effect.
        binding.danmuFrist.layoutParams = firstParams
        val secondParams = binding.danmuSecond.layoutParams as ViewGroup.MarginLayoutParams
        secondParams.topMargin = secondDanmuTopOffset
        binding.danmuSecond.layoutParams = secondParams
    }


    fun enqueueDanmu(danmu: DanmuData, autoPlay: Boolean) {
        val isFriend = UserManager.isFriend(danmu.userInfo()?.uid.toString())
        // Friends' danmu go to the head of the queue, so they play before everything already
        // waiting.
        if (isFriend) {
            danmuQueue.offerFirst(danmu)
        } else {
            danmuQueue.offer(danmu)
        }
        // With autoPlay false, the item just waits until playNext is called.
        if (autoPlay) {
            playNext()
        }
    }

    fun clearDanmu() {
        // The queue is emptied before cancelling because Animator.cancel also calls
        // onAnimationEnd, which would otherwise start the next item.
        danmuQueue.clear()
        firstAnimator?.cancel()
        firstBusy = false
        binding.danmuFrist.visibility = INVISIBLE
        secondAnimator?.cancel()
        secondBusy = false
        binding.danmuSecond.visibility = INVISIBLE
    }

    fun playNext() {
        // For example, with four items queued and both rows idle, the first row takes one, leaving
        // three, and the second takes one because 3 > 2; with three queued, only the first row
        // starts.
        if (!firstBusy) {
            val item = pollHeadDanmu()
            if (item != null) {
                firstBusy = true
                animateFirst(item)
            }
        }
        if (!secondBusy) {
            val item = pollBacklogDanmu()
            if (item != null) {
                secondBusy = true
                animateSecond(item)
            }
        }
    }

    private fun animateFirst(playData: DanmuData) {
        firstAnimator = createSlideAnimator(binding.danmuFrist, playData)
        firstAnimator?.addListener(firstListener)
        firstAnimator?.start()
    }

    private fun animateSecond(playData: DanmuData) {
        secondAnimator = createSlideAnimator(binding.danmuSecond, playData)
        secondAnimator?.addListener(secondListener)
        secondAnimator?.start()
    }

    override fun onDetachedFromWindow() {
        cancelAnimations()
        super.onDetachedFromWindow()
    }

    private fun cancelAnimations() {
        firstAnimator?.let {
            // Listeners are removed first so the cancel does not run the end callbacks; clearDanmu
            // then resets the busy flags and visibility itself.
            it.removeListener(firstListener)
            it.cancel()
        }
        secondAnimator?.let {
            it.removeListener(secondListener)
            it.cancel()
        }
        clearDanmu()
    }

    private fun pollHeadDanmu(): DanmuData? {
        return danmuQueue.poll()
    }

    // 第二行只在队列积压超过两条时使用
    private fun pollBacklogDanmu(): DanmuData? {
        if (queueSize() > 2) {
            return danmuQueue.poll()
        }
        return null
    }

    private fun queueSize(): Int {
        return danmuQueue.size
    }
}
