package gi

/** A feed card that knows whether the feed is muted. */
interface MuteItemCallback {
    fun isMuted(): Boolean
}
