package com.lorrenia.quasato.core.toolkit.ext

import android.view.Window
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

/** A window's system bars. */
object WindowExt {
    /** Hides the window's system bars; a swipe from the edge shows them for a while. */
    @JvmStatic
    fun applyImmersive(window: Window) {
        WindowInsetsControllerCompat(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }
}

/** [WindowExt.applyImmersive] as the props dialog calls it. */
fun Window.hideSystemBars() = WindowExt.applyImmersive(this)

/** [WindowExt.applyImmersive] as the newcomer card's background list calls it. */
fun Window.applyImmersiveStyle() = WindowExt.applyImmersive(this)

/** [WindowExt.applyImmersive] as the recording effect panels call it. */
fun Window.applyImmersive() = WindowExt.applyImmersive(this)

/** [WindowExt.applyImmersive] as the recorder's guide voice sheet calls it. */
fun Window.enterImmersiveMode() = WindowExt.applyImmersive(this)

/** Hides the navigation bar (the recorder's denoise and EQ panels, where the screen shows none); a swipe shows it for a while. */
fun Window.invisibleNavigationBarAboveQ() = WindowInsetsControllerCompat(this, decorView).run {
    systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    hide(WindowInsetsCompat.Type.navigationBars())
}

/** [invisibleNavigationBarAboveQ] as the latency panel calls it. */
fun Window.setupDialogWindow() = invisibleNavigationBarAboveQ()
