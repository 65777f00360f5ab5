/*
 * Reports stream-quality checks from the anchor's side. detectAndReport runs on the io scheduler.
 * It writes the queued frames as JPEGs into a fresh directory, zips it, uploads the zip, and then
 * sends the upload URL, detection code and time window to reportQualityCheckResult. reportCooling
 * sends the same kind of report with no file, code -1 and a "cooling" status.
 * UploadEmitterCallback connects the callback-based upload to the Rx chain. The subscription is
 * passed to addDisposable.
 */
package com.lorrenia.livelib.room.logic.anchor

import android.graphics.Bitmap
import b31.UploadCallback
import b31.UploadExtraInfo
import com.lorrenia.livelib.room.logic.base.BaseLiveLogic
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileHashUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.ToastUtils
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import e10.Logger
import n71.Observable3
import n71.ObservableEmitter
import ra0.RxSchedulers
import x21.UploadBizType
import x21.UploadManager
import xz.ApiClient
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Queue
import java.util.zip.ZipOutputStream

/**
 * 直播质量监控 逻辑层 主播端
 */

class LiveAnchorDetectorLogic(anchorUid: String) : BaseLiveLogic(anchorUid) {

    companion object {

    }


    fun reportCooling(startTime: Long, endTime: Long) {
        // With code -1 the report has an empty detect_type and an empty url_zip.
        ToastUtils.subscribeIgnoringErrors(
                ApiClient.getApi().reportQualityCheckResult(buildReportParams(-1, "", startTime, endTime, "cooling"))
                        .subscribeOn(RxSchedulers.io())
        )
    }


    fun detectAndReport(code: Int, bitmapList: Queue<Bitmap>?, startTime: Long, endTime: Long) {

        // A null queue sends no report at all.
        if (bitmapList == null) return

        // Copies the frames into a list first, so later changes to the queue do not affect this
        // run.
        val arrList = bitmapList.toList()

        val detectZipPath = Logger.instance.getDetectZipPath(startTime, endTime)
        val detectDirPath = Logger.instance.getDetectDirPath(startTime, endTime)

        val bean = Observable3.create<String> { emit ->
            val detectDir = File(detectDirPath)
            // Clears the old directory so frames from an earlier run are not zipped.
            if (detectDir.exists()) {
                FileUtils.deleteRecursively(detectDir)
            }
            detectDir.mkdirs()

            arrList.forEachIndexed { index, b ->
                val file = File(detectDir, "detector_$index.jpg")
                val isSaved = BitmapUtils.saveBitmap(b, Bitmap.CompressFormat.JPEG, 80, file)
                // A frame that fails to save is only logged; the zip is still made from the files
                // that were written.
                if (!isSaved) {
                    Logger.instance.log("save bitmap to file failed, index = $index")
                }
            }

            Logger.instance.log("-------save bitmap to file success------")

            var isZipped = zipDirectory(detectZipPath, detectDirPath)
            // A zip failure ends the chain in the error handler, which logs it and sends the
            // safereview event with code "4".
            if (!isZipped) {
                emit.onError(Throwable("zip files failed"))
            } else {
                // The observable emits only when the upload callback reports back.
                UploadManager.instance.upload(
                    FileInfo(
                        bizName = UploadBizType.QUALITY_IDENTIFICATION.bizName,
                        md5 = FileHashUtils.getFileMd5(detectZipPath),
                        filePath = detectZipPath
                    ),
                    UploadEmitterCallback(emit)
                )
            }

        }.flatMap {
            // Sends the report for each emitted URL; an empty string arrives here when the upload
            // returned no URL.
            ApiClient.getApi().reportQualityCheckResult(buildReportParams(code, it, startTime, endTime))
        }.doOnNext {
            // The directory and zip are deleted only after a successful report; error paths leave
            // them on disk.
            FileUtils.deleteFile(detectDirPath)
            FileUtils.deleteFile(detectZipPath)
        }.subscribeOn(RxSchedulers.io()).subscribe({
            Logger.instance.log("reportDetectorResult success, url = $it")
        }, {
            Logger.instance.log("reportDetectorResult failed, error = ${it.message}")
            AnalyticsTracker2.track("dev_liveroom_safereview_show",
                AnalyticsTracker2.EventBuilder().put("safereview_process_code","4"
                ).put("live_id", getRoomInfo().id.toString()))
        })
        addDisposable(bean)
    }


    /**
     * Example: code 102, URL u, times 1000 and 2000 give detect_type "static_detect", ret 1,
     * ret_msg {st_time 1000, ed_time 2000, url_zip u}, and an empty status_type.
     */
    private fun buildReportParams(code: Int, resUrl: String, startTime: Long, endTime: Long, status_type: String = "") : HashMap<String, Any> {
        val resMap = hashMapOf("st_time" to startTime,
                "ed_time" to endTime,
                "url_zip" to resUrl
        )

        return hashMapOf("live_id" to getLiveId(), "detect_type" to detectTypeName(code), "ret" to 1, "ret_msg" to resMap, "status_type" to status_type)
    }

    private fun detectTypeName(code: Int): String {
        // Known codes map to names; -1 maps to an empty string, and any other code is sent as its
        // number in text.
        return when (code) {
            -1 -> ""
            101 -> "pure_detect" //纯黑
            102 -> "static_detect" //静态
            103 -> "face_detect" //人脸
            else -> "$code"
        }
    }


    /**
     * Success emits the URL, or an empty string if none is found; failure emits an error. It never
     * calls onComplete.
     */
    class UploadEmitterCallback(private val emit: ObservableEmitter<String>) : UploadCallback {
        override fun onUploadProgress(id: Long, currentBytes: Long, totalBytes: Long) {
            Logger.instance.log("upload progress, currentBytes = $currentBytes, totalBytes = $totalBytes")
        }

        override fun onUploadFailed(id: Long, errorCode: Int, errorMsg: String?, extraInfo: UploadExtraInfo?) {
            Logger.instance.log("upload failed, errorCode = $errorCode, errorMsg = $errorMsg")
            emit.onError(Throwable("upload failed"))
        }

        override fun onUploadSuccess(id: Long, extraInfo: UploadExtraInfo?) {
            val uploadResult = UploadManager.instance.getUploadUrl(id)
            Logger.instance.log("upload success, url = $uploadResult")
            emit.onNext(uploadResult ?: "")
        }
    }


    /**
     * Replaces any old zip and adds the directory through FileUtils. Only an IOException is
     * caught, and it turns into false.
     */
    private fun zipDirectory(zipFilePath: String, sourceDirPath: String): Boolean {
        return try {
            val zipFile = File(zipFilePath)
            if (zipFile.exists()) {
                zipFile.delete()
            }
            zipFile.createNewFile()
            ZipOutputStream(BufferedOutputStream(FileOutputStream(zipFile))).use { zip ->
                val sourceDir = File(sourceDirPath)
                FileUtils.addDirectoryToZip(zip, sourceDir)
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
