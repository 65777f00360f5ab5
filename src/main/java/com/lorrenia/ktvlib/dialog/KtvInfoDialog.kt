package com.lorrenia.ktvlib.dialog

import android.app.AlertDialog
import android.content.Context
import app.AppHolder

/**
 * The joined room's info (the room drawer's info entry, category 24): its name, id, number, mode and online count.
 * No file of the first commit holds it: written from the drawer's call.
 */
class KtvInfoDialog(context: Context) {
    private val dialog: AlertDialog

    init {
        val room = AppHolder.getRoomManager().getRoomBean()
        val text = if (room == null) "" else listOf(
            room.name ?: "", "ID: ${room.id}", "No. ${room.index}", "Mode: ${room.roomMode}", "Online: ${room.onlineCount}"
        ).joinToString("\n")
        dialog = AlertDialog.Builder(context).setTitle(room?.name).setMessage(text)
            .setPositiveButton(android.R.string.ok, null).create()
    }

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    fun isShowing(): Boolean = dialog.isShowing
}
