package videopreload

import android.net.Uri
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Fetches the first bytes of the feed's coming media ahead of playback, one at a time on a
 * background thread, into a cache folder: each address once, as a file named by its hash. A
 * failed fetch leaves no file, so it is tried again the next time it is asked for.
 */
class VideoPreloader private constructor() {
    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val pending = HashSet<String>()

    fun preload(uris: List<Uri>, size: Long, cacheDir: File) {
        if (size <= 0) return
        for (uri in uris) {
            val url = uri.toString()
            if (uri.scheme != "http" && uri.scheme != "https") continue
            val file = File(cacheDir, hash(url))
            synchronized(pending) {
                if (file.exists() || !pending.add(url)) return@synchronized null
                url
            } ?: continue
            executor.execute {
                try {
                    fetch(url, size, file)
                } finally {
                    synchronized(pending) { pending.remove(url) }
                }
            }
        }
    }

    private fun fetch(url: String, size: Long, file: File) {
        val request = Request.Builder().url(url).header("Range", "bytes=0-${size - 1}").build()
        try {
            client.newCall(request).execute().use { response ->
                val body = response.body ?: return
                if (!response.isSuccessful) return
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                part.outputStream().use { out ->
                    body.byteStream().use { input ->
                        val buffer = ByteArray(8192)
                        var left = size
                        while (left > 0) {
                            val n = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            left -= n
                        }
                    }
                }
                part.renameTo(file)
            }
        } catch (e: Exception) {
        }
    }

    private fun hash(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    companion object {
        private val INSTANCE by lazy { VideoPreloader() }

        @JvmStatic
        fun getInstance(): VideoPreloader = INSTANCE
    }
}
