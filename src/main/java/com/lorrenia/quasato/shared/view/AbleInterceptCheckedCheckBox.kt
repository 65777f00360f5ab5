package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Click handling matches AppCompatCheckBox, because performClick only forwards to super and adds
 * nothing.
 */
class AbleInterceptCheckedCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var checkedByInit = false

    override fun performClick(): Boolean {
        return super.performClick()
    }

    fun setCheckedByInit(checkedByInit: Boolean) {
        this.checkedByInit = checkedByInit
    }

    /**
     * A marker type with no methods, so any object can be passed as the listener.
     */
    interface InterceptCheckedListener

    fun setInterceptCheckedListener(listener: InterceptCheckedListener?) {
        // The listener is ignored.
    }
}
