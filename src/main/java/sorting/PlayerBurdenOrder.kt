package sorting

import pool.PlayerPoolBurdenEntity

/** Orders the player pool's media by their place in the feed: group, then index; one with no place first. */
object PlayerBurdenOrder {
    @JvmStatic
    fun compare(o1: PlayerPoolBurdenEntity?, o2: PlayerPoolBurdenEntity?): Int = when {
        o1 == null && o2 == null -> 0
        o1 == null -> -1
        o2 == null -> 1
        o1.group() != o2.group() -> o1.group().compareTo(o2.group())
        else -> o1.index().compareTo(o2.index())
    }
}
