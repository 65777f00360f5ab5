package component

import app.core.AppComponent
import app.core.MelodiApplication

/** The application's component, as the search feed presenter asks it for its API client. */
object HttpClientProvider {
    @JvmStatic
    fun get(): AppComponent = MelodiApplication.getApplicationComponent()
}
