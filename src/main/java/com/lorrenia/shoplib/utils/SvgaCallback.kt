package com.lorrenia.shoplib.utils

import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.toolkit.App
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.util.concurrent.Executors

/**
 * Readies a goods' preview video for the shop's preview: downloads it once into the cache folder
 * and tells the caller, on the main thread, the local file's path (null when it could not be had).
 */
object SvgaCallback {

    private val client by lazy { OkHttpClient() }
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun prepare(url: String?, onReady: (String?) -> Unit) {
        if (url.isNullOrBlank()) {
            onReady(null)
            return
        }
        executor.execute {
            val path = runCatching { fetch(url).absolutePath }.getOrNull()
            mainHandler.post { onReady(path) }
        }
    }

    private fun fetch(url: String): File {
        val dir = File(App.INSTANCE.cacheDir, "shop_video").apply { mkdirs() }
        val file = File(dir, url.hashCode().toUInt().toString() + ".mp4")
        if (file.isFile) return file
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body ?: error("empty body")
            if (!response.isSuccessful) error("HTTP ${response.code}")
            val part = File(file.path + ".part")
            part.outputStream().use { body.byteStream().copyTo(it) }
            part.renameTo(file)
        }
        return file
    }
}
