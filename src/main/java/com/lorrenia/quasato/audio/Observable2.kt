package com.lorrenia.quasato.audio

import android.content.Context

/**
 * The audio/video recording SDK's setup (a native engine, which can't be had here): [init] takes the
 * application once.
 */
class Observable2 private constructor() {
    var context: Context? = null
        private set

    fun init(context: Context) {
        if (this.context == null) this.context = context.applicationContext
    }

    companion object {
        private val INSTANCE = Observable2()

        @JvmStatic
        fun getInstance(): Observable2 = INSTANCE
    }
}
