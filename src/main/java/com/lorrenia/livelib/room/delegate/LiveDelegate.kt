package com.lorrenia.livelib.room.delegate

import android.os.Message

/** One part of a live room that follows the room's lifecycle and sees its messages. */
interface LiveDelegate {
    fun onMessage(event: LiveDelegate?, msg: Message) {}
    fun onStart() {}
    fun onRestart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}
    fun release() {}
}
