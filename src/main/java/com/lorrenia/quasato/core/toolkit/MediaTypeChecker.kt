package com.lorrenia.quasato.core.toolkit

/** A recording's media type ("audio", "video", "audio_collab_join", "video_collab_join", "hook", ...). */
object MediaTypeChecker {

    /** A video recording: "video*" or "hook". */
    @JvmStatic
    fun isVideoType(mediaType: String?): Boolean = mediaType?.startsWith("video") == true || mediaType == "hook"

    /** A media type is given at all (the share page reads the recording's user only then). */
    @JvmStatic
    fun isValidMediaType(mediaType: String?): Boolean = !mediaType.isNullOrEmpty()
}
