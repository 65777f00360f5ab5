package svga

import com.opensource.svgaplayer.SVGAVideoEntity

/** What a caller of [SvgaFileLoader] is told about the SVGA file at [url]: its movie, or why it failed. */
abstract class SvgaParseCallback(val url: String) {
    abstract fun onComplete(videoItem: SVGAVideoEntity)

    open fun onError(e: Throwable) {
    }
}
