/*
 * Shows a latency adjuster whose bar runs from -1000 to 1000. It stores the negated latency in the
 * bar and negates it again when reporting. Minus and plus buttons move the bar by 10, and dragging
 * it also changes the value. Changes are reported to a LatencyAdjustListener, and a label shows
 * the value the bar reports. Both constructors repeat the same inflation and wiring, and no
 * one-argument constructor exists.
 */
package com.lorrenia.baserecord.element

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorrenia.baserecord.R
import com.lorrenia.baserecord.general.view.NegativeSeekBar
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import androidx.core.text.parseAsHtml
import app.prefs.AppPrefs

/**
 * 延时调节
 *
 */
class LatencyAdjustElement : ConstraintLayout, View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    companion object {
        /**
         * Bound for both sides of the bar: the range is -1000 to 1000.
         */
        private const val max = 1000
    }

    private var latencyListener: LatencyAdjustListener? = null
    private val vwDelayDec: View by bindView(R.id.Z1)
    private val vwDelayInc: View by bindView(R.id.a2)
    private val txtDelayValue: TextView by bindView(R.id.G1)
    private val txtAutoAdjust: TextView by bindView(R.id.F1)
    private val skbProgress: NegativeSeekBar by bindView(R.id.R0)
    private val txtLatencyAdjustTitle: TextView by bindView(R.id.H1)

    /**
     * Inflation comes before the range and click wiring because the bound views exist only after
     * it.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.latency_adjust_element, this)
        skbProgress.minimum = -max
        skbProgress.maximum = max
        vwDelayDec.setOnClickListener(this)
        vwDelayInc.setOnClickListener(this)
        txtAutoAdjust.setOnClickListener(this)
        skbProgress.setOnSeekBarChangeListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.latency_adjust_element, this)
        skbProgress.minimum = -max
        skbProgress.maximum = max
        vwDelayDec.setOnClickListener(this)
        vwDelayInc.setOnClickListener(this)
        txtAutoAdjust.setOnClickListener(this)
        skbProgress.setOnSeekBarChangeListener(this)
    }


    interface LatencyAdjustListener {
        //某个操作 修改了延时 handMade 表示是否为手动操作
        fun onValueChanged(handMade: Boolean)

        fun onAutoAdjust(view: View)

        fun onLatencyChanged(latency: Int)

        fun onTrackingStart()
    }

    /**
     * Stores the negated value: latency 120 sets the bar to -120.
     */
    private fun applyLatency(latency: Int) {
        skbProgress.currProgress = -latency
    }

    /**
     * Reports the latency as the negated bar value and marks the change as manual.
     */
    private fun notifyLatencyChanged() {
        latencyListener?.onValueChanged(true)
        latencyListener?.onLatencyChanged(-skbProgress.currProgress)
    }

    /**
     * Formats the progress value as the bar passes it, without negating it. Zero uses its own
     * string. The colour is masked with 0x00ffffff to drop its alpha byte, leaving only the RGB
     * part for the format.
     */
    private fun setLatencyValue(progress: Int) {
        val value = if (progress == 0)
            ResourceUtils.getString(com.lorrenia.quasato.shared.resource.R.string.O50)
        else {
            ResourceUtils.formatString(
                com.lorrenia.quasato.shared.resource.R.string.P50,
                ResourceUtils.getColor(com.lorrenia.quasato.shared.resource.R.color.A1) and 0x00ffffff,
                progress
            )
        }
        txtDelayValue.text = value!!.parseAsHtml()
    }

    override fun onClick(v: View?) {
        if (v == vwDelayDec) {
            // Clamped at -max: a bar at -995 moves to -1000, which reports latency 1000.
            var progress = skbProgress.currProgress - 10
            if (progress < -max) {
                progress = -max
            }
            skbProgress.currProgress = progress
            notifyLatencyChanged()
        } else if (v == vwDelayInc) {
            var progress = skbProgress.currProgress + 10
            if (progress > max) {
                progress = max
            }
            skbProgress.currProgress = progress
            notifyLatencyChanged()
        } else if (v == txtAutoAdjust) {
            latencyListener?.onAutoAdjust(v)
        }
    }


    //seekbar 滑动改变
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        setLatencyValue(progress)
        latencyListener?.onValueChanged(fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        latencyListener?.onTrackingStart()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        latencyListener?.onLatencyChanged(-skbProgress.currProgress)
    }

    /** Shows the auto-adjust guide at its button once (AppPrefs.latencyGuideShown); it closes itself after 3 s. */
    fun showGuideOnce() {
        // The flag is set before the popup is shown, so the guide is attempted only once even if
        // the view is detached and nothing appears.
        if (AppPrefs.latencyGuideShown) return
        AppPrefs.latencyGuideShown = true
        val guide = PopupWindow(TextView(context).apply { text = txtAutoAdjust.text }, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Posting delays showing until after pending layout; the attach check avoids anchoring to
        // a view that has left its window.
        txtAutoAdjust.post { if (txtAutoAdjust.isAttachedToWindow) guide.showAsDropDown(txtAutoAdjust) }
        txtAutoAdjust.postDelayed({ if (guide.isShowing) guide.dismiss() }, 3000)
    }

    fun setLatency(latency: Int) {
        // Posted, so the bar is set only after the view's queued work runs; reading the latency
        // right after this call still gives the old value.
        skbProgress.post { applyLatency(latency) }
    }

    fun setLatencyAdjustListener(listener: LatencyAdjustListener) {
        this.latencyListener = listener
    }

    fun setTitleVisible(isShow: Boolean) {
        txtLatencyAdjustTitle.visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
