package handler

import android.os.Message

/** Hears a live room's messages: [handleMessageAsync] on the sender's thread, [handleMessage] on the main thread. */
interface MessageHandler {
    fun handleMessage(msg: Message?)

    fun handleMessageAsync(msg: Message?)
}
