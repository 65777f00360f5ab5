package router

/** Deep links tagged with their source page, under the name this package's importers use. */
typealias DeeplinkBuilder = deeplink.DeeplinkBuilder
