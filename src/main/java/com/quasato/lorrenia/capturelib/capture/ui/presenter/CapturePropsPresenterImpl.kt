/*
 * Lists the props of a business type for the props dialog and downloads the one the user picks.
 * loadProps fetches the list on an io thread, marks each prop downloaded or not through
 * PropsHelper, and shows the list on the main thread. selectProps marks the pick, flags it as
 * downloading and starts its download with this presenter as the listener. Download callbacks are
 * posted to the main thread and ignored unless they concern the prop still picked. That prop's
 * state is then updated, and the view gets either its files or the error. Both entry points set
 * the shared props list that these callbacks change.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import android.os.Handler
import android.os.Looper
import com.lorrenia.quasato.general.props.DownloadManager
import com.lorrenia.quasato.general.props.PropsHelper
import com.quasato.lorrenia.capturelib.capture.ui.component.CapturePropsComponent
import contract.PropsPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The props dialog's presenter: the props of the business type from the server (PropsHelper, which keeps them in the
 * props store), and the picked one downloaded through PropsHelper before the view gets its files.
 */
class CapturePropsPresenterImpl : PropsPresenter(), DownloadManager.DownloadListener {
    /**
     * Download callbacks are posted through this main-thread handler before they read props or
     * touch the view.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * The list last shown; the download callbacks find the picked prop here and change its state.
     */
    private var props: List<CapturePropsComponent.Model> = emptyList()

    override fun loadProps(selectedId: Int, businessType: Int) {
        addDisposable(
            PropsHelper.getPropsByBusinessType(businessType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    val models = list.map {
                        val state = if (PropsHelper.isModelDownloaded(it)) CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADED else CapturePropsComponent.DOWNLOAD_STATE_NON
                        CapturePropsComponent.Model(it.propsId.toInt(), it.iconUrl, it.name, state, it.propsId.toInt() == selectedId)
                    }.toMutableList()
                    props = models
                    // The view gets the selected prop's index, or null when selectedId matches no
                    // prop (indexOfFirst gives -1).
                    view?.showProps(models, models.indexOfFirst { it.isSelected }.takeIf { it >= 0 })
                }, { view?.onLoadError(it) })
        )
    }

    override fun selectProps(props: List<CapturePropsComponent.Model>, selectId: Int) {
        this.props = props
        props.forEach { it.isSelected = it.id == selectId }
        // A prop that is already downloaded keeps its state; any other picked prop shows as
        // downloading until a callback ends it.
        props.find { it.id == selectId }?.takeIf { it.downloadState != CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADED }
            ?.downloadState = CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADING
        view?.showProps(props.toMutableList(), null)
        // The download is requested whether or not the prop is already downloaded; the view gets
        // the prop's files only through onDownloadSuccess.
        PropsHelper.downloadPropsById(selectId.toLong(), this)
    }

    /** Only the picked prop's download counts: PropsHelper tells every listener of every download. */
    private fun isPicked(propsId: Long) = props.any { it.isSelected && it.id.toLong() == propsId }

    private fun setState(propsId: Long, state: Int) {
        props.find { it.id.toLong() == propsId }?.downloadState = state
        view?.showProps(props.toMutableList(), null)
    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        main.post {
            if (!isPicked(propsDownloadSuccessResult.propsId)) return@post
            setState(propsDownloadSuccessResult.propsId, CapturePropsComponent.DOWNLOAD_STATE_DOWNLOADED)
            view?.onFilterSelected(propsDownloadSuccessResult.propsId.toInt(), propsDownloadSuccessResult.getFilterType(), propsDownloadSuccessResult.getFilePath())
        }
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        main.post {
            if (!isPicked(modelId)) return@post
            setState(modelId, CapturePropsComponent.DOWNLOAD_STATE_NON)
            view?.onLoadError(Exception(errorMsg))
        }
    }

    /**
     * Progress is not shown; the prop stays in the downloading state until success or error.
     */
    override fun onDownloadProgress(modelId: Long, progress: Float) = Unit
}
