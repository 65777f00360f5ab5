package pag

import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.core.toolkit.App
import okhttp3.OkHttpClient
import okhttp3.Request
import org.libpag.PAGFile
import org.libpag.PAGView
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * PAG animations by their URL: each is downloaded once into the app's cache folder and read from
 * there, and kept in memory until it is released; the listeners waiting for a URL hear when it is
 * loaded, or that it failed.
 */
object PagCacheManager {

    interface PagLoadListener {
        fun onLoadSuccess(pagFile: PAGFile)

        fun onLoadFailed() {}
    }

    /** Hears where a PAG's downloaded file is, or that it failed (the path-based loads). */
    interface LoadCacheListener {
        fun onLoadSuccess(path: String)

        fun onLoadFailed() {}
    }

    private val views = HashMap<String, PAGView>()

    private val client by lazy { OkHttpClient() }
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val waiting = HashMap<String, MutableList<PagLoadListener>>()
    private val loaded = HashMap<String, PAGFile>()

    /** Loads the animation at [url] (from memory, or the cache folder once it has been downloaded) and tells [listener]. */
    fun loadPag(url: String, listener: PagLoadListener) {
        if (url.isEmpty()) {
            listener.onLoadFailed()
            return
        }
        synchronized(loaded) { loaded[url] }?.let {
            listener.onLoadSuccess(it)
            return
        }
        val first = synchronized(waiting) {
            val list = waiting.getOrPut(url) { mutableListOf() }
            list.add(listener)
            list.size == 1
        }
        if (!first) return
        executor.execute {
            val pagFile = runCatching { PAGFile.Load(fetch(url).absolutePath) }.getOrNull()
            if (pagFile != null) synchronized(loaded) { loaded[url] = pagFile }
            mainHandler.post {
                val listeners = synchronized(waiting) { waiting.remove(url) }.orEmpty()
                listeners.forEach { if (pagFile != null) it.onLoadSuccess(pagFile) else it.onLoadFailed() }
            }
        }
    }

    /** Downloads the animation at [url] once into the cache folder and tells [listener] its file's path. */
    fun load(url: String, listener: LoadCacheListener) {
        if (url.isEmpty()) {
            listener.onLoadFailed()
            return
        }
        executor.execute {
            val path = runCatching { fetch(url).absolutePath }.getOrNull()
            mainHandler.post { if (path != null) listener.onLoadSuccess(path) else listener.onLoadFailed() }
        }
    }

    /** Puts the file at [path] on [view], which is kept for [path]'s later starts and stops. */
    fun cachePag(view: PAGView?, path: String) {
        view ?: return
        view.setPath(path)
        views[path] = view
    }

    /** Plays [path]'s animation on [view] (or the view kept for it). */
    fun startAnim(view: PAGView?, path: String) {
        (view ?: views[path])?.play()
    }

    /** Stops [path]'s animation on the view kept for it. */
    fun stopAnim(path: String) {
        views[path]?.stop()
    }

    /** Forgets the views kept for the path-based loads. */
    fun clear() {
        views.clear()
    }

    /** The same as [loadPag]. */
    fun load(url: String, listener: PagLoadListener) = loadPag(url, listener)

    /** Loads [url] ahead of its showing; [listener] hears when it is ready. */
    fun preload(url: String, listener: PagLoadListener) = loadPag(url, listener)

    /** [listener] no longer hears of [url]'s load. */
    fun removeListener(url: String, listener: PagLoadListener) {
        synchronized(waiting) { waiting[url]?.remove(listener) }
    }

    /** [url]'s waiting listeners no longer hear of its load; the download still goes into the cache. */
    fun cancelLoad(url: String) {
        synchronized(waiting) { waiting[url]?.clear() }
    }

    /** No waiting listener hears of its load any more; the downloads still go into the cache. */
    fun clearPreloads() {
        synchronized(waiting) { waiting.values.forEach { it.clear() } }
    }

    /** Drops [url]'s animation from memory and its waiting listeners. */
    fun release(url: String) {
        synchronized(loaded) { loaded.remove(url) }
        synchronized(waiting) { waiting[url]?.clear() }
    }

    /** Drops every animation from memory and every waiting listener. */
    fun release() {
        synchronized(loaded) { loaded.clear() }
        synchronized(waiting) { waiting.values.forEach { it.clear() } }
    }

    /** The same as [release]: every animation and waiting listener dropped (the shop's name). */
    fun clearAll() = release()

    /** Releases everything and deletes the downloaded files. */
    fun clearCache() {
        release()
        executor.execute { cacheDir().deleteRecursively() }
    }

    private fun cacheDir() = File(App.INSTANCE.cacheDir, "pag")

    private fun fetch(url: String): File {
        val dir = cacheDir().apply { mkdirs() }
        val name = MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
        val file = File(dir, "$name.pag")
        if (file.isFile && file.length() > 0) return file
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code} for $url" }
            val part = File(dir, "$name.part")
            part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            part.renameTo(file)
        }
        return file
    }
}
