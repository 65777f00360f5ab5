package com.lorrenia.ktvlib.utils

import app.AppHolder

/** The line a party page's error report carries: the room the app holds and the thread it was asked on. */
object TweetExhibitAdapter {
    @JvmStatic
    fun getLogMessage(): String =
        "room=${AppHolder.currentRoomId} thread=${Thread.currentThread().name}"
}
