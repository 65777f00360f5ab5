/*
 * Lets this layout pause a shared delayed task while it is being touched, when the touch switch in
 * AppConfig is negative; every event, in either mode, still goes on to the normal RelativeLayout
 * dispatch.
 */
package com.lorrenia.quasato.feature.party.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import config.AppConfig

import task.PartySquareTask

import thread.ThreadUtils

/**
 * 配置值为负时干预 dispatch：按下时取消延时任务，抬起后 12 秒重新调度
 */
class HomePartySquareRelativeLayout : RelativeLayout {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (AppConfig.getPartySquareTouchSwitch() >= 0) {
            return super.dispatchTouchEvent(ev)
        }

        // Only ACTION_DOWN and ACTION_UP change the task; moves and other actions just pass
        // through.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> ThreadUtils.removeCallbacks(PartySquareTask.runnable())
            MotionEvent.ACTION_UP -> ThreadUtils.postDelayed(PartySquareTask.runnable(), 12000)
        }

        return super.dispatchTouchEvent(ev)
    }
}
