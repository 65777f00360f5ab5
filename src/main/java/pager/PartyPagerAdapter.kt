package pager

/**
 * A recycling pager of the party pages' cards. With the infinite loop on, the pages' subclasses
 * read their items at position modulo their count, so a pager moved past the last card comes round
 * to the first.
 */
abstract class PartyPagerAdapter : RecyclingPagerAdapter() {

    var isInfiniteLoop: Boolean = false
        private set

    fun setInfiniteLoop(loop: Boolean) {
        isInfiniteLoop = loop
        notifyDataSetChanged()
    }
}
