package contenttype

/** The IM content types: im.ContentTypes under the name this package's importers use. */
typealias ContentTypes = im.ContentTypes
