package com.lorrenia.ktvlib.heartchorus.element

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melodi.android.melodi.R

/**
 * The heartbeat chorus's first-time guide to the pick button (no file held it): a tip under its anchor; a tap outside
 * closes it, and so does the anchor's page going away.
 */
class PickTipPopup(context: Context) : PopupWindow(
    TextView(context).apply {
        setText(R.string.heart_chorus_pick_guide)
        setTextColor(0xFFFFFFFF.toInt())
        setBackgroundColor(0xCC000000.toInt())
        setPadding(24, 16, 24, 16)
    },
    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false
) {
    init {
        isOutsideTouchable = true
    }

    fun show(anchor: View) {
        anchor.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                dismiss()
            }
        })
        showAsDropDown(anchor)
    }
}
