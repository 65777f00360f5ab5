package app

import app.core.MelodiApplication

/** The application's component (MelodiApplication's), under the names some screens ask for it by. */
object AppComponent {
    @JvmStatic
    fun get(): app.core.AppComponent = MelodiApplication.applicationComponent

    @JvmStatic
    fun instance(): app.core.AppComponent = get()

    @JvmStatic
    fun getInstance(): app.core.AppComponent = get()

    @JvmStatic
    fun getWorkConfiguration(): app.core.AppComponent = get()
}
