package settings

/** The app's stored settings under the name these importers use. */
typealias AppSettings = app.prefs.AppPrefs
