package com.lorrenia.quasato.core.toolkit.ext

import android.view.View
import android.view.animation.OvershootInterpolator

/** The view grows from [fromScale] to [toScale], overshooting a little, as it pops in. */
fun View.playBounceAnimation(fromScale: Float, toScale: Float) {
    scaleX = fromScale
    scaleY = fromScale
    animate().scaleX(toScale).scaleY(toScale).setDuration(300).setInterpolator(OvershootInterpolator()).start()
}
