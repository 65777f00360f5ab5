package com.lorrenia.livelib.bean

/**
 * equals and hashCode compare multiMode and position.
 */
data class LiveMultiPositionChange(
    val multiMode: Int,
    val position: LiveRoomPlayerStreamPosition
)
