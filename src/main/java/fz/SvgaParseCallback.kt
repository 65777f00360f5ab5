package fz

import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

/** What a caller of [SvgaLoader] is told: the movie read from [path]; a file that can't be read is dropped. */
abstract class SvgaParseCallback(val path: String) : SVGAParser.ParseCompletion {
    abstract fun onParsed(videoItem: SVGAVideoEntity)

    override fun onComplete(videoItem: SVGAVideoEntity) = onParsed(videoItem)

    override fun onError() {
    }
}
