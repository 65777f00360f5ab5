/*
 * Carries a splash ad load failure as a code, a message and an optional cause.
 */
package com.lorrenia.quasato.splash.bean

data class SplashAdLoadError(
    var code: String,
    var mes: String,
    var throwable: Throwable? = null
)
