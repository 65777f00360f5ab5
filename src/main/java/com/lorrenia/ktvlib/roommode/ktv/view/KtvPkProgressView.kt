/*
 * Draws a tug-of-war bar between the lead singer (side A) and the chorus partner (side B).
 * bindSinger resets all state and loads both avatars. addProgress then adds points to the side
 * whose uid matches, recomputes the bar position from the two totals and, for nonzero points,
 * updates the leader indicators, sweeps a light on that side and pops a bubble with the points.
 * Two ValueAnimators set up in init drive the lights through ConstraintSet horizontal bias, and
 * the end of an animation resets and hides its light. Avatar taps reach pkClickListener as true
 * for side A and false for side B.
 */
package com.lorrenia.ktvlib.roommode.ktv.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.view.BubbleView
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.shared.resource.R as ResourceR
import onlinebinding.KtvPkProgressBinding
import user.UserInfoCache as FollowManager

/**
 * 合唱双方的PK进度
 */
class KtvPkProgressView(context: Context, attrs: AttributeSet?): FrameLayout(context, attrs) {

    companion object

    interface PkClickListener {
        fun onPkClick(isVocals: Boolean)
    }

    private val tag = "KtvPkProgressView"

    private val binding = KtvPkProgressBinding.inflate(LayoutInflater.from(context), this, true)

    private var singer: Singer? = null

    /**
     * Running totals for side A (lead singer) and side B (partner); reset sets both to 0.
     */
    private var progressA: Int = 0

    private var progressB: Int = 0

    /**
     * 主唱VIEW动画
     */
    private val vocalsAnimator: ValueAnimator = ValueAnimator().apply { setIntValues(0) }

