package com.lorrenia.ktvlib.utils

import android.content.Context
import app.deeplink.DeeplinkRouter

/**
 * The multi-player list's song picking (the file's name for it; no file held it): the app's song search. No page of
 * the first commit hands a picked song back to the list (its [songevent.SongAddEvent]).
 */
object AlbumImageLoadUtil {

    fun openAddSongPage(context: Context?) {
        DeeplinkRouter.open(context, "sm://search")
    }
}
