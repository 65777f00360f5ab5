@file:JvmName("ToastExt")

package com.lorrenia.quasato.core.toolkit

/** Shows this text as a short toast, as showShort(text) does: a null text shows nothing. */
fun String?.showShort() = showShort(this)

/** Shows this string resource as a short toast, as showShortRes(resId) does. */
fun Int.showShortRes() = showShortRes(this)

/** Shows this text as a short toast: a null or empty text shows nothing. */
fun CharSequence?.showToast() = ToastUtils.show(this)
