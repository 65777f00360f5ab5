package router

/** The app's link router under the name this package's importers use. */
typealias DeepLinkRouter = app.deeplink.DeeplinkRouter
