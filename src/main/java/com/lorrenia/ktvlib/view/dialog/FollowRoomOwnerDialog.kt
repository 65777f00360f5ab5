/*
 * Builds its content in code: a vertical layout with the owner's name above a follow button.
 * setRoom copies the room's creatorName into the name. A tap on the button hands the dialog itself
 * to the listener set at that moment; with none set the tap does nothing, and the dialog never
 * dismisses itself on a tap.
 */
package com.lorrenia.ktvlib.view.dialog

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.ktv.bean.RoomBean

/** Asks the user to follow the room's owner: the owner's name, and a follow button that goes to the listener. */
class FollowRoomOwnerDialog(activity: Activity) : Dialog(activity) {
    private var listener: OnFollowClickListener? = null
    private val ownerName = TextView(activity)
    private val followButton = TextView(activity)

    interface OnFollowClickListener {
        fun onFollowClick(dialog: DialogInterface)
    }

    init {
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(ownerName)
            addView(followButton)
        })
        followButton.text = activity.getString(com.lorrenia.common.R.string.follow)
        // The listener is read at tap time, so one set after construction, or replaced later, is
        // the one that gets the call.
        followButton.setOnClickListener { listener?.onFollowClick(this) }
    }

    fun setRoom(room: RoomBean) {
        ownerName.text = room.creatorName
    }

    fun setOnFollowClickListener(listener: OnFollowClickListener?) {
        this.listener = listener
    }
}
