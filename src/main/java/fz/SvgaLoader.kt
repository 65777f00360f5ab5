/*
 * loadSvga answers from the movies map when the path is already there. Otherwise it parses the
 * file with SVGAParser and stores the movie under its path before passing it on. A failed parse is
 * not stored, so the next call tries again.
 */
package fz

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** Reads SVGA files from local paths, once each: a movie read before is handed back from memory. */
object SvgaLoader {
    private val movies = ConcurrentHashMap<String, SVGAVideoEntity>()

    @JvmStatic
    fun loadSvga(path: String, callback: SVGAParser.ParseCompletion) {
        movies[path]?.let { return callback.onComplete(it) }
        val file = File(path)
        // A missing path or a directory fails through onError before any stream is opened.
        if (!file.isFile) return callback.onError()
        SVGAParser(null).decodeFromInputStream(file.inputStream(), path, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                movies[path] = videoItem
                callback.onComplete(videoItem)
            }

            override fun onError() = callback.onError()
        }, true)
    }
}
