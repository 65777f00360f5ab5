package router

/** The app's link router under the name the party pages import. */
typealias Router = app.deeplink.DeeplinkRouter
