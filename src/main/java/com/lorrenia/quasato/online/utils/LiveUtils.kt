package com.lorrenia.quasato.online.utils

/** Live room helpers: [Callback] hears that a room the user asked for was opened. */
object LiveUtils {
    interface Callback {
        fun onComplete()
    }
}
