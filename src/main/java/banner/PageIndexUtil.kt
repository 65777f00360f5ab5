package banner

/**
 * An endless banner shows one extra page on each side: a copy of the last page before the first
 * and of the first after the last. This maps a pager position back to its page.
 */
object PageIndexUtil {

    fun getRealPosition(isInfiniteLoop: Boolean, position: Int, realCount: Int): Int {
        if (!isInfiniteLoop || realCount <= 1) return position
        return when (position) {
            0 -> realCount - 1
            realCount + 1 -> 0
            else -> position - 1
        }
    }
}
