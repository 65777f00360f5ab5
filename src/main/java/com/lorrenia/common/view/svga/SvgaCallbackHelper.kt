package com.lorrenia.common.view.svga

import android.os.Handler
import android.os.Looper
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/** Builds the parse callbacks of SVGA loads. */
object SvgaCallbackHelper {
    private val main = Handler(Looper.getMainLooper())

    /** A callback that hands the parsed movie to [onParsed]; a failed parse is dropped. */
    @JvmStatic
    fun create(onParsed: (SVGAVideoEntity) -> Unit): SVGAParser.ParseCompletion = object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) = onParsed(videoItem)

        override fun onError() {}
    }

    /** Passes [callback]'s answers on on the main thread, whichever thread the load answers on. */
    @JvmStatic
    fun wrap(callback: SVGAParser.ParseCompletion): SVGAParser.ParseCompletion = object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            main.post { callback.onComplete(videoItem) }
        }

        override fun onError() {
            main.post { callback.onError() }
        }
    }
}

/** [SvgaCallbackHelper.create] under the name its Kotlin callers use. */
fun createParseCallback(onParsed: (SVGAVideoEntity) -> Unit): SVGAParser.ParseCompletion = SvgaCallbackHelper.create(onParsed)

/** [SvgaCallbackHelper.wrap] under the name its Kotlin callers use. */
fun wrapParseCallback(callback: SVGAParser.ParseCompletion): SVGAParser.ParseCompletion = SvgaCallbackHelper.wrap(callback)