    private val vocalsUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val ratio = animation.animatedValue as Int
        setLightProgress(binding.vPkLightVocals, ratio)
    }

    private val chorusAnimator: ValueAnimator = ValueAnimator().apply { setIntValues(0) }

    private val chorusUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        val ratio = animation.animatedValue as Int
        setLightProgress(binding.vPkLightChorus, ratio)
    }

    var pkClickListener: PkClickListener? = null

    /**
     * 通过ConstraintSet更新光效视图
     */
    private fun setLightProgress(targetLightView: View, progress: Int) {
        // Clones the current constraints and applies them again on every animation frame. A bias
        // of 0.7 (progress 70) puts the light 70% of the way across the free space.
        val set = ConstraintSet()
        set.clone(binding.pkProgressLayout)
        set.setHorizontalBias(targetLightView.id, progress / 100f)
        set.applyTo(binding.pkProgressLayout)
    }

    private fun getCurSingerPart(): Int {
        // Defaults to 1 when no singer or extra is bound, so side A then gets the first color
        // scheme.
        return singer?.queueExtra?.sing_part ?: 1
    }

    /**
     * Side A always shows the lead singer. The colors, bar drawable and indicator drawables swap
     * when the singer's part is not 1, and the B values are always the mirror of the A values.
     */
    private fun updateBarAppearance() {
        // 背景+样式
        val isPartA = getCurSingerPart() == 1
        binding.progressBar.progressDrawable =
            ResourceUtils.getDrawable(if (isPartA) R.drawable.h1 else R.drawable.i1)
        binding.partAAvatar.setBorder(if (isPartA) ResourceR.color.A1 else ResourceR.color.s1, 1f)
        binding.partBAvatar.setBorder(if (isPartA) ResourceR.color.s1 else ResourceR.color.A1, 1f)
        binding.partAIndicator.background = ResourceUtils.getDrawable(if (isPartA) R.drawable.q else R.drawable.r)
        binding.partBIndicator.background = ResourceUtils.getDrawable(if (isPartA) R.drawable.r else R.drawable.q)

        // 点击事件
        binding.partAAvatar.setOnClickListener {
            pkClickListener?.onPkClick(true)
        }
        binding.partBAvatar.setOnClickListener {
            pkClickListener?.onPkClick(false)
        }
    }

    /**
     * Only the side strictly ahead shows its indicator. On a tie both are hidden, so both are
     * hidden after reset.
     */
    private fun updateLightVisibility() {
        binding.partAIndicator.visibility = if (progressA > progressB) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        binding.partBIndicator.visibility = if (progressA < progressB) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    private fun reset() {
        binding.partAAvatar.loadAnimatedAvatar("")
        binding.partAAvatar.setOnClickListener(null)
        binding.partBAvatar.loadAnimatedAvatar("")
        binding.partBAvatar.setOnClickListener(null)
        singer = null
        progressA = 0
        progressB = 0
        // 50 puts the bar in the middle, matching equal scores of zero.
        setProgressBar(50)
        updateLightVisibility()
        // Cleared here, so any owner must set the listener again after bindSinger.
        pkClickListener = null
    }

    /**
     * The bubble color follows the same part-based swap as the avatar borders in
     * updateBarAppearance.
     */
    private fun showBubble(isPartA: Boolean, increasedProgress: Int) {
        val color = if (isPartA) {
            ResourceUtils.getColor(if (getCurSingerPart() == 1) ResourceR.color.A1 else ResourceR.color.s1, )
        } else {
            ResourceUtils.getColor(if (getCurSingerPart() == 1) ResourceR.color.s1 else ResourceR.color.A1, )
        }
        binding.bubbleView.addBubble(
            BubbleView.BubbleItem(increasedProgress.toString(), color, isPartA)
        )
    }

    /**
     * Side B's light moves from the other end, so its target is the complement. Example: progress
     * 70 sends A's light to 70 and B's to 30. Ending a running animator first fires
     * onAnimationEnd, which resets and hides the light before the new run starts.
     */
    private fun animateProgress(isPartA: Boolean, progress: Int) {
        val ratio = if (isPartA) {
            progress
        } else {
            100 - progress
        }
        val animator = if (isPartA) vocalsAnimator else chorusAnimator
        if (animator.isRunning) {
            animator.end()
        }
        animator.setIntValues(0, ratio)
        animator.start()
    }

    /**
     * 设置进度条
     */
    private fun setProgressBar(progress: Int) {
        // The animated setProgress overload needs API 24 or higher; older versions set the value
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(progress, true)
        } else {
            binding.progressBar.progress = progress
        }
        // The score labels show the raw totals, not the bar value passed in.
        binding.partAScore.text = progressA.toString()
        binding.partBScore.text = progressB.toString()
    }

    /**
     * A null singer is ignored and the previous binding stays. Otherwise all scores, avatars and
     * the listener are cleared before the new singer is applied.
     */
    fun bindSinger(singer: Singer?) {
        if (singer == null) {
            return
        }
        reset()
        this.singer = singer
        binding.partAAvatar.loadAnimatedAvatar(singer.userInfo?.profile_image)
        val userB = singer.queueExtra.chorusUserInfo
            ?: FollowManager.getInstance().findUserInfo(singer.queueExtra.chorus_uid, singer.queueExtra.chorusName)
        binding.partBAvatar.loadAnimatedAvatar(userB?.profile_image)
        updateBarAppearance()
    }

    /**
     * 增加分数
     *
     * @param toUid 加分的用户id
     * @param incProgress 增加的分数，会影响进度
     */
    fun addProgress(toUid: Long?, incProgress: Int, isInit: Boolean = false) {
        if (singer == null) {
            return
        }
        // A null or zero uid cannot match either side, and a uid that matches neither the singer
        // nor the chorus uid is dropped.
        if ((toUid ?: 0L) == 0L) {
            return
        }
        val isPartA = if (singer?.uid == toUid) {
            true
        } else if (singer?.queueExtra?.chorus_uid == toUid) {
            false
        } else {
            return
        }
        // During an initial sync, a positive amount is skipped when that side already has a score,
        // so replayed totals are not counted twice.
        if (isInit){
            if (isPartA && incProgress > 0 && progressA > 0) {
                return
            }
            if (!isPartA && incProgress > 0 && progressB > 0) {
                return
            }
        }
        if (isPartA) {
            progressA += incProgress
        } else {
            progressB += incProgress
        }
        // 根据分数计算进度
        var progress = 50
        if (progressA != progressB) {
            // Integer math that moves the bar at most 40 either way from the middle. Example: A
            // 30, B 10 gives 50 + 40*20/40 = 70. With non-negative totals the value stays within
            // 10 to 90.
            progress += 40 * (progressA - progressB) / (progressA + progressB)
        }
        setProgressBar(progress)
        // A zero amount still refreshes the bar and labels, but shows no indicator change, light
        // or bubble.
        if (incProgress == 0){
            return
        }

        updateLightVisibility()

        animateProgress(isPartA, progress)

        showBubble(isPartA, incProgress)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Removes the listeners before cancel, so cancelling does not run the end handlers, and
        // the animators have no frame listeners after this.
        vocalsAnimator.removeAllListeners()
        vocalsAnimator.removeAllUpdateListeners()
        vocalsAnimator.cancel()

        chorusAnimator.removeAllListeners()
        chorusAnimator.removeAllUpdateListeners()
        chorusAnimator.cancel()


        pkClickListener = null
    }

    /**
     * Both lights start hidden-or-visible by the start handler and snap back to bias 0 and
     * invisible when their run ends; the cancel and repeat handlers do nothing.
     */
    init {
        vocalsAnimator.duration = 600
        vocalsAnimator.addUpdateListener(vocalsUpdateListener)
        vocalsAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                setLightProgress(binding.vPkLightVocals, 0)
                binding.vPkLightVocals.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                binding.vPkLightVocals.visibility = View.VISIBLE
            }
        })
        chorusAnimator.duration = 600
        chorusAnimator.addUpdateListener(chorusUpdateListener)
        chorusAnimator.addListener(object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                setLightProgress(binding.vPkLightChorus, 0)
                binding.vPkLightChorus.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {
                binding.vPkLightChorus.visibility = View.VISIBLE
            }
        })
    }
}
