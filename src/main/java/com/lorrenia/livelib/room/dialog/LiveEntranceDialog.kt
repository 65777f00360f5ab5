package com.lorrenia.livelib.room.dialog

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatType
import com.lorrenia.quasato.core.toolkit.date.DateFormatter
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog

/** Tells the user why going live isn't open now ([type], the hall's entrance state): the server's message and until when. */
class LiveEntranceDialog(private val context: Context) {

    fun showEntrance(type: Int, message: String?, expireMillis: Long?) {
        val text = message.orEmpty()
        SMAlertDialog.Builder(context)
            .setMessage(if (expireMillis != null && expireMillis > 0) {
                "$text (${DateFormatter.format(expireMillis, DateFormatType.YYYY_MM_DD_HH_MM.value)})"
            } else {
                text
            })
            .setPositiveButton(ResourceUtils.getString(R.string.live_error_confirm))
            .show()
    }
}
