package com.lorrenia.quasato.core.toolkit

import android.content.Context
import androidx.annotation.StringRes
import com.melodi.android.melodi.R

/** The app's short toasts (ToastUtil's functions) under the object name its callers use. */
object ToastHelper {
    @JvmStatic
    fun showShort(text: String?) = com.lorrenia.quasato.core.toolkit.showShort(text)

    @JvmStatic
    fun showShortRes(@StringRes resId: Int) = com.lorrenia.quasato.core.toolkit.showShortRes(resId)

    @JvmStatic
    fun show(@StringRes resId: Int) = showShortRes(resId)

    @JvmStatic
    fun show(context: Context?, text: String?) = showShort(text)

    /** The network error toast, shown when a retry finds no network. */
    @JvmStatic
    fun showNetworkError(context: Context?) = showShortRes(R.string.network_error_toast)
}
