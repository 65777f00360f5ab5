package com.lorrenia.livelib.bean

/**
 * equals and hashCode compare multiMode and position.
 */
data class LiveMultiPositionChange(
    val multiMode: Int,
    val position: LiveRoomPlayerStreamPosition
) {
    /** The change as a viewer's page announces it, with the viewer's uid: the page knows no stream position. */
    constructor(multiMode: Int, uid: String) : this(multiMode, LiveRoomPlayerStreamPosition())
}
