package app

/** The application (MelodiApplication) under the name this package's importers use. */
typealias App = app.core.MelodiApplication
