package com.lorrenia.livelib.bean

/**
 * Where a player's stream stands in a multi-player room (LiveMultiPositionChange): its top and
 * height on the screen.
 */
class LiveRoomPlayerStreamPosition(private val top: Int = 0, private val height: Int = 0) {
    fun getTop(): Int = top

    fun getHeight(): Int = height
}
