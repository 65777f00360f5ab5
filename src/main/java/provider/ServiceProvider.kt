package provider

import app.api.ApiClient
import app.core.MelodiApplication

/** The app's services, as the application's component provides them. */
object ServiceProvider {
    /** The app's API client. */
    @JvmStatic
    fun get(): ApiClient = MelodiApplication.getWorkConfiguration().apiClient

    /** The same client, under the name the mix feed's cards ask it by. */
    @JvmStatic
    fun getService(): ApiClient = get()
}
