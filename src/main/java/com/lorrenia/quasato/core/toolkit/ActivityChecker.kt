package com.lorrenia.quasato.core.toolkit

import android.content.Context
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

/**
 * Whether a context (or the activity behind it) can still show UI: alive while its activity is
 * neither finishing nor destroyed.
 */
object ActivityChecker {

    @JvmStatic
    fun isAlive(context: Context?): Boolean = context.isContextValid()

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = context.isContextValid()

    @JvmStatic
    fun isContextValid(context: Context?): Boolean = context.isContextValid()

    @JvmStatic
    fun isDestroyed(context: Context?): Boolean = !context.isContextValid()

    @JvmStatic
    fun isInvalid(context: Context?): Boolean = !context.isContextValid()

    @JvmStatic
    fun isFinished(context: Context?): Boolean = !context.isContextValid()

    @JvmStatic
    fun isActivityFinished(context: Context?): Boolean = !context.isContextValid()
}
