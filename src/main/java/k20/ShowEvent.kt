package k20

/**
 * Announces that a page of the given type has come to the front (7 capture, 12 a profile page,
 * 18 and 19 the practice room, ...); pages that must give way to it close on it.
 */
data class ShowEvent(val type: Int)
