package download

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import java.io.File
import java.net.URL

/** Downloads a backing track and the files that go with it, behind a progress dialog. */
object DownloadHelper {

    /**
     * A dialog that, once shown, downloads [urls] into the cache under [id] and hands their paths
     * back in the same order (an empty address gives an empty path), then closes.
     */
    @JvmStatic
    fun downloadAudio(id: String?, urls: List<String>, listener: DownloadListener): DialogFragment? =
        AudioDownloadDialog().also {
            it.downloadId = id ?: "0"
            it.urls = urls
            it.listener = listener
        }

    /** Fetches each address into [dir]; an empty address gives an empty path. */
    internal fun fetch(dir: File, urls: List<String>): List<String> {
        dir.mkdirs()
        return urls.mapIndexed { index, url ->
            if (url.isEmpty()) return@mapIndexed ""
            val file = File(dir, "$index-" + url.substringAfterLast('/').substringBefore('?'))
            URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
            file.absolutePath
        }
    }

    class AudioDownloadDialog : DialogFragment() {
        internal var downloadId: String = "0"
        internal var urls: List<String> = emptyList()
        internal var listener: DownloadListener? = null
        private var started = false

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            ProgressBar(inflater.context).apply { isIndeterminate = true }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setGravity(Gravity.CENTER)
            if (started) return
            started = true
            val dir = File(App.INSTANCE.cacheDir, "bgm/$downloadId")
            TaskExecutor.runOnBackground {
                val result = runCatching { fetch(dir, urls) }
                TaskExecutor.runOnMain {
                    result.onSuccess { listener?.onSuccess(it) }
                        .onFailure { listener?.onFailed(it.message ?: it.javaClass.simpleName) }
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
