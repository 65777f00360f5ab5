package app.prefs

import android.content.Context
import android.content.SharedPreferences
import com.lorrenia.quasato.core.toolkit.App

/** The app's stored settings (SharedPreferences "app_prefs"). */
object AppPrefs {
    private val prefs: SharedPreferences by lazy { App.INSTANCE.getSharedPreferences("app_prefs", Context.MODE_PRIVATE) }

    private fun string(key: String): String = prefs.getString(key, "") ?: ""
    private fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    /** The content-language link's third segment (see DeepLinks.handleContentLanguageLink). */
    @JvmStatic
    var setting380: String
        get() = string("setting380")
        set(value) = putString("setting380", value)

    /** The content-language link's fourth segment. */
    @JvmStatic
    var autoRotate: String
        get() = string("auto_rotate")
        set(value) = putString("auto_rotate", value)

    /** Whether the family report guide is still to be shown; cleared once it has been seen. */
    @JvmStatic
    fun setShowReportGuide(show: Boolean) = prefs.edit().putBoolean("show_report_guide", show).apply()

    /** The family guide: whether it is on, has been shown, and has been gone through. */
    @JvmStatic
    var familyGuideEnabled: Boolean
        get() = prefs.getBoolean("family_guide_enabled", true)
        set(value) = prefs.edit().putBoolean("family_guide_enabled", value).apply()

    @JvmStatic
    var familyGuideShown: Boolean
        get() = prefs.getBoolean("family_guide_shown", false)
        set(value) = prefs.edit().putBoolean("family_guide_shown", value).apply()

    @JvmStatic
    var familyGuideDone: Boolean
        get() = prefs.getBoolean("family_guide_done", false)
        set(value) = prefs.edit().putBoolean("family_guide_done", value).apply()
}
