package com.lorrenia.quasato.core.toolkit

import android.content.Context
import app.deeplink.DeepLinks
import com.therouter.TheRouter

/** Opens the song library through its app link. */
object LibraryOpener {
    @JvmStatic
    fun openLibrary(context: Context) {
        TheRouter.build(DeepLinks.getLibraryPageUrl()).navigation(context)
    }
}
