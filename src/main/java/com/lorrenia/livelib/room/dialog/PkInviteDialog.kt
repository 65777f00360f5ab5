package com.lorrenia.livelib.room.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView

/** The popup of a PK side's room, as a tap on that side's video opens it: it names the side's live room. */
class PkInviteDialog(activity: Activity, val roomId: Long) : Dialog(activity) {
    fun showDialog() {
        setContentView(TextView(context).apply { text = roomId.toString() })
        show()
    }
}
