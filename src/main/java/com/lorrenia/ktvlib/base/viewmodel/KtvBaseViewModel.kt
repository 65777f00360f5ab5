package com.lorrenia.ktvlib.base.viewmodel

import android.os.Message
import androidx.lifecycle.ViewModel
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes

/** A view model kept for one room (KtvRoomManager.getViewModel), built with the room's id. */
abstract class KtvBaseViewModel(@get:JvmName("roomIdValue") val roomId: Long) : ViewModel() {

    fun getRoomId(): Long = roomId

    /** The joined room's state (its extras, seats and PK status). */
    fun getRoomManager(): room.RoomManager = AppHolder.getRoomManager()

    /** A room message, as the page holding this view model passes it on. */
    open fun handleMessage(msg: Message) {}

    /** The room is joined ([res] the gateway's join answer), joined again after a reconnect, or entered again. */
    open fun onJoinRoomSuccess(res: JoinRoomRes) {}

    open fun onRejoinRoomSuccess(res: JoinRoomRes) {}

    open fun onRoomReentered(res: JoinRoomRes) {}

    /** Sends a message to the room's listeners (the room page and its fragments). */
    fun sendEvent(what: Int, obj: Any?) = KtvRoomManager.getRoomController(roomId).sendMessage(what, obj)
}
