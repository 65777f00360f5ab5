package com.lorrenia.quasato.core.toolkit

import android.app.Activity
import android.content.Context
import com.lorrenia.quasato.core.toolkit.ext.getActivity
import com.lorrenia.quasato.core.toolkit.ext.isContextValid

/** The activity behind a context, and whether a context can still show UI. */
object ContextUtils {

    @JvmStatic
    fun findActivity(context: Context?): Activity? = context.getActivity()

    @JvmStatic
    fun getActivity(context: Context?): Activity? = context.getActivity()

    @JvmStatic
    fun isContextValid(context: Context?): Boolean = context.isContextValid()
}
