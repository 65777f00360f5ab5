package com.lorrenia.ktvlib.view

import android.content.Context
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

/** The welcome bubble by the room's online count: a tap on it opens the online list (the listener's welcome). */
class OnlineUserPopup(context: Context) : PopupWindow(context) {
    private var listener: OnWelcomeClickListener? = null

    interface OnWelcomeClickListener {
        fun onWelcomeClick()
    }

    init {
        contentView = TextView(context).apply {
            setOnClickListener {
                listener?.onWelcomeClick()
                dismiss()
            }
        }
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
    }

    fun setOnWelcomeClickListener(listener: OnWelcomeClickListener?) {
        this.listener = listener
    }
}
