package com.lorrenia.quasato.core.toolkit

import android.media.MediaMetadataRetriever
import androidx.core.util.Pair

/** What a media file says of itself. */
object TextToolkit {

    /** The video's width and height, each null when the file doesn't give it. */
    @JvmStatic
    fun getVideoSize(path: String?): Pair<Int?, Int?> {
        if (path.isNullOrEmpty()) return Pair(null, null)
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            Pair(
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull(),
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull()
            )
        } catch (e: RuntimeException) {
            Pair(null, null)
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
            }
        }
    }
}
