package util

/** The app's links, built and opened, under the name these importers use: [app.deeplink.DeeplinkRouter]. */
typealias DeepLinkBuilder = app.deeplink.DeeplinkRouter
