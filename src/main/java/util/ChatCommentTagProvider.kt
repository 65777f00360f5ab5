package util

/** The chat's tail lights under the name this package's importers use. */
typealias ChatCommentTagProvider = chattag.ChatCommentTagProvider
