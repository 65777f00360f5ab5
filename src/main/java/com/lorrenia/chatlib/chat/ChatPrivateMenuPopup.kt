package com.lorrenia.chatlib.chat

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lorrenia.chatlib.R

/** The tip that a private chat shows over its send button for a few seconds (the gifts it can send). */
class ChatPrivateMenuPopup(activity: Activity) : PopupWindow(
    LayoutInflater.from(activity).inflate(R.layout.popup_chat_private_menu, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {

    init {
        isOutsideTouchable = true
    }

    /** The tip's width and height in pixels, measured unbounded. */
    fun measureContentSize(): IntArray {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        return intArrayOf(contentView.measuredWidth, contentView.measuredHeight)
    }

    /** Shows the tip at ([x], [y]) from [anchor]'s bottom-left corner. */
    fun showAtAnchor(anchor: View, x: Int, y: Int) {
        showAsDropDown(anchor, x, y)
    }
}
