package com.lorrenia.quasato.online.danmaku

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/** The movement method that lets the links of a danmaku row's text be tapped. */
object LinkMovementProvider {
    @JvmStatic
    fun movementMethod(): MovementMethod = LinkMovementMethod.getInstance()
}
