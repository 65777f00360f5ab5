package com.quasato.lorrenia.capturelib

import androidx.appcompat.app.AppCompatActivity

/** The capture module's album bridge: the media types the capture pages let the album pick. */
class SMMediaBridgeActivity : AppCompatActivity() {
    companion object {
        /** Pictures and videos. */
        @JvmStatic
        fun getMimeTypes(): Set<String> = setOf(
            "image/jpeg", "image/png", "image/gif", "image/bmp", "image/webp",
            "video/mp4", "video/3gpp", "video/quicktime", "video/webm"
        )
    }
}
