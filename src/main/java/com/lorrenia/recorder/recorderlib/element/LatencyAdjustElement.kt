/*
 * A latency editor made of a seek bar limited to -1000..1000, decrement and increment buttons, and
 * an auto-adjust label. The seek bar stores the negated latency: setLatency writes -latency, and
 * every commit reports -currProgress. Each progress change refreshes the value label and notifies
 * the listener. The buttons step by 10 with clamping and commit at once, while a drag commits only
 * when the touch ends. showGuideOnce anchors a guide dialog on the auto-adjust label and dismisses
 * it after three seconds.
 */
package com.lorrenia.recorder.recorderlib.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.prefs.AppPrefs
import com.lorrenia.common.R as CommonR
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.isContextValid
import com.lorrenia.quasato.core.toolkit.ext.toStyledText
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.general.view.NegativeSeekBar
import guide.GuideDialog

class LatencyAdjustElement(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs), View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    interface LatencyAdjustListener {
        fun onTrackingStarted()
        fun onProgressUpdate(fromUser: Boolean)
        fun onAutoAdjustClick(view: View?)
        fun onLatencyCommitted(latency: Int)
    }

    private val vwDelayDec by bindView<View>(R.id.g5)
    private val vwDelayInc by bindView<View>(R.id.h5)
    private val txtDelayValue by bindView<TextView>(R.id.P4)
    private val txtAutoAdjust by bindView<TextView>(R.id.O4)
    private val skbProgress by bindView<NegativeSeekBar>(R.id.E3)

    private var latencyListener: LatencyAdjustListener? = null
    /**
     * showGuideOnce acts only while this is true and clears it first, so each time it is set gives
     * at most one guide.
     */
    private var guidePending = false

    init {
        View.inflate(context, R.layout.W, this)

        skbProgress.minimum = -1000
        skbProgress.maximum = 1000

        vwDelayDec.setOnClickListener(this)
        vwDelayInc.setOnClickListener(this)
        txtAutoAdjust.setOnClickListener(this)
        skbProgress.setOnSeekBarChangeListener(this)
    }

    private fun notifyLatencyChanged() {
        latencyListener?.onProgressUpdate(true)
        // For example, a seek bar value of 20 commits a latency of -20. Button presses are
        // reported as user-driven.
        latencyListener?.onLatencyCommitted(-skbProgress.currProgress)
    }

    private fun setLatencyValue(latency: Int) {
        // Zero shows a fixed string. Any other value is formatted with the colour masked to its
        // low 24 RGB bits, which drops the alpha byte, together with the value.
        val tip = if (latency == 0)
            ResourceUtils.res2String(GeneralR.string.H1)
        else
            ResourceUtils.res2FormatString(GeneralR.string.I1, ResourceUtils.res2color(CommonR.color.Y) and 0xffffff, latency)
        txtDelayValue.setText(tip.toStyledText())
    }

    fun showGuideOnce() {
        if (!guidePending) {
            return
        } else {
            guidePending = false
        }
        val context = context ?: return
        val guide = GuideDialog(context)
        fun showGuideIfAvailable() {
            // Validity is checked when the posted block runs, since the host may be gone by then.
            // The preference is set only when the guide is actually shown.
            if (this.context.isContextValid()) {
                guide.showAt(txtAutoAdjust)
                AppPrefs.latencyGuideShown = true
            }
        }
        txtAutoAdjust.post {
            showGuideIfAvailable()
        }
        fun dismissGuideIfShowing() {
            if (this.context.isContextValid() && guide.isShowing) {
                guide.dismiss()
            }
        }
        // After 3000 ms the guide is dismissed, but only if it is still showing and the context is
        // still valid.
        txtAutoAdjust.postDelayed({
            dismissGuideIfShowing()
        }, 3000)
    }

    override fun onClick(v: View?) {
        when (v) {
            vwDelayDec -> {
                // For example, a value of -995 steps to -1005, which is clamped to -1000.
                var value = skbProgress.currProgress - 10
                if (value < -1000) {
                    value = -1000
                }
                skbProgress.currProgress = value
                notifyLatencyChanged()
            }
            vwDelayInc -> {
                var value = skbProgress.currProgress + 10
                if (value > 1000) {
                    value = 1000
                }
                skbProgress.currProgress = value
                notifyLatencyChanged()
            }
            txtAutoAdjust -> {
                latencyListener?.onAutoAdjustClick(v)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // The label is refreshed on every change, including programmatic ones, and the listener is
        // told whether the user made it.
        setLatencyValue(progress)
        latencyListener?.onProgressUpdate(fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        latencyListener?.onTrackingStarted()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // A drag commits once, at the end of the touch, not on each intermediate move.
        latencyListener?.onLatencyCommitted(-skbProgress.currProgress)
    }

    // The seek bar holds the negated latency
    fun setLatency(latency: Int) {
        // The value is applied later through the view's message queue, so reading currProgress
        // right after this call still returns the old value.
        skbProgress.post {
            skbProgress.currProgress = -latency
        }
    }

    fun setLatencyAdjustListener(listener: LatencyAdjustListener) {
        this.latencyListener = listener
    }

    companion object
}
