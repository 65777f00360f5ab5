package com.lorrenia.quasato.core.toolkit

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/**
 * The movement method that makes links in a TextView clickable.
 */
object LinkMovementHelper {
    @JvmStatic
    fun movementMethod(): MovementMethod = LinkMovementMethod.getInstance()

    @JvmStatic
    fun getInstance(): MovementMethod = LinkMovementMethod.getInstance()
}
