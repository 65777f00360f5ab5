/*
 * Receives prop download events for a CaptureFragment and applies each finished download through
 * that fragment's presenter. Only onDownloadSuccess acts; the progress and failure callbacks only
 * reference the logger.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.general.props.PropsDownloadManager
import contract.NotificationShower

/**
 * DownloadListener的实现，只传入CaptureFragment
 */
class CaptureFragmentPropsCallback(private val fragment: CaptureFragment) : PropsDownloadManager.DownloadListener {

    override fun onDownloadStart(modelId: Long) {

    }

    override fun onDownloadSuccess(propsDownloadSuccessResult: PropsDownloadManager.DownloadSuccessResult) {
        AppLogger
        // A null file path skips applying; the cast throws ClassCastException if the presenter
        // does not implement NotificationShower.
        propsDownloadSuccessResult.getFilePath()?.let {
            (fragment.presenter() as NotificationShower).applyProps(
                propsDownloadSuccessResult.getPropsId(),
                propsDownloadSuccessResult.getFilterType(),
                it
            )
        }
    }

    override fun onDownloadProgress(modelId: Long, progress: Float) {
        AppLogger
    }

    override fun onDownloadFailed(modelId: Long, errorMsg: String) {
        AppLogger
    }
}
