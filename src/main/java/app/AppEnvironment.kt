package app

/** The application's component under the name the playlist square asks for it by. */
typealias AppEnvironment = AppComponent
