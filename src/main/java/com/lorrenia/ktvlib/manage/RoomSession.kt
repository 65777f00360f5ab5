package com.lorrenia.ktvlib.manage

/** The steps of showing a party room, in order (KtvRoomManager.roomSession; the room content page marks them). */
class RoomSession(val roomId: Long) {
    private val steps = ArrayList<String>()

    fun markStep(step: String) {
        synchronized(steps) { steps.add(step) }
    }

    fun steps(): List<String> = synchronized(steps) { ArrayList(steps) }
}
