package com.lorrenia.livelib.room.delegate

import android.os.Message

/** Holds a live room's delegates and hands each of them the room's lifecycle and messages. */
class LiveDelegateManager {
    private val delegates = ArrayList<LiveDelegate>()

    fun add(delegate: LiveDelegate) {
        if (delegate !in delegates) delegates.add(delegate)
    }

    fun remove(delegate: LiveDelegate) {
        delegates.remove(delegate)
    }

    /** A message from [event] goes to every other delegate. */
    fun dispatchMessage(event: LiveDelegate?, msg: Message) {
        delegates.toList().forEach { if (it !== event) it.onMessage(event, msg) }
    }

    fun onStart() = delegates.toList().forEach { it.onStart() }
    fun onRestart() = delegates.toList().forEach { it.onRestart() }
    fun onResume() = delegates.toList().forEach { it.onResume() }
    fun onPause() = delegates.toList().forEach { it.onPause() }
    fun onStop() = delegates.toList().forEach { it.onStop() }
    fun onDestroy() = delegates.toList().forEach { it.onDestroy() }

    fun release() {
        delegates.toList().forEach { it.release() }
        delegates.clear()
    }
}
