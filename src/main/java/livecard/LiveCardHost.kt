package livecard

/** The feed page's card that holds a live card: asked to scroll on when the card's live has given up. */
interface LiveCardHost {
    fun onAutoScroll()
}
