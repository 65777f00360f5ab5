package feedcard

/** The feed that holds a live card: told when the card's live gave up (its error count-down ended). */
interface LiveCardCallback {
    fun onCardTimeout()
}
