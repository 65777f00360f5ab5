/*
 * Shows the live state of a room PK: a seconds countdown to a deadline, both rooms' covers and
 * star scores, and a progress bar with a level badge for the own room's stars. Callers push
 * partial changes through update, where a null argument leaves that part untouched. The countdown
 * is an interval subscription that is started by update and on attach and torn down on detach.
 * Every start goes through stopCountdown first, which disposes the old subscription, resets the
 * clock views and cancels the pulse animation, so at most one subscription and one pulse run at a
 * time.
 */
package com.lorrenia.ktvlib.element

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import numberutil.NumberFormatter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.view.PulseInterpolator
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.online.smgateway.bean.roompk.KtvRoomPkRoomInfo
import com.lorrenia.quasato.shared.resource.R as SharedR
import timeutil.DateFormatUtil
import rx.Observable3
import rxschedulers.RxSchedulers
import rxdisposable.Disposable
import dimension.DimensionConverter
import java.util.concurrent.TimeUnit

class KtvRoomPkStatusElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val txtClock: TextView by bindView(R.id.jg)
    private val txtCountDown: TextView by bindView(R.id.kg)
    private val bgCountDown: View by bindView(R.id.Qf)
    private val imgSelfCover: ImageView by bindView(R.id.Yf)
    private val txtSelfScore: TextView by bindView(R.id.TE)
    private val ivSelfScoreIcon: ImageView by bindView(R.id.ne)
    private val imgDuelCover: ImageView by bindView(R.id.Xf)
    private val txtDuelScore: TextView by bindView(R.id.SE)
    private val ivDuelScoreIcon: ImageView by bindView(R.id.me)
    private val pgbChestRatio: ProgressBar by bindView(R.id.eg)
    private val txtChestScore: TextView by bindView(R.id.RE)
    private val txtChestLevel: TextView by bindView(R.id.QE)

    /**
     * A deadline on the SystemClock.elapsedRealtime timebase, since startCountdown subtracts that
     * clock from it. While it stays 0 the remaining count clamps to 0 and only the zero clock is
     * shown.
     */
    private var expireTime: Long = 0

    private var selfStarCount: Int = 0
    private var selfPkRoomInfo: KtvRoomPkRoomInfo? = null
    private var duelStarCount: Int = 0
    private var duelPkRoomInfo: KtvRoomPkRoomInfo? = null

    private var countdownDisposable: Disposable? = null
    private var pulseAnimator: AnimatorSet? = null

    init {
        View.inflate(context, R.layout.d8, this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startCountdown()
    }

    override fun onDetachedFromWindow() {
        stopCountdown()
        super.onDetachedFromWindow()
    }

    fun update(expiredTime: Long? = null,
               selfStarCount: Int? = null,
               selfPkRoomInfo: KtvRoomPkRoomInfo? = null,
               duelStarCount: Int? = null,
               duelPkRoomInfo: KtvRoomPkRoomInfo? = null,
               pkScoreType: Int? = null) {
        // The countdown restarts at once so a new deadline replaces the running one.
        expiredTime?.let {
            expireTime = it
            startCountdown()
        }
        selfStarCount?.let {
            this.selfStarCount = it
            setSelfStarCount(it)
        }
        selfPkRoomInfo?.let {
            // The cover is loaded only when the view's context passes isValidContext; otherwise
            // the old image stays, but the room info is still stored.
            val requestManager = if (isValidContext(imgSelfCover.context)) Glide.with(imgSelfCover) else null
            requestManager?.load(it.roomCover)
                ?.placeholder(SharedR.drawable.x)
                ?.transform(RoundedCorners(ResourceUtils.dp2px(1)))
                ?.into(imgSelfCover)
            this.selfPkRoomInfo = it
        }
        duelStarCount?.let {
            this.duelStarCount = it
            setDuelStarCount(it)
        }
        duelPkRoomInfo?.let {
            val requestManager = if (isValidContext(imgDuelCover.context)) Glide.with(imgDuelCover) else null
            requestManager?.load(it.roomCover)
                ?.placeholder(SharedR.drawable.x)
                ?.transform(RoundedCorners(ResourceUtils.dp2px(1)))
                ?.into(imgDuelCover)
            this.duelPkRoomInfo = it
        }

        // Both score icons always share one drawable: a value of 0 picks U2, and any other value
        // picks T2.
        pkScoreType?.let {
            val ivScore = if (it == 0) {
                ResourceUtils.getDrawable(R.drawable.U2)
            } else {
                ResourceUtils.getDrawable(R.drawable.T2)
            }
            ivSelfScoreIcon.setImageDrawable(ivScore)
            ivDuelScoreIcon.setImageDrawable(ivScore)
        }
    }

    private fun startCountdown() {
        stopCountdown()

        val now = SystemClock.elapsedRealtime()
        // Whole seconds left, plus one, so a partial second still gets a tick. For example, 25,400
        // ms left gives 25 + 1 = 26, and a past deadline clamps to 0.
        val remaining = ((expireTime - now) / 1000 + 1).coerceAtLeast(0L)

        // Emits remaining values counting up from 0, the first with no delay and the rest one
        // second apart. Errors are swallowed, and completion, which also comes straight away when
        // remaining is 0, leaves the clock at zero.
        countdownDisposable = Observable3.intervalRange(0, remaining, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.mainThread())
            .subscribe({
                // The value counts down from remaining to 1; with remaining 26 the ticks show 26,
                // 25, and so on down to 1.
                val left = remaining - it
                // In the last ten seconds the clock gives way to the pulsing countdown
                if (left == 9L) {
                    txtClock.visibility = INVISIBLE
                    txtCountDown.visibility = VISIBLE
                    bgCountDown.visibility = VISIBLE
                    pulseView(bgCountDown)
                }
                if(left < 10L){
                    txtCountDown.text = left.toString()
                }else {
                    // For example, left 12 is shown as formatDuration(12000) on the clock.
                    val time = DateFormatUtil.formatDuration(left * 1000)
                    txtClock.text = time
                }

            }, {}) { txtClock.text = DateFormatUtil.formatDuration(0) }
    }

    private fun pulseView(view: View) {
        // Cancelling first keeps repeated calls from stacking infinite animators on the same view.
        pulseAnimator?.cancel()
        val scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
        }
        pulseAnimator = AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator)
            // One 0.8-to-1 scale cycle per second, repeated forever, which matches the countdown
            // tick until stopCountdown cancels it.
            duration = 1000L
            interpolator = PulseInterpolator()
            start()
        }
    }

    private fun stopCountdown() {
        countdownDisposable?.dispose()
        // Restores the clock-only state, so a restart or detach always begins from a zero clock
        // with the countdown views hidden.
        txtClock.text = DateFormatUtil.formatDuration(0)
        txtClock.visibility = VISIBLE
        txtCountDown.visibility = GONE
        bgCountDown.visibility = GONE
        pulseAnimator?.cancel()
    }

    private fun setDuelStarCount(starCount: Int) {
        txtDuelScore.text =  NumberFormatter.format(starCount)
    }

    private fun setSelfStarCount(starCount: Int) {
        // Level thresholds are 200, 1000, 5000 and 10000 stars; for example, 1500 stars gives
        // level 2, and anything under 200 gives 0, which hides the badge.
        val level = when {
            starCount >= 10000 -> 4
            starCount >= 5000 -> 3
            starCount >= 1000 -> 2
            starCount >= 200 -> 1
            else -> 0
        }

        val countStr = NumberFormatter.format(starCount)
        val starCountForLevel = 10000
        val levelStr = NumberFormatter.format(starCountForLevel)
        txtSelfScore.text = countStr
        // Scales the count against 10000 and multiplies by 10000, so the progress equals the star
        // count after rounding; for example, 1500 stars sets 1500.
        pgbChestRatio.progress = DimensionConverter.roundToInt(10000 * (starCount * 1f / starCountForLevel))
        txtChestLevel.text = level.toString()
        txtChestLevel.isVisible = level > 0

        // Below 10000 the label combines the count with the formatted 10000 through zU; at or
        // above it, only the count is shown.
        if (starCount < starCountForLevel) {
            txtChestScore.text = ResourceUtils.getFormatString(SharedR.string.zU, countStr, levelStr)
        } else {
            txtChestScore.text = countStr
        }
    }
}
