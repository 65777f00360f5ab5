package deeplink

/** The app's link router under the name the modules' routers register their rules with. */
typealias DeepLinkManager = app.deeplink.DeeplinkRouter
