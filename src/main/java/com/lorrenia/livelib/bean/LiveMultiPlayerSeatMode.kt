/*
 * Defines an int-constant annotation for a multi-player seat's state: empty, normal, or one of
 * three waiting states around stream connect, first frame and stream disconnect.
 */
package com.lorrenia.livelib.bean

import androidx.annotation.IntDef

@IntDef(
    LiveMultiPlayerSeatMode.MODEL_EMPTY,
    LiveMultiPlayerSeatMode.MODEL_NORMAL,
    LiveMultiPlayerSeatMode.MODEL_WAIT_STREAM_CONNECT,
    LiveMultiPlayerSeatMode.MODEL_WAIT_FIRST_FRAME,
    LiveMultiPlayerSeatMode.MODEL_WAIT_STREAM_DISCONNECT
)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.RUNTIME)
annotation class LiveMultiPlayerSeatMode {
    companion object {
        /**
         * Values run 0 to 4 with no gaps, and IntDef lint checks accept only these five.
         */
        const val MODEL_EMPTY = 0
        const val MODEL_NORMAL = 1
        const val MODEL_WAIT_STREAM_CONNECT = 2
        const val MODEL_WAIT_FIRST_FRAME = 3
        const val MODEL_WAIT_STREAM_DISCONNECT = 4
    }
}
