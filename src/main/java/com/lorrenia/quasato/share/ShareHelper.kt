package com.lorrenia.quasato.share

import android.content.Context
import android.content.Intent

/** Hands content to the system's share sheet. */
object ShareHelper {

    /** Shares plain text; the title heads the chooser when it is not empty. */
    @JvmStatic
    fun shareText(context: Context, title: String?, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        val chooser = Intent.createChooser(send, title?.takeIf { it.isNotEmpty() })
        context.startActivity(chooser)
    }
}
