package com.lorrenia.common.view.svga

import com.lorrenia.quasato.core.toolkit.App
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.util.concurrent.ConcurrentHashMap

/** Parses SVGA movies from the app's assets once and keeps them by path. */
object SvgaCacheManager {
    private val movies = ConcurrentHashMap<String, SVGAVideoEntity>()

    /** Gives [callback] the movie of an SVGA file on this device (fz.SvgaLoader, which keeps it once read). */
    @JvmStatic
    fun loadSvga(path: String, callback: SVGAParser.ParseCompletion) = fz.SvgaLoader.loadSvga(path, callback)

    /** Gives [callback] the movie at the asset path, parsing it on first use; a missing asset is an error. */
    @JvmStatic
    fun load(assetPath: String, callback: SVGAParser.ParseCompletion) {
        movies[assetPath]?.let { return callback.onComplete(it) }
        val input = try {
            App.getAppContext().assets.open(assetPath)
        } catch (e: java.io.IOException) {
            return callback.onError()
        }
        SVGAParser(App.getAppContext()).decodeFromInputStream(input, assetPath, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                movies[assetPath] = videoItem
                callback.onComplete(videoItem)
            }

            override fun onError() = callback.onError()
        }, true)
    }
}
