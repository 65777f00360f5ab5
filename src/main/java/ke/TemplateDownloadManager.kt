/*
 * Each download is one Observable that runs on the IO scheduler and is observed on the main
 * thread. It is held in a shared CompositeDisposable that release clears. The body streams the
 * package into a .part file, renames it to .zip, unpacks it into the target folder and deletes the
 * zip. Progress values become onNext, an exception thrown there becomes the error, and completion
 * reports the folder.
 */
package ke

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.URL

/**
 * Downloads a group template's package and unpacks it into the app's files (group_templates/<id>_<version>, the folder
 * the capture's template dialog looks in too); a template already unpacked there is finished at once. The listener
 * hears on the main thread: progress 0..1, the folder, a timeout or a failure.
 */
class TemplateDownloadManager {

    interface Listener {
        fun onDownloadProgress(id: Long, progress: Float)
        fun onDownloadFinished(id: Long, path: String?)
        fun onDownloadTimeout(id: Long)
        fun onDownloadFailed(id: Long, errorMsg: String)
    }

    private val disposables = CompositeDisposable()

    fun download(id: Long, url: String?, version: String, listener: Listener) {
        // Each version has its own folder: id 7 with version 2 unpacks into group_templates/7_2.
        val dir = File(App.getContext().filesDir, "group_templates/${id}_$version")
        if (dir.isDirectory) {
            listener.onDownloadFinished(id, dir.path)
            return
        }
        disposables.add(Observable.create<Float> { emitter ->
            val zip = File("${dir.path}.zip")
            // Writing to .part first means a half-written download never has the .zip name.
            val part = File("${zip.path}.part")
            zip.parentFile?.mkdirs()
            val connection = URL(url).openConnection().apply {
                connectTimeout = TIMEOUT_MS
                readTimeout = TIMEOUT_MS
            }
            val total = connection.contentLengthLong
            connection.getInputStream().use { input ->
                part.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var done = 0L
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        done += n
                        // Content length is -1 when the server gives none, and then no progress is
                        // sent; with 1000 bytes, 250 read reports 0.25.
                        if (total > 0) emitter.onNext(done.toFloat() / total)
                    }
                }
            }
            if (!part.renameTo(zip) || !FileUtils.unzip(zip, dir.path)) {
                // Removes whatever was unpacked, so the folder check above does not treat a
                // partial template as finished next time.
                dir.deleteRecursively()
                throw IOException("can't unpack template $id")
            }
            zip.delete()
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ listener.onDownloadProgress(id, it) }, {
                // Timeouts, from connecting or reading, get their own callback; other errors fall
                // back to their text when they have no message.
                if (it is SocketTimeoutException) listener.onDownloadTimeout(id) else listener.onDownloadFailed(id, it.message ?: it.toString())
            }, { listener.onDownloadFinished(id, dir.path) }))
    }

    /** Stops the downloads going; their listeners hear nothing more. */
    fun release() {
        disposables.clear()
    }

    private companion object {
        const val TIMEOUT_MS = 30_000
    }
}
