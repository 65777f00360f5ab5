package util

/** The id of the search under way under the name this package's importers use. */
typealias IdGenerator = searchkey.IdGenerator
