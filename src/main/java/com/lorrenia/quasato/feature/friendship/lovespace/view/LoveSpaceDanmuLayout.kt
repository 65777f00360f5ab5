/*
 * Scrolls one text view across the screen, cycling through a list of messages. setDanmus or
 * addDanmu fill the list, and playNextIfIdle or resume start the first animation. Each animation
 * end hides the view, takes the next item and starts a new animation, wrapping round by modulo so
 * the list loops. pause and resume are passed to the current animator, and detaching cancels it.
 */
package com.lorrenia.quasato.feature.friendship.lovespace.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.lorrenia.quasato.core.toolkit.ColorUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ScreenUtils
import com.lorrenia.quasato.core.toolkit.ext.disableFallbackLineSpacing
import com.lorrenia.quasato.core.toolkit.ext.dp
import com.lorrenia.quasato.core.toolkit.ext.sp
import com.lorrenia.quasato.feature.friendship.lovespace.bean.LoveSpaceHeadData
import fd0.LayoutLoveSpaceDanmuBinding

internal class LoveSpaceDanmuLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    class Danmu(
        val msg: LoveSpaceHeadData.MessageItem?,
        val bgColor: String?
    )

    private val binding: LayoutLoveSpaceDanmuBinding =
        LayoutLoveSpaceDanmuBinding.inflate(LayoutInflater.from(context), this)

    private val paint = TextPaint().apply {
        textSize = sp(14).toFloat()
    }

    private var animator: Animator? = null
    /**
     * Time to travel one screen width; longer messages get proportionally more time.
     */
    private val duration = 5000L
    private val rtl = ResourceUtils.isRtl()
    private val danmuList = mutableListOf<Danmu>()
    private var index: Int = 0

    /**
     * The start is one screen width off the side the text enters from: the right edge, or the left
     * in right-to-left layouts.
     */
    private val startX = if (rtl) {
        -ScreenUtils.getScreenWidth().toFloat()
    } else {
        ScreenUtils.getScreenWidth().toFloat()
    }

    /**
     * Set when playback first starts, and keeps playNextIfIdle from starting a second chain.
     */
    private var playing: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun createAnimator(animView: TextView, danmu: Danmu?): Animator {
        val fromNick = danmu?.msg?.fromNick ?: ""
        // Each nick is cut to 96dp at the 14sp paint size, so the line reads "from@to：message", or
        // "from：message" when the recipient nick is null or empty.
        var elFrom = TextUtils.ellipsize(fromNick, paint, dp(96).toFloat(), TextUtils.TruncateAt.END)
        var elTo = danmu?.msg?.toNick?.let {
            if (it.isNotEmpty()) {
                TextUtils.ellipsize(it, paint, dp(96).toFloat(), TextUtils.TruncateAt.END)
            } else {
                null
            }
        }
        animView.text = StringBuilder(elFrom).also {
            if (elTo != null) {
                it.append("@").append(elTo)
            }
        }
            .append("：")
            .append(danmu?.msg?.msg)
        animView.background = ColorUtils.roundRectDrawable(
            ColorUtils.parseColor(danmu?.bgColor), dp(15)
        )
        // Unspecified specs give the text's natural width, which sets the travel distance.
        animView.measure(0, 0)
        val width = animView.measuredWidth
        return ObjectAnimator.ofFloat(
            animView,
            "translationX",
            startX,
            width.toFloat() * if (rtl) 1 else -1
        ).apply {
            // For example, on a 1080px screen a 540px message moves 1620px in 5000 * 1620 / 1080 =
            // 7500ms, so every message scrolls at the same speed.
            duration = (this@LoveSpaceDanmuLayout.duration * (width + ScreenUtils.getScreenWidth())) / ScreenUtils.getScreenWidth()
            interpolator = LinearInterpolator()
        }
    }

    init {
        binding.danmuFrist.disableFallbackLineSpacing()
        orientation = VERTICAL
    }

    private fun cancelAnimation() {
        animator?.run {
            // Removing the listener first stops the end callback that cancel fires from chaining
            // the next message.
            removeListener(animatorListener)
            cancel()
        }
    }

    private fun takeNextDanmu(): Danmu? {
        // The list must be non-empty here, since the modulo divides by its size.
        val danmu = danmuList.getOrNull(index % danmuList.size)
        index++
        return danmu
    }

    private fun startAnimation(nextDanmu: Danmu?) {
        animator = createAnimator(binding.danmuFrist, nextDanmu).apply {
            addListener(animatorListener)
            start()
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            binding.danmuFrist.isVisible = true
        }

        override fun onAnimationEnd(animation: Animator) {
            binding.danmuFrist.isInvisible = true
            val next = takeNextDanmu()
            if (next != null) {
                startAnimation(next)
            }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

    }

    fun addDanmu(danmu: Danmu) {
        // Inserts at position index mod size; when that is 0, such as before playback or just
        // after a wrap, the item is appended instead.
        val cur = if (danmuList.size > 0) index % danmuList.size else 0
        if (cur > 0 && cur < danmuList.size) {
            danmuList.add(cur, danmu)
        } else {
            danmuList.add(danmu)
        }
    }

    fun setDanmus(list: List<Danmu>?) {
        if (index != 0) {
            index = 0
        }
        // A null or empty list hides the view and drops the animator reference but keeps any
        // earlier items; otherwise the new items are appended to those already held.
        if (list.isNullOrEmpty()) {
            binding.danmuFrist.run {
                isGone = true
                clearAnimation()
            }
            animator = null
            return
        }
        danmuList.addAll(list)
    }

    fun pause() {
        animator?.pause()
    }

    fun playNextIfIdle() {
        if (playing) {
            return
        }
        val next = takeNextDanmu()
        if (next != null) {
            playing = true
            startAnimation(next)
        }
    }

    fun resume() {
        // With no animator yet, this starts playback instead, provided the list has items.
        animator?.run {
            resume()
        } ?: run {
            if (danmuList.isNotEmpty()) {
                playNextIfIdle()
            }
        }
    }

    override fun onDetachedFromWindow() {
        cancelAnimation()
        super.onDetachedFromWindow()
    }
}
