package com.lorrenia.quasato.shared.ad.splash.bean

/**
 *
 * 开屏广告加载错误
 */
data class SplashAdLoadError(var code: String, var mes: String, var throwable: Throwable? = null)
