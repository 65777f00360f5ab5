package com.lorrenia.quasato.fragment

import android.widget.CheckBox
import com.lorrenia.quasato.shared.view.AbleInterceptCheckedCheckBox

/**
 * The live reminders' "all" box: a tap turns the three reminder boxes all on, or all off when all
 * are on; the boxes' own listeners then set the "all" box from them.
 */
class LiveAllInterceptListener(
    private val all: AbleInterceptCheckedCheckBox,
    private vararg val boxes: AbleInterceptCheckedCheckBox?
) : AbleInterceptCheckedCheckBox.InterceptCheckedListener {

    override fun onInterceptChecked(v: CheckBox): Boolean {
        val checked = !all.isChecked
        boxes.forEach { it?.isChecked = checked }
        all.isChecked = checked
        return true
    }
}
