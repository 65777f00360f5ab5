/*
 * Extends a check box so every checked-state change is reported together with whether it counts as
 * user-triggered. Both constructors install an internal listener that forwards each change, plus
 * the current userTriggered flag, to changeListener. setCheckedWithSource sets the flag from its
 * argument, while plain setChecked always sets it to true. A later call to
 * setOnCheckedChangeListener would replace the internal listener and stop the forwarding.
 */
package com.lorrenia.quasato.shared.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox

@SuppressLint("AppCompatCustomView")
class AdvancedCheckBox : AppCompatCheckBox {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        setOnCheckedChangeListener { buttonView, isChecked ->
            changeListener?.onCheckedChanged(buttonView, isChecked, userTriggered)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnCheckedChangeListener { buttonView, isChecked -> changeListener?.onCheckedChanged(buttonView, isChecked, userTriggered) }
    }

    /**
     * The flag keeps its last value until the next call to setChecked or setCheckedWithSource.
     */
    private var userTriggered = false
    private var changeListener: OnAdvancedCheckBoxChangeListener? = null

    fun setCheckedWithSource(checked: Boolean, fromUser: Boolean) {
        userTriggered = fromUser
        // Calling super skips this class's override, so the source passed in is kept.
        super.setChecked(checked)
    }

    override fun setChecked(checked: Boolean) {
        // CompoundButton's toggle on tap goes through setChecked, so taps report true. So does any
        // other caller of setChecked or isChecked.
        userTriggered = true
        super.setChecked(checked)
    }

    fun setOnAdvancedCheckBoxChangeListener(listener: OnAdvancedCheckBoxChangeListener?) {
        changeListener = listener
    }

    interface OnAdvancedCheckBoxChangeListener {
        fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean, fromUser: Boolean)
    }
}
