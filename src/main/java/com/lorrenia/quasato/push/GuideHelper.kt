package com.lorrenia.quasato.push

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.melodi.android.melodi.R

/** Shows a row of the notifications-off dialog in its list: its title, its missed count and its box. */
class GuideHelper(private val container: ViewGroup) {

    fun bind(item: MatchGameViewModel) {
        val row = LayoutInflater.from(container.context).inflate(R.layout.item_notification_forbidden_guide, container, false)
        row.findViewById<TextView>(R.id.tv_guide_title).setText(item.titleRes)
        row.findViewById<TextView>(R.id.tv_guide_missed).text = NotifyForbiddenHelper.formatString(item.type, item.count)
        val box = row.findViewById<CheckBox>(R.id.cb_guide_enable)
        box.isChecked = item.isEnabled
        box.setOnCheckedChangeListener { _, isChecked -> item.isEnabled = isChecked }
        container.addView(row)
    }
}
