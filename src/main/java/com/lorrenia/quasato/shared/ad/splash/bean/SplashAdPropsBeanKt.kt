/*
 * Null-safe lookups into a props placement map. The default config falls back to an empty string,
 * while id and type can be null.
 */
@file:JvmName("SplashAdPropsBeanKt")

package com.lorrenia.quasato.shared.ad.splash.bean

fun SplashAdPropsBean?.getDefaultConfig(): String {
    return this?.placement?.get("default_cfg_str") ?: ""
}

fun SplashAdPropsBean?.getPlaceAdId(): String? {
    return this?.placement?.get("id")
}

fun SplashAdPropsBean?.getPlaceAdType(): String? {
    return this?.placement?.get("t")
}
