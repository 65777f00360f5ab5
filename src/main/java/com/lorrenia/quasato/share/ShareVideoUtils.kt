package com.lorrenia.quasato.share

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Where the videos that shares send are kept: one file a recording, in the app's share folder. */
object ShareVideoUtils {

    /** The shared video file of a recording, named by its song and its id. */
    @JvmStatic
    fun getVideoUrl(songName: String?, recordingId: String?): String =
        File(File(App.getContext().cacheDir, "share"), "${songName}_$recordingId.mp4").absolutePath
}
