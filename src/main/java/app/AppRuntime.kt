package app

/** The application under the name the settings pages import (it gives the app component). */
typealias AppRuntime = app.core.MelodiApplication
