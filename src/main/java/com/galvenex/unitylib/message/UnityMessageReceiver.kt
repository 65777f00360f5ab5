package com.galvenex.unitylib.message

import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The messages the game sends to the app (a name and its JSON), queued until the room reads them;
 * the queue is dropped with the room.
 */
object UnityMessageReceiver {
    private val messages = ConcurrentLinkedQueue<Pair<String, String?>>()

    /** Called by the game for each message it sends. */
    @JvmStatic
    fun onMessage(name: String, json: String?) {
        messages.add(name to json)
    }

    @JvmStatic
    fun poll(): Pair<String, String?>? = messages.poll()

    @JvmStatic
    fun clear() = messages.clear()
}
