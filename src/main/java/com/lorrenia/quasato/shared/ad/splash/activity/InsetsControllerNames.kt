package com.lorrenia.quasato.shared.ad.splash.activity

import androidx.core.view.WindowInsetsControllerCompat

// WindowInsetsControllerCompat's members under the short names ATSplashAdActivity calls; the
// controller that WindowCompat hands back may be null.

internal fun WindowInsetsControllerCompat?.e(behavior: Int) {
    this?.setSystemBarsBehavior(behavior)
}

internal fun WindowInsetsControllerCompat?.d(light: Boolean) {
    this?.isAppearanceLightStatusBars = light
}

internal fun WindowInsetsControllerCompat?.c(light: Boolean) {
    this?.isAppearanceLightNavigationBars = light
}
