package com.lorrenia.quasato.general.props

import java.io.File
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import com.lorrenia.quasato.core.toolkit.App
import propsdb.PropsDbModel

/** Downloads props' packages (a zip each, into the app's cache) one at a time, telling each one's listener. */
object DownloadManager {

    /** A prop's download: its progress (0 to 1), its end, its failure, its removal. */
    interface DownloadListener {
        fun onDownloadStart(modelId: Long) {}

        fun onDownloadSuccess(propsDownloadSuccessResult: DownloadSuccessResult)

        fun onDownloadError(modelId: Long, errorMsg: String)

        fun onDownloadProgress(modelId: Long, progress: Float)

        fun onDownloadRemoved(modelId: Long) {}
    }

    /** A downloaded prop: its zip, where it lies, and (once unzipped) its folder. */
    class DownloadSuccessResult(
        val propsId: Long,
        val zipPath: String?,
        val localPath: String?,
        var unzipDir: String?
    ) {
        fun getModelId(): Long = propsId

        /** The prop's files: the unzipped folder, else the package. */
        fun getFilePath(): String? = unzipDir ?: localPath

        /** 1 a folder of files, 0 the zip itself. */
        fun getFileType(): Int = if (unzipDir != null) 1 else 0

        /** The prop's filter type, as the props store keeps it. */
        fun getFilterType(): Int = propsdb.PropsDbManager.find(propsId)?.filterType ?: 0
    }

    private val worker = Executors.newSingleThreadExecutor()
    private val tasks = ConcurrentHashMap<Long, Future<*>>()

    @JvmStatic
    fun download(model: PropsDbModel, listener: DownloadListener?) {
        val id = model.propsId
        val url = model.url
        if (url.isNullOrEmpty()) {
            listener?.onDownloadError(id, "no package url")
            return
        }
        tasks[id] = worker.submit {
            val zip = File(App.getContext().cacheDir, "props/$id.zip")
            try {
                zip.parentFile?.mkdirs()
                val connection = URL(url).openConnection()
                val total = connection.contentLengthLong
                connection.getInputStream().use { input ->
                    zip.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        var done = 0L
                        while (true) {
                            if (Thread.currentThread().isInterrupted) return@submit
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            if (total > 0) listener?.onDownloadProgress(id, done.toFloat() / total)
                        }
                    }
                }
                model.zipPath = zip.absolutePath
                model.localPath = zip.absolutePath
                listener?.onDownloadSuccess(DownloadSuccessResult(id, zip.absolutePath, zip.absolutePath, null))
            } catch (e: Exception) {
                listener?.onDownloadError(id, e.message ?: e.toString())
            } finally {
                tasks.remove(id)
            }
        }
    }

    @JvmStatic
    fun cancel(propsId: Long) {
        tasks.remove(propsId)?.cancel(true)
    }

    @JvmStatic
    fun clear() {
        tasks.keys.toList().forEach { cancel(it) }
    }
}
