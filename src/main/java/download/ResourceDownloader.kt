package download

import com.lorrenia.quasato.general.props.DownloadManager.DownloadListener
import com.lorrenia.quasato.general.props.PropsHelper

/** The PK view's prop downloads (the props helper's), kept so that the view's release cancels them. */
object ResourceDownloader {
    private val started = mutableMapOf<Long, DownloadListener>()

    @JvmStatic
    fun download(modelId: Long, listener: DownloadListener) {
        started[modelId] = listener
        PropsHelper.downloadPropsById(modelId, listener)
    }

    @JvmStatic
    fun cancelAll() {
        started.forEach { (id, listener) -> PropsHelper.removeProps(id, listener) }
        started.clear()
    }
}
