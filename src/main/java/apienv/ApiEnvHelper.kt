package apienv

/** The API environment the app talks to, shown on the developer screen: the API's address (system property melodi.api.url, as the repositories read it). */
object ApiEnvHelper {
    @JvmStatic
    fun getCurrentEnv(): String = System.getProperty("melodi.api.url") ?: "http://localhost:18080"
}
