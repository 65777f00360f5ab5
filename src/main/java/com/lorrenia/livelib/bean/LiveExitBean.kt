package com.lorrenia.livelib.bean

/** Why a live room was left: the room's end screen reads it. */
class LiveExitBean {
    /** The room was opened from a shared web link and had already closed. */
    var isH5ShareToClosedRoom: Boolean = false

    /** The exit's code from the server (0 without one). */
    var exitCode: Int = 0

    /** The code as the card's error shows it under its text. */
    fun formatCodeStr(): String = exitCode.toString()
}
