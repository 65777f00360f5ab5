package ic0

/**
 * A page holding rank lists, told when the user starts or stops dragging one of them (the rank
 * fragments look for it among their parent fragments).
 */
interface RankListener {
    /** [state] is a ViewPager scroll state (idle or dragging), [pageName] the list's page. */
    fun onTouchStateChanged(state: Int, pageName: String)
}
