package router

/** The deep link builder under the name these importers use. */
typealias UrlBuilder = deeplink.DeeplinkBuilder
