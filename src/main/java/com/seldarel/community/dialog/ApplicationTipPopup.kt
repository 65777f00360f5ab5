package com.seldarel.community.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** A tip bubble under an anchor (the community home's moderator application button, the communities page's create button), closed by a touch outside or by dismiss. */
class ApplicationTipPopup(context: Context) {
    private val text = TextView(context).apply {
        val pad = (8 * context.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }
    private val window = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
        isOutsideTouchable = true
    }

    fun setColors(textColor: Int, backgroundColor: Int) {
        text.setTextColor(textColor)
        text.background = GradientDrawable().apply { setColor(backgroundColor); cornerRadius = 8 * text.resources.displayMetrics.density }
    }

    /** Shows [message] under [anchor], [offsetY] px below it. */
    fun showAt(anchor: View, message: String, offsetY: Int) {
        text.text = message
        window.showAsDropDown(anchor, 0, offsetY)
    }

    /** Shows [message] under [anchor] (the communities page's create button). */
    fun show(anchor: View, message: String) = showAt(anchor, message, 0)

    fun dismiss() = window.dismiss()
}
