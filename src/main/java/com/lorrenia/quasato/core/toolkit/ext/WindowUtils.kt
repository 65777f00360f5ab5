package com.lorrenia.quasato.core.toolkit.ext

import android.graphics.Color
import android.view.Window
import android.view.WindowManager

/** A lock screen's window: shown over the system's lock screen, see-through ([setTranslucent]) or plain ([setNormal]). */
object WindowUtils {
    @JvmStatic
    fun setTranslucent(window: Window) {
        setNormal(window)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
    }

    @JvmStatic
    @Suppress("DEPRECATION")
    fun setNormal(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }
}
