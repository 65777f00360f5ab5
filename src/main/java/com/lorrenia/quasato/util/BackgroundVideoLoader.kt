package com.lorrenia.quasato.util

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lorrenia.quasato.core.toolkit.App
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * Fetches a profile's background video into the cache once (a file named by its address's hash)
 * and hands the file's path to the caller on the main thread; a cached video is handed at once.
 * A failed fetch leaves no file and calls nothing back.
 */
object BackgroundVideoLoader {
    fun interface Callback {
        fun onLoaded(path: String)
    }

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val main = Handler(Looper.getMainLooper())

    fun load(url: String?, callback: Callback) {
        if (TextUtils.isEmpty(url)) return
        val file = File(File(App.INSTANCE.cacheDir, "profile_video"), hash(url!!))
        if (file.exists()) {
            callback.onLoaded(file.path)
            return
        }
        executor.execute {
            if (file.exists() || fetch(url, file)) main.post { callback.onLoaded(file.path) }
        }
    }

    private fun fetch(url: String, file: File): Boolean = try {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body
            if (!response.isSuccessful || body == null) return false
            file.parentFile?.mkdirs()
            val part = File(file.path + ".part")
            part.outputStream().use { out -> body.byteStream().use { it.copyTo(out) } }
            part.renameTo(file)
        }
    } catch (e: java.io.IOException) {
        false
    }

    private fun hash(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
