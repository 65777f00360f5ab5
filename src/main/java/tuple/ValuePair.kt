package tuple

/** Kotlin's Pair under the name the daily check-in's view model uses (a state and its payload). */
typealias ValuePair<A, B> = kotlin.Pair<A, B>
