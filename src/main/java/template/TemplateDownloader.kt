package template

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.player.template.download.AtUserModel
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File

/**
 * Downloads a group template's package and unpacks it into the app's files (one download at a time); the listener
 * is told on the download's thread.
 */
class TemplateDownloader {
    private var task: Disposable? = null

    fun download(id: Long, url: String?, version: String, listener: Listener) {
        cancelDownload()
        if (url.isNullOrEmpty()) {
            listener.onFailure(id)
            return
        }
        val dir = File(App.getContext().filesDir, "group_templates/${id}_$version")
        task = AtUserModel.download(url, "${dir.path}.zip")
            .subscribeOn(Schedulers.io())
            .subscribe({ zip ->
                listener.onProgress(id, 1f)
                if (FileUtils.unzip(zip, dir.path)) listener.onComplete(id, dir.path) else listener.onFailure(id)
            }, { listener.onError(id, it.message ?: it.toString()) })
    }

    fun cancelDownload() {
        task?.dispose()
        task = null
    }

    interface Listener {
        /** [progress] from 0 to 1. */
        fun onProgress(id: Long, progress: Float)

        /** [filePath] is the unpacked template's folder. */
        fun onComplete(id: Long, filePath: String?)

        fun onError(id: Long, errorMsg: String)

        /** The package came but can't be unpacked. */
        fun onFailure(id: Long)
    }
}
