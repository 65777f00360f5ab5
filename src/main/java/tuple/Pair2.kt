package tuple

/** Kotlin's Pair under the name this package's importers use. */
typealias Pair2<A, B> = kotlin.Pair<A, B>
