/*
 * Reacts to the outcome of a props download. On success it reloads the props for the constructor's
 * modelId through loadProps with false. On error or removal it resets props with applyProps(0, 0,
 * null) and clears the props icon. The view receives onPropsDownloadFinished after each of these
 * three outcomes, and progress updates are ignored.
 */
package com.quasato.lorrenia.capturelib.capture.ui.presenter

import com.lorrenia.quasato.general.props.DownloadManager as PropsDownloadManager

class PropsDownloadCallback(private val presenter: CaptureFragmentPresenterImpl, private val modelId: Long) : PropsDownloadManager.DownloadListener {

    override fun onDownloadProgress(modelId: Long, progress: Float) = Unit

    override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownloadManager.DownloadSuccessResult) {
        // The reload uses the modelId captured at construction, not a value from the result
        // object.
        presenter.loadProps(modelId, false)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        presenter.applyProps(0, 0, null)
        presenter.getMvpView()?.showPropsIcon(null)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }

    override fun onDownloadRemoved(modelId: Long) {
        presenter.applyProps(0, 0, null)
        presenter.getMvpView()?.showPropsIcon(null)
        presenter.getMvpView()?.onPropsDownloadFinished()
    }
}
