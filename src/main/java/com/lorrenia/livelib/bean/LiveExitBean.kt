package com.lorrenia.livelib.bean

/** Why a live room was left: the room's end screen reads it. */
class LiveExitBean {
    /** The room was opened from a shared web link and had already closed. */
    var isH5ShareToClosedRoom: Boolean = false
}
