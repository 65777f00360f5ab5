package url

/** Tidies the urls that the app is given before it uses them. */
class UrlHelper private constructor() {

    /** Trims the url and gives a scheme-relative one ("//host/path") the https scheme. */
    fun formatUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("//")) "https:$trimmed" else trimmed
    }

    companion object {
        @JvmStatic
        val instance: UrlHelper by lazy { UrlHelper() }
    }
}
