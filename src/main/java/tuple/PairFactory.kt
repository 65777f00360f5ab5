package tuple

/** Makes the pairs that maps of a request's or an event's values are built from. */
object PairFactory {
    @JvmStatic
    fun <A, B> create(first: A, second: B): Pair<A, B> = Pair(first, second)
}
