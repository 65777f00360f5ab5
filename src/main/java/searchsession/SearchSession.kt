package searchsession

/**
 * The id of the search under way (searchkey.IdGenerator's, set with it when a search starts), as
 * the result tabs' logs read it: the people tab as searchId, the song tab as sessionId.
 */
object SearchSession {
    @JvmField @Volatile var searchId: Long = 0

    @JvmField @Volatile var sessionId: Long = 0
}
