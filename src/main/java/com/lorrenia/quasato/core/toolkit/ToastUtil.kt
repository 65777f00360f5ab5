/*
 * Shows short, long or centered toasts from text or string resources using the application
 * context. Each function uses SafeToast when ScreenUtils2.isCustomToastEnabled is true; otherwise
 * it builds a CustomToast, passes it to CompatHooks.hookToast and shows it through showSafely.
 * JvmName exposes these top-level functions to Java as static methods of ToastUtil.
 */
@file:JvmName("ToastUtil")

package com.lorrenia.quasato.core.toolkit

import android.view.Gravity
import android.widget.Toast
import androidx.annotation.StringRes
import compat.hook.CompatHooks
import toast.CustomToast
import toast.SafeToast

private fun isCustomToastEnabled(): Boolean = ScreenUtils2.isCustomToastEnabled()

/**
 * Any Exception from show is dropped, so the toast just does not appear.
 */
private fun showSafely(toast: Toast) {
    try {
        toast.show()
    } catch (_: Exception) {
    }
}

fun showShortRes(@StringRes resId: Int) {
    if (isCustomToastEnabled()) {
        // The SafeToast branch calls show directly, outside the try/catch wrapper.
        SafeToast.makeTextFromRes(App.INSTANCE, resId, Toast.LENGTH_SHORT).show()
    } else {
        val toast = CustomToast.makeTextFromRes(App.INSTANCE, resId, Toast.LENGTH_SHORT)
        CompatHooks.hookToast(toast)
        showSafely(toast)
    }
}

fun showShort(text: String?) {
    // A null text shows nothing; the other text variants accept only non-null strings.
    if (text == null) return
    if (isCustomToastEnabled()) {
        SafeToast.makeText(App.INSTANCE, text, Toast.LENGTH_SHORT).show()
    } else {
        val toast = CustomToast.makeText(App.INSTANCE, text, Toast.LENGTH_SHORT)
        CompatHooks.hookToast(toast)
        showSafely(toast)
    }
}

fun showShortCentered(string: String) {
    if (isCustomToastEnabled()) {
        SafeToast.makeText(App.INSTANCE, string, Toast.LENGTH_SHORT).apply {
            setGravity(Gravity.CENTER, 0, 0)
        }.show()
    } else {
        val toast = CustomToast.makeText(App.INSTANCE, string, Toast.LENGTH_SHORT)
        CompatHooks.hookToast(toast)
        // Gravity is set on the CustomToast after hookToast and before show.
        toast.setGravity(Gravity.CENTER, 0, 0)
        showSafely(toast)
    }
}

fun showLongRes(@StringRes resId: Int) {
    if (isCustomToastEnabled()) {
        SafeToast.makeTextFromRes(App.INSTANCE, resId, Toast.LENGTH_LONG).show()
    } else {
        val toast = CustomToast.makeTextFromRes(App.INSTANCE, resId, Toast.LENGTH_LONG)
        CompatHooks.hookToast(toast)
        showSafely(toast)
    }
}

fun showLong(msg: String) {
    if (isCustomToastEnabled()) {
        SafeToast.makeText(App.INSTANCE, msg, Toast.LENGTH_LONG).show()
    } else {
        val toast = CustomToast.makeText(App.INSTANCE, msg, Toast.LENGTH_LONG)
        CompatHooks.hookToast(toast)
        showSafely(toast)
    }
}
