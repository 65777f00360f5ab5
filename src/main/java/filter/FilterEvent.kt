package filter

/** Tells the room's online user list which users to leave out ([filterUids]; null: none). */
class FilterEvent(private val uids: Set<Long>?) {
    fun filterUids(): Set<Long>? = uids
}
