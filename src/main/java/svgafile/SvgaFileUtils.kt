package svgafile

import svga.SvgaFileLoader

/** Where a chat SVGA message's animation is kept on this device. */
object SvgaFileUtils {
    /** The local file of the animation at [svga] (fetched once into the cache); "" without one. */
    @JvmStatic
    fun getFilePath(svga: String?): String = if (svga.isNullOrEmpty()) "" else SvgaFileLoader.cacheFile(svga).path
}
