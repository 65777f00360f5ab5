package com.lorrenia.quasato.common

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.text.SpannableStringBuilder
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.date.DateFormatter

/** The application's context, its toasts, play times as text and the device's id. */
object AppContext {

    /** The language of the API's paths ({language}): the device's. */
    @JvmStatic
    fun getLanguage(): String = java.util.Locale.getDefault().language

    /** The build's channel. */
    @JvmStatic
    fun getChannel(): String = appinfo.AppConfig.channel.name

    /** The screen density of the API's paths ({density}), as the repositories name it. */
    @JvmStatic
    fun getDensity(): String = com.lorrenia.quasato.core.mvvm.base.RepositoryHttp.density()

    @JvmStatic
    fun getContext(): Context = App.getContext()

    /** Whether this is a debug build, as the app's config was told at start. */
    @JvmStatic
    fun isDebug(): Boolean = appinfo.AppConfig.isDebug

    val context: Context
        @JvmName("context") get() = App.getContext()

    @JvmStatic
    fun applicationContext(): Context = App.getContext()

    @JvmStatic
    fun showToast(text: CharSequence?) = ToastUtils.show(text)

    @JvmStatic
    fun showToast(resId: Int) = ToastUtils.show(resId)

    @JvmStatic
    fun showToast(context: Context?, text: CharSequence?) = ToastUtils.show(text)

    @JvmStatic
    fun showToast(context: Context?, resId: Int) = ToastUtils.show(resId)

    @JvmStatic
    fun showToastRes(context: Context?, resId: Int) = ToastUtils.show(resId)

    @JvmStatic
    fun showToastText(text: CharSequence?) = ToastUtils.show(text)

    @JvmStatic
    fun showError(text: CharSequence?) = ToastUtils.show(text)

    @JvmStatic
    fun showGlobalToast(text: CharSequence?) = ToastUtils.show(text)

    /** A play time in ms as "mm:ss" ("h:mm:ss" from an hour on). */
    @JvmStatic
    fun formatTime(millis: Long): String = DateFormatter.formatDuration(millis)

    @JvmStatic
    fun formatTime(millis: Int): String = DateFormatter.formatDuration(millis.toLong())

    @JvmStatic
    fun highlight(text: CharSequence, keyword: String?, colorRes: Int): SpannableStringBuilder =
        NumberFormatUtils.highlight(text, keyword, colorRes)

    /** The device's Android id, "" when it has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(): String =
        Settings.Secure.getString(getContext().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
