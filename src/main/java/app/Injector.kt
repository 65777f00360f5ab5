package app

import app.api.ApiClient
import app.core.MelodiApplication

/** Hands the application component's HTTP client to code that asks for it by this name. */
object Injector {
    @JvmStatic
    fun instance(): Injector = this

    fun httpClient(): ApiClient = MelodiApplication.getApplicationComponent().apiClient
}
