package webbridge

/**
 * The room's events for its web game page: a page that is open listens for an event by name, and the room's pages
 * dispatch events with their data to it (the game menu forwards chat to it as "chatForward"). No file of the first
 * commit holds it; written from the menus' calls.
 */
object WebBridge {
    private val listeners = HashMap<String, (Map<String, Any?>) -> Unit>()

    @JvmStatic
    fun listen(event: String, listener: ((Map<String, Any?>) -> Unit)?) {
        if (listener == null) listeners.remove(event) else listeners[event] = listener
    }

    @JvmStatic
    fun isListening(event: String): Boolean = listeners.containsKey(event)

    /** Hands [data] to the page listening for [event]; dropped when none is. */
    @JvmStatic
    fun dispatch(event: String, data: Map<String, Any?>) {
        listeners[event]?.invoke(data)
    }
}
