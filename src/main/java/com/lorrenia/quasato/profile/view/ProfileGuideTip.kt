package com.lorrenia.quasato.profile.view

import android.app.Activity
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melodi.android.melodi.R

/** The one-time tip shown under a draft row of the signed-out profile page, closed after a while. */
class ProfileGuideTip(private val activity: Activity) {
    private var anchor: View? = null

    fun anchor(view: View): ProfileGuideTip {
        anchor = view
        return this
    }

    fun show(durationMs: Long) {
        val view = anchor ?: return
        if (activity.isFinishing) {
            return
        }
        val text = TextView(activity).apply {
            setText(R.string.profile_draft_guide_tip)
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.DKGRAY)
            val pad = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        popup.showAsDropDown(view)
        view.postDelayed({ if (popup.isShowing) popup.dismiss() }, durationMs)
    }
}
