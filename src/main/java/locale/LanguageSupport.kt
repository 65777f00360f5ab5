package locale

import java.util.Locale

/** Which content languages this device can show. */
object LanguageSupport {
    /** Whether the device has a locale of [code]'s language ("hi", "pt-BR"). */
    fun isSupported(code: String): Boolean {
        val language = Locale.forLanguageTag(code).language
        return language.isNotEmpty() && Locale.getAvailableLocales().any { it.language == language }
    }
}
