package common

/** Where the server's relative resource paths (gift explain icons, ...) are fetched from. */
object RedDotManager {
    /** The API server's root (system property melodi.api.url, as the repositories use it), ending in "/". */
    @JvmStatic
    val urlPrefix: String
        get() = (System.getProperty("melodi.api.url") ?: "http://localhost:18080").trimEnd('/') + "/"
}
