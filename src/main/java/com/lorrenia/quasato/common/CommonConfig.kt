package com.lorrenia.quasato.common

import android.content.Context
import com.lorrenia.quasato.core.toolkit.App
import java.util.Locale

/** App-wide settings kept across runs (SharedPreferences "common_config"): locale and refresh times. */
class CommonConfig private constructor() {
    private val prefs by lazy { App.INSTANCE.getSharedPreferences("common_config", Context.MODE_PRIVATE) }

    fun setLocale(locale: Locale) = prefs.edit().putString("locale", locale.toLanguageTag()).apply()

    fun getLocale(): Locale? = prefs.getString("locale", null)?.let { Locale.forLanguageTag(it) }

    /** When the contacts were last uploaded; friend suggestions refresh from it. */
    fun setContactsUploadTime(time: Long) = prefs.edit().putLong("contacts_upload_time", time).apply()

    fun getLastRefreshTime(): Long = prefs.getLong("contacts_upload_time", 0L)

    /** The recording sample rate the server set (44.1 kHz until it sets one). */
    fun getSampleRate(): Int = prefs.getInt("sample_rate", 44100)

    /** A value kept under a key of the caller's (the rating prompt's once-per-user marks). */
    fun getString(key: String, def: String?): String? = prefs.getString(key, def)

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** Whether the profile's linked-accounts button was tapped once, which hides its marker. */
    val isMarkerDismissed: Boolean
        get() = prefs.getBoolean("link_marker_clicked", false)

    fun markClicked() = prefs.edit().putBoolean("link_marker_clicked", true).apply()

    /** Whether the withdraw marker on the profile's settings button was seen, which hides it. */
    val isWithdrawHidden: Boolean
        get() = prefs.getBoolean("withdraw_marker_shown", false)

    fun markShown(shown: Boolean) = prefs.edit().putBoolean("withdraw_marker_shown", shown).apply()

    /** Whether the recorder's delay test (the general settings' switch) is on. */
    fun isDelayTest(): Boolean = prefs.getBoolean("delay_test", false)

    fun setDelayTest(on: Boolean) = prefs.edit().putBoolean("delay_test", on).apply()

    companion object {
        private val INSTANCE by lazy { CommonConfig() }

        @JvmStatic
        fun getInstance(): CommonConfig = INSTANCE

        /** Makes the app's storage folders (recordings, downloads, cache) if they are not there. */
        @JvmStatic
        fun makeSurePath() {
            for (name in listOf("recordings", "downloads", "cache")) java.io.File(App.INSTANCE.filesDir, name).mkdirs()
        }
    }
}
