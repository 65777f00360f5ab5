package com.lorrenia.livelib.room.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.lorrenia.livelib.bean.LivePlayEmptyBean

/**
 * The empty-live dialog's countdown: the seconds the anchor has left to answer the reminder (its count-down time,
 * 60 s when it gives none), counted down once started, with the end told to the dialog.
 */
class LivePlayEmptyCountDownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var timer: CountDownTimer? = null

    private fun millisOf(bean: LivePlayEmptyBean) = if (bean.countDownTime <= 0) 60000L else bean.countDownTime

    /** Shows the reminder's whole time, in seconds. */
    fun setData(bean: LivePlayEmptyBean) {
        text = (millisOf(bean) / 1000).toString()
    }

    /** Counts the reminder's time down by the second; [onEnd] when it is up. */
    fun startCountDown(bean: LivePlayEmptyBean, onEnd: () -> Unit) {
        timer?.cancel()
        timer = object : CountDownTimer(millisOf(bean), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                text = ((millisUntilFinished + 999) / 1000).toString()
            }

            override fun onFinish() {
                text = "0"
                onEnd()
            }
        }.start()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
