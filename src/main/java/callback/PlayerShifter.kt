package callback

/** The player pool's pass that loads [count] players from an entry on, one way. */
fun interface PlayerShifter<A, B, C, D, R> {
    fun shift(startIndex: A, count: B, direction: C, isTake: D): R
}
