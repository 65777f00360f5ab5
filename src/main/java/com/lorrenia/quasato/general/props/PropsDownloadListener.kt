/*
 * Turns a finished props download into an unzipped, recorded prop and forwards each outcome to
 * PropsHelper's report methods, which pass it to every registered listener. On success it checks
 * that the zip exists and unzips it beside itself. It then stores the result folder in the props
 * database and reports full progress and then success. Progress from the downloader is scaled into
 * the first nine tenths, leaving the last tenth for the unzip step.
 */
package com.lorrenia.quasato.general.props

import com.lorrenia.quasato.core.toolkit.ZipUtils
import com.lorrenia.quasato.general.props.DownloadManager.DownloadListener
import java.io.File
import propsdb.PropsDbManager

/**
 * propsId is used only for the database update; reports use the id carried by each callback.
 */
class PropsDownloadListener(private val propsId: Long) : DownloadListener {

    override fun onDownloadSuccess(propsDownloadSuccessResult: DownloadManager.DownloadSuccessResult) {
        if (!PropsHelper.checkLocalFileExists(propsDownloadSuccessResult.zipPath)) {
            PropsHelper.reportDownloadError(propsDownloadSuccessResult.propsId, "Can not find download zip file!!!")
            return
        }
        val zipFile = File(propsDownloadSuccessResult.zipPath)

        val unzipResult = ZipUtils.unzip(
                zipFile,
                File(zipFile.parentFile.absolutePath, zipFile.nameWithoutExtension).absolutePath + File.separator)
        // Compared with true, so a null flag is also treated as a failure.
        if (unzipResult.first != true) {
            PropsHelper.reportDownloadError(propsDownloadSuccessResult.propsId, "Unzip pkg file failed!!!")
            return
        }

        if (unzipResult.second.isNullOrEmpty()) {
            PropsHelper.reportDownloadError(propsDownloadSuccessResult.propsId, "Unzip pkg file failed::unzipResultDir is null!!!")
            return
        }
        // from 0.9~1.0
        PropsHelper.reportDownloadProgress(propsDownloadSuccessResult.propsId, 1f)
        // Writes the folder and a true flag to the stored row for propsId before listeners hear of
        // success.
        unzipResult.second?.let { unzipResultDir ->
            PropsDbManager.update(propsId, true, unzipResultDir)
        }
        // The folder is set on the result so listeners receive it with the success call.
        propsDownloadSuccessResult.unzipDir = unzipResult.second
        PropsHelper.reportDownloadSuccess(propsDownloadSuccessResult)
    }

    override fun onDownloadError(modelId: Long, errorMsg: String) {
        PropsHelper.reportDownloadError(modelId, errorMsg)
    }

    override fun onDownloadRemoved(modelId: Long) {
        PropsHelper.reportModelDeleted(modelId)
    }

    /**
     * Scaled so that, for example, 0.5 from the downloader is reported as 0.45, and 1.0 as 0.9.
     */
    override fun onDownloadProgress(modelId: Long, progress: Float) {
        // from 0.0~0.9
        PropsHelper.reportDownloadProgress(modelId, progress * 0.9f)
    }
}
