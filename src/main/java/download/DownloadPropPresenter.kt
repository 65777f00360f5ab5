package download

import com.lorrenia.quasato.core.mvp.BasePresenter
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.PropsHelper
import propsdb.PropsDbModel

/**
 * Downloads one prop through the props store (PropsHelper: the package, then unzipped) and tells
 * the dialog the progress and where the prop's files lie; the store tells every listener of every
 * prop, so only this prop's news are passed on.
 */
class DownloadPropPresenter : BasePresenter<DownloadPropView>(), DownloadManager.DownloadListener {
    private var propsId = 0L

    override fun getViewClass(): Class<*> = DownloadPropView::class.java

    fun isDownloaded(model: PropsDbModel): Boolean = PropsHelper.isModelDownloaded(model)

    fun startDownload(model: PropsDbModel) {
        propsId = model.propsId
        PropsHelper.downloadPropsById(propsId, this)
    }

    /** Stops listening (and a download still going). */
    fun release() {
        PropsHelper.removeProps(propsId, this)
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) {
        if (modelId == propsId) TaskExecutor.runOnMain { view?.updateProgress((progress * 100).toInt()) }
    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        if (propsDownloadSuccessResult.propsId == propsId) view?.onDownloadComplete(propsDownloadSuccessResult.getFilePath())
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        if (modelId == propsId) TaskExecutor.runOnMain { view?.showError() }
    }

    override fun onDownloadRemoved(modelId: Long) = Unit
}
