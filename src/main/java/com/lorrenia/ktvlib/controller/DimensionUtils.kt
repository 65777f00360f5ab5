package com.lorrenia.ktvlib.controller

/**
 * The room's screen PK: while one runs, the room's stream is mixed with the other room's ([streamType],
 * [streamRoomId]). The stream engine is not in the build (a device's), so this keeps which screen PK runs.
 */
object DimensionUtils {
    var streamType: String? = null
        private set
    var streamRoomId: String? = null
        private set
    var pkId: String? = null
        private set
    var roomId: Long = 0
        private set
    /** The PK's length in seconds. */
    var duration: Int = 0
        private set

    val isScreenPkRunning: Boolean
        get() = pkId != null

    @JvmStatic
    fun startScreenPk(streamType: String?, streamRoomId: String, duration: Int, pkId: String?, roomId: Long) {
        this.streamType = streamType
        this.streamRoomId = streamRoomId
        this.duration = duration
        this.pkId = pkId
        this.roomId = roomId
    }

    /** The screen PK ends; the room's stream goes back to [backStreamType]. */
    @JvmStatic
    fun stopScreenPk(backStreamType: String?) {
        streamType = backStreamType
        streamRoomId = null
        pkId = null
        duration = 0
    }
}
