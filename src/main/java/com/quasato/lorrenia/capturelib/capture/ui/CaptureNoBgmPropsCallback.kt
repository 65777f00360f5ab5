/*
 * Receives prop download events for a CaptureNoBgmFragment and applies each finished download
 * through that fragment's presenter. Only onDownloadSuccess acts; the start, progress and error
 * callbacks do no work beyond referencing the logger.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.general.props.DownloadManager as PropsDownloadManager
import capturecontract.CaptureFragmentPresenter as NotificationShower

/**
 * DownloadListener的实现，只传入CaptureNoBgmFragment
 */
class CaptureNoBgmPropsCallback(private val fragment: CaptureNoBgmFragment) : PropsDownloadManager.DownloadListener {

    override fun onDownloadStart(modelId: Long) {

    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownloadManager.DownloadSuccessResult) {
        AppLogger
        // A null file path skips applying; the cast throws ClassCastException when the presenter
        // is not a CaptureFragmentPresenter.
        propsDownloadSuccessResult.getFilePath()?.let {
            (fragment.presenter() as NotificationShower).applyProps(
                propsDownloadSuccessResult.propsId,
                propsDownloadSuccessResult.getFilterType(),
                it
            )
        }
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) {
        AppLogger
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        AppLogger
    }
}
