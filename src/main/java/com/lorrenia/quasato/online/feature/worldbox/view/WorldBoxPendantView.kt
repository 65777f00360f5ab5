/*
 * Shows a world treasure box pendant with its icon, a count capped at "99+", and a countdown to
 * the box's reward time measured against ServerClock. bindBox stores the box, fills the views,
 * starts or ends the countdown and reports an exposure; the countdown's completion switches to the
 * finished text and reports again. Detaching disposes the countdown, and reattaching calls bindBox
 * with the stored box so the timer restarts.
 */
package com.lorrenia.quasato.online.feature.worldbox.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.online.feature.assembly.AssemblyItem
import com.lorrenia.quasato.online.feature.worldbox.bean.OnlineWorldBoxInfo
import com.lorrenia.quasato.online.smgateway.ServerClock
import com.lorrenia.quasato.onlinelib.R as OnlineR
import com.lorrenia.quasato.shared.resource.R
import databinding.WorldBoxPendantBinding
import imageloader.loadImage
import timeformat.DateFormatUtil
import report.ExposureReporter
import rxjava.Observable
import rxandroid.AndroidSchedulers
import rxdisposable.Disposable
import java.util.concurrent.TimeUnit

/**
 * 世界宝箱挂件
 *
 */
class WorldBoxPendantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr), AssemblyItem {
    override var dataCache: Any? = null
    override var unique: String? = "world_treasure_chest"
    override var view: View = this
    override var penetrateData: String? = null
    override var priority: Int = -1
    override var exposures: Boolean = false

    private val binding: WorldBoxPendantBinding =
        WorldBoxPendantBinding.inflate(LayoutInflater.from(context), this, true)

    private var boxInfo: OnlineWorldBoxInfo? = null
    /**
     * onAttachedToWindow rebinds only while this and boxInfo are non-null; bindBox can set this to
     * null.
     */
    private var isFromLive: Boolean? = false

    private var countDownDisposable: Disposable? = null

    private fun playEnterAnimation() {
        AnimationUtils.loadAnimation(context, OnlineR.anim.world_box_root_enter)?.let {
            binding.rootView.startAnimation(it)
        }
        AnimationUtils.loadAnimation(context, OnlineR.anim.world_box_icon_enter)?.let {
            binding.ivBox.startAnimation(it)
        }
    }

    private fun startCountDown(countDownTime: Long, isFromLive: Boolean?) {
        // Disposing first keeps a rebind from leaving two timers writing the same text.
        countDownDisposable?.dispose()
        countDownDisposable = Observable.intervalRange(
            0,
            countDownTime,
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Values run from 0 to countDownTime - 1, one per second starting at once, so a
                // countdown of 5 formats 5000 ms down to 1000 ms.
                val timeStr = DateFormatUtil.formatDuration((countDownTime - it) * 1000)
                binding.tvCountDown.setTextColor(ResourceUtils.getColor(R.color.world_box_countdown))
                binding.tvCountDown.text = timeStr
            }, {
            }, {
                // Completion shows the finished text and reports with isOngoing true, which forces
                // status 1.
                setCountDownState(false)
                reportShow(isFromLive, true)
            })
    }

    private fun cancelCountDown() {
        countDownDisposable?.dispose()
    }

    private fun setCountDownState(isCountDown: Boolean) {
        binding.tvCountDown.visibility = View.VISIBLE
        val textColor =
            if (isCountDown) ResourceUtils.getColor(R.color.world_box_countdown) else ResourceUtils.getColor(R.color.world_box_countdown_over)
        binding.tvCountDown.setTextColor(textColor)
        // While counting, the text is left empty for the first tick to fill.
        val text = if (isCountDown) {
            ""
        } else {
            ResourceUtils.getString(R.string.world_box_countdown_over)
        }
        binding.tvCountDown.text = text
    }

    fun reportShow(isFromLive: Boolean? = false, isOngoing: Boolean? = false) {
        boxInfo?.let {
            // rewardTime is in seconds and ServerClock.now() in milliseconds; for example
            // rewardTime 1000 and now 990000 give 10 > 0, so a report from bindBox gets status 2.
            val status = if (
                it.rewardTime - ServerClock.now() / 1000 > 0 &&
                isOngoing == false
            ) {
                //本地判断的，用于统计的展示
                2
            } else {
                1
            }
            // Only the event name depends on isFromLive; the box and status passed are the same.
            if (isFromLive == true) {
                ExposureReporter.report("live_liveroom_items_worldbox_show", it, status)
            } else {
                ExposureReporter.report("voice_voiceroom_items_worldbox_show", it, status)
            }
        }
    }

    fun bindBox(box: OnlineWorldBoxInfo, isFromLive: Boolean? = false) {
        dataCache = box
        //已经在的宝箱且开奖时间没变，就不重复上报
        val isSameBox = this.boxInfo?.let {
            // A changed reward time counts as a new box, so a rescheduled box is reported again.
            box.id == it.id && it.rewardTime == box.rewardTime
        } ?: false
        this.boxInfo = box
        this.isFromLive = isFromLive

        binding.ivBox.loadImage(box.icon)
        binding.tvCount.visibility = View.VISIBLE
        // For example a total of 120 shows "99+" and 99 shows "99".
        val countText = if (box.total > 99) {
            "99+"
        } else {
            "${box.total}"
        }
        binding.tvCount.text = countText
        val countTime = box.rewardTime - ServerClock.now() / 1000
        // A reward time already reached skips the timer and shows the finished text at once.
        if (countTime > 0) {
            setCountDownState(true)
            startCountDown(countTime, isFromLive)
        } else {
            setCountDownState(false)
        }
        //防止重复上报
        if (!isSameBox) {
            reportShow(isFromLive)
        }
    }

    fun showRoot() {
        binding.rootView.visibility = View.VISIBLE
    }

    fun showWithAnimation() {
        binding.rootView.visibility = View.VISIBLE
        playEnterAnimation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stored box has the same id and reward time, so the rebind restarts the countdown
        // without a second report.
        if (this.isFromLive != null && boxInfo != null) {
            bindBox(boxInfo!!, this.isFromLive!!)
        }
    }

    override fun onDetachedFromWindow() {
        cancelCountDown()
        super.onDetachedFromWindow()
    }
}
