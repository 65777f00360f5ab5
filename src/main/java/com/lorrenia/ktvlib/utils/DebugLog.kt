package com.lorrenia.ktvlib.utils

import android.util.Log

/** The party room's debug log. */
object DebugLog {
    @JvmStatic
    fun d(msg: String) {
        Log.d("KtvDebug", msg)
    }
}
