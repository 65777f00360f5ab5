package com.lorrenia.quasato.share

import com.lorrenia.quasato.core.toolkit.App
import java.io.File

/** Files the share tasks make on the way to what they share. */
object ShareUtils {

    /** Where a recording's audio is downloaded to be made into a share video; null when the cache folder can't be made. */
    @JvmStatic
    fun getAudioCachePath(): String? {
        val dir = File(App.getContext().cacheDir, "share")
        if (!dir.exists() && !dir.mkdirs()) return null
        return File(dir, "share_audio").absolutePath
    }
}
