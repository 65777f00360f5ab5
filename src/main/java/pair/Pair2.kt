package pair

/** Kotlin's pair under the name these importers use. */
typealias Pair2<A, B> = kotlin.Pair<A, B>
