package store

/** One step that the room's [ActionQueue] runs in its turn. */
fun interface QueueAction {
    fun run()
}
