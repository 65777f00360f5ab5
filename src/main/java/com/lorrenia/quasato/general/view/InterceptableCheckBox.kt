/*
 * A CheckBox that, on each touch-down, asks a CheckLimitListener whether the state it would toggle
 * to is allowed. If the answer is no, the touch is consumed without the normal handling, and the
 * stored checked-change listener is told false.
 */
package com.lorrenia.quasato.general.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.CheckBox
import android.widget.CompoundButton

/**
 * 可拦截 Touch 事件的 CheckBox
 */
@SuppressLint("AppCompatCustomView")
class InterceptableCheckBox : CheckBox {
    private var checkLimitListener: CheckLimitListener? = null
    private var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val listener = checkLimitListener
        // With no limit listener, or for any action other than ACTION_DOWN, touch handling stays
        // the same as a plain CheckBox.
        if (listener == null || event.action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event)
        }
        // Passes the state the box would have after toggling, for example true while it is
        // unchecked.
        val handle = listener.allowCheck(!isChecked)
        return if (handle) {
            super.onTouchEvent(event)
        } else {
            // Reports false although the checked state has not changed, so the listener can react
            // to the refusal.
            checkedChangeListener?.onCheckedChanged(this@InterceptableCheckBox, false)
            true
        }
    }

    fun setOnCheckLimitListener(checkLimitListener: CheckLimitListener) {
        this.checkLimitListener = checkLimitListener
    }

    /**
     * Keeps its own reference so that onTouchEvent can call the listener directly when a check is
     * refused.
     */
    override fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        checkedChangeListener = listener
        super.setOnCheckedChangeListener(listener)
    }

    /**
     * 选中状态限制回调
     */
    interface CheckLimitListener {
        /**
         * 是否允许选中
         * @param isChecked 是否被选中
         */
        fun allowCheck(isChecked: Boolean): Boolean
    }
}
