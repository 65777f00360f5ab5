package message

import android.os.Message

/** Receives a live room's messages. */
interface LiveMessageListener {
    fun onMessage(msg: Message)
}
