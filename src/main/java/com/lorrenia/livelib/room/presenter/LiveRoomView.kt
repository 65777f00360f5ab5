package com.lorrenia.livelib.room.presenter

/** A live room's page as the room's presenter sees it: where the user entered the room from. */
interface LiveRoomView {
    fun getEnterSource(): String
}
