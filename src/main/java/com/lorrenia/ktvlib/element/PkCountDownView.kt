/*
 * Shows a PK round's countdown, both rooms' covers and star scores, and the self side's chest
 * progress and level. update applies only the non-null arguments and restarts the countdown when a
 * new expiry arrives. The countdown ticks once per second on a subscription kept in
 * countDownDisposable: it shows a formatted clock until ten seconds remain, then switches to a
 * pulsing single-number display. Attaching restarts the countdown from the stored expiry, and
 * detaching disposes it and restores the clock display.
 */
package com.lorrenia.ktvlib.element

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.PulseInterpolator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import formatter.SizeFormatter
import imageloader.ImageLoader
import vl0.o_2
import zl0.b_2
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * PK 倒计时等数据展示
 */
class PkCountDownView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    /**
     * Compared against SystemClock.elapsedRealtime, so it is in milliseconds on that clock; it
     * stays 0 until update sets it.
     */
    private var expiredTime = 0L // PK 截止时间（绝对时间戳，设备相关）
    private var selfStarCount = 0 // 自己的星光值
    private var selfPkRoomInfo: KtvRoomPkRoomInfo? = null // 自己的 PK 房间信息
    private var duelStarCount = 0 // 对手的星光值
    private var duelPkRoomInfo: KtvRoomPkRoomInfo? = null // 对手的 PK 房间信息
    private val txtClock by bindView<TextView>(R.id.hc)
    private val txtCountDown by bindView<TextView>(R.id.ic)
    private val bgCountDown by bindView<View>(R.id.mb)
    private val imgSelfCover by bindView<ImageView>(R.id.Ub)
    private val txtSelfScore by bindView<TextView>(R.id.wu)
    private val imgDuelCover by bindView<ImageView>(R.id.Tb)
    private val txtDuelScore by bindView<TextView>(R.id.vu)
    private val pgbChestRatio by bindView<ProgressBar>(R.id.Xb)
    private val txtChestScore by bindView<TextView>(R.id.uu)
    private val txtChestLevel by bindView<TextView>(R.id.tu)

    /**
     * Current tick subscription; resetCountDown disposes it before a new one is stored.
     */
    private var countDownDisposable: b_2? = null

    init {
        inflate(context, R.layout.W5, this)
    }

    /**
     * 开始倒计时
     */
    private fun startCountDown() {
        resetCountDown()
        // Whole seconds left plus one, floored at zero. Example: 25400 ms left gives 25400/1000 +
        // 1 = 26.
        val countDown = max(((expiredTime - SystemClock.elapsedRealtime()) / 1000) + 1, 0L)
        countDownDisposable = o_2.intervalRange(0, countDown, 0, 1, TimeUnit.SECONDS)
            .observeOn(yl0.a_2.a())
            .subscribe({ realCountDown ->
                val leftTime = countDown - realCountDown
                // The switch to the large countdown happens only on the tick where nine seconds
                // remain, and it starts the pulse on its background.
                if (leftTime == 9L) {
                    txtClock.visibility = View.INVISIBLE
                    txtCountDown.visibility = View.VISIBLE
                    bgCountDown.visibility = View.VISIBLE
                    pulseView(bgCountDown)
                }
                if (leftTime < 10) {
                    txtCountDown.text = leftTime.toString()
                } else {
                    txtClock.text = DateFormatter.formatDuration(leftTime * 1000L)
                }
            }, {
                // errors are ignored
            }, {
                // On completion the clock is set to zero.
                txtClock.text = DateFormatter.formatDuration(0)
            })
    }

    /**
     * 重置倒计时
     */
    private fun resetCountDown() {
        countDownDisposable?.dispose()
        txtClock.text = DateFormatter.formatDuration(0)
        txtClock.visibility = View.VISIBLE
        txtCountDown.visibility = View.GONE
        bgCountDown.visibility = View.GONE
    }

    private fun pulseView(view: View) {
        // Scales the view from 0.8 to full size on both axes, repeating without end (-1), with
        // each cycle taking 1 s under PulseInterpolator.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f)
        scaleX.repeatCount = -1
        scaleY.repeatCount = -1
        val scaleSet = AnimatorSet()
        scaleSet.playTogether(scaleX, scaleY)
        scaleSet.duration = 1 * 1000L
        scaleSet.interpolator = PulseInterpolator()
        scaleSet.start()
    }

    private fun setDuelStarCount(count: Int) {
        txtDuelScore.text = SizeFormatter.formatCount(count)
    }

    private fun setSelfStarCount(count: Int) {
        // Chest level thresholds: 200, 1000, 5000 and 10000 stars map to levels 1 to 4; below 200
        // is level 0, which hides the level text.
        val level = when {
            count >= 10000 -> 4
            count >= 5000 -> 3
            count >= 1000 -> 2
            count >= 200 -> 1
            else -> 0
        }
        val countStr = SizeFormatter.formatCount(count)
        val maxCount = 10000f
        val ratio = count / maxCount
        txtSelfScore.text = countStr
        // Progress is count/10000 scaled by 10000, so it equals the count. Example: 3000 stars
        // gives ratio 0.3, progress 3000 and level 2.
        pgbChestRatio.progress = (ratio * 10000).roundToInt()
        txtChestLevel.text = level.toString()
        txtChestLevel.visibility = if (level > 0) View.VISIBLE else View.GONE
        // Below the 10000 cap the tip string formats the count together with the cap; at or above
        // it, only the count is shown.
        if (count < 10000) {
            val maxCountStr = SizeFormatter.formatCount(10000)
            val tipText = ResourceUtils.getString(R.string.ib, countStr, maxCountStr)
            txtChestScore.text = tipText
        } else {
            txtChestScore.text = countStr
        }
    }

    /**
     * 更新数据
     */
    fun update(
        expiredTime: Long? = null,
        selfStarCount: Int? = null,
        selfPkRoomInfo: KtvRoomPkRoomInfo? = null,
        duelStarCount: Int? = null,
        duelPkRoomInfo: KtvRoomPkRoomInfo? = null
    ) {
        // Each argument is applied only when non-null, so callers can update one part and keep the
        // rest.
        if (expiredTime != null) {
            this.expiredTime = expiredTime
            startCountDown()
        }
        if (selfStarCount != null) {
            this.selfStarCount = selfStarCount
            setSelfStarCount(selfStarCount)
        }
        if (selfPkRoomInfo != null) {
            ImageLoader.with(imgSelfCover).load(selfPkRoomInfo.roomCover)
                .placeholder(R.drawable.J1)
                .transform(RoundedCorners(ResourceUtils.dp2px(1)))
                .into(imgSelfCover)
            this.selfPkRoomInfo = selfPkRoomInfo
        }
        if (duelStarCount != null) {
            this.duelStarCount = duelStarCount
            setDuelStarCount(duelStarCount)
        }
        if (duelPkRoomInfo != null) {
            ImageLoader.with(imgDuelCover).load(duelPkRoomInfo.roomCover)
                .placeholder(R.drawable.J1)
                .transform(RoundedCorners(ResourceUtils.dp2px(1)))
                .into(imgDuelCover)
            this.duelPkRoomInfo = duelPkRoomInfo
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts from the stored expiry; with the initial 0 the count clamps to zero.
        startCountDown()
    }

    override fun onDetachedFromWindow() {
        resetCountDown()
        super.onDetachedFromWindow()
    }
}
