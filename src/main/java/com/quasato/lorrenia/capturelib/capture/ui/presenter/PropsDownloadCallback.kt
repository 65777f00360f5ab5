package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.quasato.general.props.PropsDownloadManager

class PropsDownloadCallback(private val presenter: CaptureFragmentPresenterImpl, private val modelId: Long) : PropsDownloadManager.DownloadListener {

    override fun onDownloadProgress(modelId: Long, progress: Float) = Unit

    override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownloadManager.DownloadSuccessResult) {
        // Selects the modelId given to the constructor, not anything from the result.
        presenter.selectProps(modelId, false)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }

    /**
     * On failure the props selection is cleared and the view is told the download ended.
     */
    override fun onDownloadFailed(modelId: Long, errorMsg: String) {
        presenter.updateProps(0, 0, null)
        presenter.getMvpView()?.updateSelectedProps(null)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }

    /**
     * Cancelling clears the selection the same way a failure does.
     */
    override fun onDownloadCanceled(modelId: Long) {
        presenter.updateProps(0, 0, null)
        presenter.getMvpView()?.updateSelectedProps(null)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }
}
