package com.lorrenia.quasato.core.toolkit

/**
 * The toasts of ToastUtil.kt as an object, under the name its callers import (ToastUtil.kt's own
 * functions compile into the class ToastUtil).
 */
object ToastUtilKt {

    @JvmStatic
    fun showShort(text: String?) = com.lorrenia.quasato.core.toolkit.showShort(text)

    @JvmStatic
    fun showShortRes(resId: Int) = com.lorrenia.quasato.core.toolkit.showShortRes(resId)

    @JvmStatic
    fun showToast(text: CharSequence?) = ToastUtils.show(text)

    @JvmStatic
    fun showToast(resId: Int) = ToastUtils.show(resId)

    @JvmStatic
    fun showToastText(text: CharSequence?) = ToastUtils.show(text)

    /** Whether the app may show its floating windows over other apps. */
    @JvmStatic
    fun isFloatEnabled(): Boolean = android.provider.Settings.canDrawOverlays(App.getContext())
}
