/*
 * Derives local file names for a MagicStageSong's body and face data from the last path segment of
 * their URLs. Both helpers delegate to extractFileName, which returns null for a null song, a null
 * or empty URL, or a parse failure.
 */
package com.lorrenia.baserecord.general

import android.net.Uri
import android.text.TextUtils
import com.quasato.app.model.MagicStageSong

class MagicStageSongDownloader {

    companion object {
        @JvmStatic
        fun getBodyFileName(info: MagicStageSong?) =
            extractFileName(info?.bodyDataUrl ?: "")

        @JvmStatic
        fun getFaceFileName(info: MagicStageSong?) =
            extractFileName(info?.faceDataUrl ?: "")

        /**
         * A URL whose path is /data/body.zip yields body.zip; a URL with no path segments yields
         * null.
         */
        private fun extractFileName(path: String): String? = try {
            if (TextUtils.isEmpty(path)) {
                null
            } else {
                Uri.parse(path)
                    .lastPathSegment
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private class MagicStageSongInfoNotFoundException : Exception()
}
