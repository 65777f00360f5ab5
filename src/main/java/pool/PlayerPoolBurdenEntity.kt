package pool

/** A media's place in the feed that the player pool plays: the feed's group and the card's index in it. */
data class PlayerPoolBurdenEntity(private val group: Int, private val index: Int) {
    fun group(): Int = group

    fun index(): Int = index

    /** The card's index in the feed. */
    val feedIndex: Int get() = index

    /** The item within its card (the group). */
    val subIndex: Int get() = group
}
