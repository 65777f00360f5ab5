package router

/** Links with their source appended, under the name the party pages import. */
typealias DeeplinkUtils = deeplink.DeeplinkBuilder
