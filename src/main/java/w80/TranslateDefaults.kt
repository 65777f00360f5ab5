package w80

import java.util.Locale

/** Translation defaults: text is translated into the device's language unless a target is given. */
object TranslateDefaults {
    @JvmStatic
    fun defaultTarget(): String = Locale.getDefault().language

    @JvmStatic
    fun getLanguage(): String = Locale.getDefault().language

    @JvmStatic
    fun getCountry(): String = Locale.getDefault().country
}
