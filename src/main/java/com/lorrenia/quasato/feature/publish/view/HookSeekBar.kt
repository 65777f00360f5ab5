/*
 * SeekBar that reports each finger lift through upListener and ignores touches while
 * setSeekComplete(false) is in effect.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.SeekBar

class HookSeekBar : SeekBar {

    var upListener: (() -> Unit)? = null

    private var seekComplete = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * upListener fires before the seekComplete check, so it runs even when returning false leaves
     * progress untouched.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_UP) {
            upListener?.invoke()
        }
        if (!seekComplete) {
            return false
        }
        return super.onTouchEvent(event)
    }

    fun setSeekComplete(seekComplete: Boolean) {
        this.seekComplete = seekComplete
    }

}
