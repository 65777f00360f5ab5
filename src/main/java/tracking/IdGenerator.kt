package tracking

/** The id of the search under way under the name the search's user rows import. */
typealias IdGenerator = searchkey.IdGenerator
