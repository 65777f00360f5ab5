package com.lorrenia.ktvlib.manage

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.ktv.bean.RoomExtraBean
import roomlistener.RoomJoinListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One joined room's message hub: what a screen sends or posts (what, obj) reaches each listener
 * at once through handleMessageAsync and on the main thread through handleMessage.
 */
class KtvRoomController(val roomId: Long) {
    private val listeners = CopyOnWriteArrayList<RoomJoinListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    var roomExtra: RoomExtraBean = RoomExtraBean()

    fun getRoomBean(): RoomBean = roomExtra.room

    fun addListener(listener: RoomJoinListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: RoomJoinListener) {
        listeners.remove(listener)
    }

    fun sendMessage(what: Int, obj: Any?) {
        for (listener in listeners) {
            listener.handleMessageAsync(Message.obtain(null, what, obj))
        }
        mainHandler.post {
            for (listener in listeners) {
                listener.handleMessage(Message.obtain(null, what, obj))
            }
        }
    }

    fun sendEvent(what: Int, obj: Any?) = sendMessage(what, obj)

    fun dispatchEvent(what: Int, obj: Any?) = sendMessage(what, obj)

    fun post(what: Int, obj: Any?) = sendMessage(what, obj)

    internal fun clear() = listeners.clear()
}
