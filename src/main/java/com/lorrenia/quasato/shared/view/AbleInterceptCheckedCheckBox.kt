package com.lorrenia.quasato.shared.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * A check box whose tap can be intercepted: the listener is asked first and a true answer keeps
 * the box as it is.
 */
class AbleInterceptCheckedCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatCheckBox(context, attrs, defStyleAttr) {

    private var checkedByInit = false

    private var interceptListener: InterceptCheckedListener? = null

    override fun performClick(): Boolean {
        if (interceptListener?.onInterceptChecked(this) == true) {
            return false
        }
        return super.performClick()
    }

    fun setCheckedByInit(checkedByInit: Boolean) {
        this.checkedByInit = checkedByInit
    }

    /** Sets the state that the page loaded: the one a later change is compared with. */
    fun setCheckedState(checked: Boolean) {
        checkedByInit = checked
        isChecked = checked
    }

    fun isInitialChecked(): Boolean = checkedByInit

    interface InterceptCheckedListener {
        /** True keeps the box unchanged. */
        fun onInterceptChecked(v: CheckBox): Boolean
    }

    fun setInterceptCheckedListener(listener: InterceptCheckedListener?) {
        interceptListener = listener
    }
}
