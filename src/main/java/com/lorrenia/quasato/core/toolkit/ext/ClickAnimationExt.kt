package com.lorrenia.quasato.core.toolkit.ext

import android.view.View

/** A tapped row's press: the view shrinks a little and springs back. */
fun View.playClickAnimation() {
    animate().cancel()
    animate().scaleX(0.95f).scaleY(0.95f).setDuration(80L)
        .withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(80L).start() }
        .start()
}
