package roomlistener

import android.os.Message

/** Hears a joined room's messages: [handleMessageAsync] on the sender's thread, [handleMessage] on the main thread. */
interface RoomJoinListener {
    fun handleMessage(message: Message)

    fun handleMessageAsync(message: Message)
}
