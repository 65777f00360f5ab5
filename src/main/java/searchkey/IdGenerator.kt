package searchkey

/**
 * The id of the search under way: the time it started. Each search sets it, and the analytics
 * of its results send it with the keyword as their search key.
 */
object IdGenerator {

    @Volatile
    private var time: Long = System.currentTimeMillis()

    @JvmStatic
    fun update(time: Long) {
        this.time = time
        searchsession.SearchSession.searchId = time
        searchsession.SearchSession.sessionId = time
    }

    @JvmStatic
    fun current(): Long = time

    /** The search key's id under the name the all-results list reads it by. */
    @JvmStatic
    fun generate(): Long = current()

    /** The search key's id under the name the people rows read it by. */
    @JvmStatic
    fun currentId(): Long = current()

    /** The search key's id under the name the song results read it by. */
    @JvmStatic
    fun getId(): Long = current()
}
