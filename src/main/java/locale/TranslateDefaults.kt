package locale

/** The query the sing library is asked with for its language tabs: no extra parameters. */
object TranslateDefaults {
    @JvmStatic
    fun getSupportedLanguageParams(): Map<String, Any> = HashMap()

    @JvmStatic
    fun getLanguage(): String = w80.TranslateDefaults.getLanguage()
}
