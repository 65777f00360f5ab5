package eq0

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A named chat channel in the process: a message sent on it reaches the listeners of the other
 * open channels of that name, until the sender or receiver closes.
 */
class ChatChannel(private val listener: ChatListener, val name: String) {

    init {
        open.add(this)
    }

    fun send(message: ChannelMessage) {
        open.filter { it !== this && it.name == name }.forEach { it.listener.onChannelMessage(message) }
    }

    fun close() {
        open.remove(this)
    }

    private companion object {
        val open = CopyOnWriteArrayList<ChatChannel>()
    }
}
