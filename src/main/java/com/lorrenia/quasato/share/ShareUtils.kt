package com.lorrenia.quasato.share

import android.content.Context
import app.seldaza.DraftPublisher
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

    /** Posts [content] with the picture (its callers hand one) as the user's post, sent by the send service. */
    @JvmStatic
    fun publishPost(context: Context, imagePaths: ArrayList<String>, content: String) {
        imagePaths.firstOrNull()?.let { DraftPublisher.publish(content, it) }
    }
}
