package svga

import com.lorrenia.quasato.core.toolkit.App
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.Executors

/**
 * Reads an SVGA file off the main thread: a file on this device, or one fetched from the web into
 * the cache first (once per url).
 */
object SvgaFileLoader {

    private val worker = Executors.newSingleThreadExecutor()

    fun loadSvgaFile(url: String, callback: SvgaParseCallback) {
        worker.execute {
            try {
                val file = if (url.startsWith("http://") || url.startsWith("https://")) download(url) else File(url)
                SVGAParser(null).decodeFromInputStream(file.inputStream(), url, object : SVGAParser.ParseCompletion {
                    override fun onComplete(videoItem: SVGAVideoEntity) = callback.onComplete(videoItem)

                    override fun onError() = callback.onError(IOException("can't parse $url"))
                }, true)
            } catch (e: Exception) {
                callback.onError(e)
            }
        }
    }

    /** The file an SVGA file of the web is kept in once fetched; a local path is its own file. */
    @JvmStatic
    fun cacheFile(url: String): File =
        if (url.startsWith("http://") || url.startsWith("https://")) File(App.getAppContext().cacheDir, "svga-" + url.hashCode().toUInt() + ".svga") else File(url)

    private fun download(url: String): File {
        val file = cacheFile(url)
        if (!file.isFile) {
            val part = File(file.path + ".part")
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            part.renameTo(file)
        }
        return file
    }
}
