/*
 * Holds one recording's publish bar, found by its database ID: the state, cover, width and height,
 * media type and a progress value starting at zero.
 */
package com.lorrenia.quasato.trend.bean

data class TrendRecordingPublishBarViewModel(
        @JvmField var recordingDbId: Long,
        @JvmField var state: Int,
        @JvmField var cover: String?,
        @JvmField var width: Float,
        @JvmField var height: Float,
        @JvmField var mediaType: String?,
        @JvmField var progress: Int = 0) {
    companion object {

        /**
         * These constants name the values stored in state; nothing in the class checks that state
         * holds one of them.
         */
        const val STATE_NONE = 0
        const val STATE_SENDING = 1
        const val STATE_SUCCESS = 2
        const val STATE_FAILED = 3
    }
}
