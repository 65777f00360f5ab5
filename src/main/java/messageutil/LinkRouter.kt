package messageutil

/** The app's link router under the name this package's importers use. */
typealias LinkRouter = app.deeplink.DeeplinkRouter
