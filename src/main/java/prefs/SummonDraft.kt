package prefs

import app.prefs.AppPrefs

/** The summon dialog's unsent message, kept on the device between its showings. */
object SummonDraft {
    private const val KEY_DRAFT = "live_summon_draft"

    @JvmStatic
    fun load(): String = AppPrefs.getPrefs().getString(KEY_DRAFT, null) ?: ""

    @JvmStatic
    fun save(draft: String) = AppPrefs.getPrefs().putString(KEY_DRAFT, draft)
}
