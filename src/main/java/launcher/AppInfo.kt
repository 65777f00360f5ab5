package launcher

/** The app's own facts (its main screen among them) under the name this package's importers use. */
typealias AppInfo = app.AppInfo
