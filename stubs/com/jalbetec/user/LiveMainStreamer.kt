// Stand-in for the live streaming SDK's main streamer (its encoder, player and network push are
// native and are not rebuilt here). It keeps the video file it is asked to play into the stream and
// whether that file is playing; it decodes, draws and sends nothing.
package com.jalbetec.user

import android.view.SurfaceView

open class LiveMainStreamer {
    /** The video file being played into the stream, or null when none is. */
    var playingVideoFile: String? = null
        private set

    /** The surface the file's preview goes to while it plays. */
    var videoFileSurface: SurfaceView? = null
        private set

    /** Whether the file loops at its end. */
    var videoFileLoop: Boolean = false
        private set

    /** Starts [path] from [startMs] into the stream, previewed on [surface]. */
    open fun playVideoFile(surface: SurfaceView?, path: String?, startMs: Int, loop: Boolean) {
        playingVideoFile = path
        videoFileSurface = surface
        videoFileLoop = loop
    }

    /** Stops the video file, if one plays. */
    open fun stopVideoFile() {
        playingVideoFile = null
        videoFileSurface = null
    }
}

/** The main streamer under the name the video-file player imports. */
typealias LiveStreamer = LiveMainStreamer
