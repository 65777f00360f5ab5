/*
 * Local paths come from the list index and the URL alone, so validate and buildResult find the
 * files without the network. startDownload fetches the missing ones in the background and posts
 * progress and the final outcome to the main thread. Once cancel is called, files not yet begun
 * are skipped and nothing more is posted.
 */
package download

import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.quasato.lorrenia.capturelib.talrivia.ui.DownloadBgmPresenter
import java.io.File
import java.net.URL

/**
 * Downloads a music's files one after another into the app's cache (one folder a music id, under
 * [folder]), telling the view of the progress after each file; a file already there is not fetched again.
 */
class DownloadBgmPresenterImpl(private val folder: String = "bgm") : DownloadBgmPresenter() {
    @Volatile
    private var cancelled = false

    private fun localFile(businessId: String?, index: Int, url: String): File =
        File(File(App.INSTANCE.cacheDir, "$folder/${businessId ?: "0"}"), "$index-" + url.substringAfterLast('/').substringBefore('?'))

    /**
     * A null or empty list counts as not cached.
     */
    override fun validate(businessId: String?, urls: List<String>?): Boolean =
        !urls.isNullOrEmpty() && buildResult(businessId, urls).all { File(it).exists() }

    override fun buildResult(businessId: String?, urls: List<String>?): List<String> =
        urls.orEmpty().mapIndexed { index, url -> localFile(businessId, index, url).absolutePath }

    override fun startDownload(businessId: String?, urls: List<String>?) {
        val list = urls.orEmpty()
        // Cleared so that a presenter cancelled before can download again.
        cancelled = false
        TaskExecutor.runOnBackground {
            // Any exception stops the loop and ends in onDownloadFailed.
            val result = runCatching {
                list.forEachIndexed { index, url ->
                    val file = localFile(businessId, index, url)
                    if (!cancelled && !file.exists()) {
                        file.parentFile?.mkdirs()
                        // Writing to a .part file first keeps an interrupted download from leaving
                        // a file that exists() would take as complete.
                        val part = File(file.path + ".part")
                        URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
                        part.renameTo(file)
                    }
                    // With three files, the second one gives (1+1)*100/3 = 66.
                    TaskExecutor.runOnMain { if (!cancelled) view?.setProgress((index + 1) * 100 / list.size) }
                }
            }
            TaskExecutor.runOnMain {
                if (!cancelled) {
                    if (result.isSuccess) view?.onDownloadSuccess() else view?.onDownloadFailed()
                }
            }
        }
    }

    override fun cancel() {
        cancelled = true
    }
}
