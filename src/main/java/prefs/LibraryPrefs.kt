package prefs

import app.prefs.AppPrefs

/**
 * The grab-mic library picker's last country (its songs' libraries are by country), kept on the device; the user's own
 * country until one is picked. No file of the first commit holds it: written from its caller (GrabMicLibraryDialogFragment).
 */
object LibraryPrefs {
    private const val KEY_LAST_LIBRARY = "grab_mic_last_library"

    @JvmStatic
    fun getLastLibrary(): String = AppPrefs.getPrefs().getString(KEY_LAST_LIBRARY, null) ?: AppPrefs.getCountry2()

    @JvmStatic
    fun saveLibrary(country: String) = AppPrefs.getPrefs().putString(KEY_LAST_LIBRARY, country)
}
