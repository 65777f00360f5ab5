package syncconfig

/**
 * What a room's gateway sync hands on (AbstractRoomServer.getSyncConfig): each notify type the room takes, with its
 * handler. No file holds it: written from the room server's calls.
 */
class SyncConfig(private val handlers: Map<Int, (ByteArray) -> Unit>) {

    /** Hands a notify to the room's handler of its type; false when the room takes no notify of that type. */
    fun dispatch(messageType: Int, data: ByteArray): Boolean {
        val handler = handlers[messageType] ?: return false
        handler(data)
        return true
    }
}
