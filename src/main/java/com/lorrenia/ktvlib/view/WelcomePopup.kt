/*
 * A focusable popup with a transparent background whose whole content view is one click target,
 * forwarded to OnWelcomeClickListener. Every dismiss logs an analytics event, adding the room type
 * when the room manager has a current room.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.AppHolder
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.ktv.bean.BaseRoomBean
import popup.SimplePopupWindow
import analytics.AnalyticsTracker

class WelcomePopup(context: Context) : SimplePopupWindow(LayoutInflater.from(context).inflate(R.layout.q7, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true), View.OnClickListener {

    interface OnWelcomeClickListener {
        fun onContentClicked()
    }

    private var listener: OnWelcomeClickListener? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.isFocusable = true
        // Outside touches are not set to dismiss the popup. It closes only through an explicit
        // dismiss call.
        this.isOutsideTouchable = false
        this.contentView.setOnClickListener(this)
    }

    private fun reportDismiss() {
        val params = HashMap<String, Any>()
        // When there is no current room bean, params stays empty and the event is still logged.
        val bean: BaseRoomBean? = AppHolder.getRoomManager().getRoomBean()
        if (bean != null) {
            params["room_type"] = bean.subRoomMode
        }
        AnalyticsTracker.getInstance().logEvent("party_room", "welcome_new11", "", params)
    }

    override fun dismiss() {
        // The popup is closed before the event is logged, so logging happens on every dismiss,
        // whatever triggered it.
        super.dismiss()
        reportDismiss()
    }

    fun setListener(listener: OnWelcomeClickListener?) {
        this.listener = listener
    }

    override fun onClick(p0: View?) {
        // Only clicks on the content view are forwarded. A click does not dismiss the popup, and
        // with no listener set nothing happens.
        if (p0 == this.contentView) {
            listener?.onContentClicked()
        }
    }
}
