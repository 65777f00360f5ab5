/*
 * Uploads chat media and reports start, progress, success or failure to an SvgaCallback listener.
 * Remote http/https addresses pass straight through, and local files are checked against a cache
 * of earlier uploads keyed by path and invalidated by modification time. Non-GIF images are shrunk
 * first, then sent to AtUserModel through uploadWithCallback, which can hand off to uploadFile.
 * Successful URLs go into a companion cache that is loaded lazily from SharedPreferences, capped
 * at 500 entries and rewritten after each change.
 */
package com.lorrenia.chatlib.upload

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.webkit.URLUtil
import com.google.gson.reflect.TypeToken
import com.lorrenia.imsdk.SvgaCallback
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileKeyUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.TeamFightDetailFormatter
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import he.c_2
import java.io.File
import java.io.IOException
import n71.o_2
import network.NetworkStatus
import top.zibin.luban.f_2
import uploadcallback.BucketViewModel
import com.lorrenia.chatlib.upload.UploadCallback
import uploadservice.AtUserModel
import uploadservice.BizType
import z71.a_2

class ChatUploader : SvgaCallback.Uploader {

    @SuppressLint("CheckResult")
    override fun upload(type: String, localUrl: String, callback: SvgaCallback.ResultListener) {
        if (URLUtil.isHttpUrl(localUrl) || URLUtil.isHttpsUrl(localUrl)) {
            callback.onSuccess(localUrl)
        } else {
            val uploadUrl = uploadCacheMap[localUrl]
            // A cached URL is reused only while the file's lastModified still equals the stored
            // time, so a file edited in place is uploaded again.
            if (uploadUrl != null && File(localUrl).lastModified() == uploadUrl.modifyTime) {
                callback.onSuccess(uploadUrl.url)
                return
            }
            o_2.r0(localUrl).T0(a_2.b()).O0 { url ->
                val imgUrl = if (type == "image" && !localUrl.endsWith(".gif")) {
                    compressImage(localUrl)
                } else {
                    null
                } ?: localUrl
                val fileKey = FileKeyUtils.createKey(imgUrl)
                // When originPath points at a compressed copy, extraInfo still holds the original
                // path.
                val fileInfo = FileInfo(bizName = BizType.IM.bizName, fileKey = fileKey, originPath = imgUrl, extraInfo = localUrl)
                uploadWithCallback(fileInfo, callback)
            }
            // onStart is reported once the work has been handed to the chain above, not when the
            // upload ends.
            callback.onStart()
        }
    }

    /**
     * First attempt: an error is not reported but retried through uploadFile. On completion, if
     * NetworkStatus reports the network available, the file is sent again through uploadFile;
     * otherwise the URL is read by id and cached.
     */
    private fun uploadWithCallback(info: FileInfo, callback: SvgaCallback.ResultListener) {
        AtUserModel.startUpload(info, object : UploadCallback {
            override fun onProgress(id: Long, progress: Long, total: Long) {
                callback.onProgress(progress, total)
            }

            override fun onError(id: Long, errorType: Int, message: String?, extraInfo: BucketViewModel?) {
                uploadFile(info, callback)
            }

            override fun onComplete(id: Long, extraInfo: BucketViewModel?) {
                if (NetworkStatus.isAvailable(true)) {
                    uploadFile(info, callback)
                } else {
                    val url = AtUserModel.getUrlById(id)
                    if (url != null) {
                        putUploadRecord(info.originPath, url)
                        callback.onSuccess(url)
                    } else {
                        callback.onFailure(IOException("getUrlById is null"))
                    }
                }
            }

        })
    }

    /**
     * Sets uploadType to 2 on the passed FileInfo itself; here an error ends the flow as an
     * IOException with the message, and a missing URL for the id is also a failure.
     */
    private fun uploadFile(fileInfo: FileInfo, callback: SvgaCallback.ResultListener) {
        fileInfo.uploadType = 2
        AtUserModel.startUpload(fileInfo, object : UploadCallback {
            override fun onProgress(id: Long, progress: Long, total: Long) {
                callback.onProgress(progress, total)
            }

            override fun onError(id: Long, errorType: Int, message: String?, extraInfo: BucketViewModel?) {
                callback.onFailure(IOException(message))
            }

            override fun onComplete(id: Long, extraInfo: BucketViewModel?) {
                val url = AtUserModel.getUrlById(id)
                if (url != null) {
                    putUploadRecord(fileInfo.originPath, url)
                    callback.onSuccess(url)
                } else {
                    callback.onFailure(IOException("getUrlById is null"))
                }
            }
        })
    }

    /**
     * leastCompressSize is in kilobytes, since shl 10 multiplies by 1024, so 100 becomes 102400
     * bytes; zero or negative values never ask for compression.
     */
    private fun shouldCompress(leastCompressSize: Int, localUrl: String): Boolean {
        if (leastCompressSize > 0) {
            val leastSize = leastCompressSize shl 10
            val nowFile = File(localUrl)
            if (nowFile.exists() && nowFile.length() > leastSize) {
                return true
            }
        }
        return false
    }

    private fun compressImage(localUrl: String?, leastCompressSize: Int = 100): String? {
        if (localUrl == null) return null
        val size = BitmapUtils.getImageSize(localUrl)!!
        if (size[0] <= 0 || size[1] <= 0) {
            return null
        }
        // Target size in KB from the pixel count, kept within 100..600: for 1080x1920, 1080*3*1920
        // = 6220800, /1024 = 6075, /35 = 173, so files above 173 KB are recompressed.
        val imageSize = (size[0] * 3 * size[1] / 1024L / 35).toInt()
        val maxSize = 600
        val minSize = 100
        val uploadSize = imageSize.coerceIn(minSize, maxSize)
        val list = f_2.n(AppContextHolder.context).o(localUrl).k(leastCompressSize).r(false).t(
                AppContextHolder.context?.getExternalFilesDir(
                        Environment.DIRECTORY_PICTURES)?.path).j()
        if (list != null) {
            // An empty result list gives null, which makes upload fall back to the original path.
            var luban = list.firstOrNull()?.path ?: return null
            var quality = 90
            // Each pass decodes the previous output within 1280x1920 and saves a new JPEG at a
            // quality 5 lower, starting at 90; after the pass at 25 the quality reaches 20 and the
            // loop stops, so there are at most 14 passes.
            while (shouldCompress(uploadSize, luban)) {
                val bitmap = BitmapUtils.decodeSampledBitmap(luban, 1280, 1920)
                val file = TeamFightDetailFormatter.createTempFile("IMG_", ".jpg") ?: return null
                BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, quality, file)
                bitmap.recycle()
                luban = file.path
                quality -= 5
                if (quality <= 20) {
                    break
                }
            }
            return luban
        }
        return null
    }

    fun removeUploadRecord(localPath: String?) {
        removeFromCache(localPath)
    }

    companion object {
        /**
         * Read from SharedPreferences on first access only; later reads and writes use this
         * in-memory map.
         */
        private val uploadCache = lazy {
            getUploadList()
        }
        private val uploadCacheMap: LinkedHashMap<String, CacheEntry>
            get() = uploadCache.value

        private fun putUploadRecord(localPath: String?, url: String) {
            if (localPath == null) return
            uploadCacheMap[localPath] = CacheEntry(url, File(localPath).lastModified())
            // Evicts the oldest inserted paths from the front of the LinkedHashMap; overwriting an
            // existing key keeps its old position.
            while (uploadCacheMap.size > 500) {
                uploadCacheMap.remove(uploadCacheMap.keys.first())
            }
            // Storage is written with apply and any exception is dropped, so only the in-memory
            // map is certain to hold the change.
            try {
                AppContextHolder.context
                    .getSharedPreferences("uploaded_image", Context.MODE_PRIVATE)
                    .edit()
                    .putString("uploaded_img_list", Gsons.gson().toJson(uploadCacheMap))
                    .apply()
            } catch (e: java.lang.Exception) {

            }
        }

        private fun removeFromCache(localPath: String?) {
            try {
                // A null or empty path clears the whole cache.
                if (localPath.isNullOrEmpty()) {
                    uploadCacheMap.clear()
                } else {
                    uploadCacheMap.remove(localPath)
                }
                AppContextHolder.context
                    .getSharedPreferences("uploaded_image", Context.MODE_PRIVATE)
                    .edit()
                    .putString("uploaded_img_list", Gsons.gson().toJson(uploadCacheMap))
                    .apply()
                return
            } catch (e: java.lang.Exception) {

            }
        }

        private fun getUploadList(): java.util.LinkedHashMap<String, CacheEntry> {
            // Nothing stored yields "{}", and any read or parse exception, including a null result
            // from the !! check, yields an empty map.
            return try {
                Gsons.gson()
                    .fromJson<java.util.LinkedHashMap<String, CacheEntry>>(AppContextHolder.context
                        .getSharedPreferences("uploaded_image", Context.MODE_PRIVATE)
                        .getString("uploaded_img_list", "{}"), object : TypeToken<java.util.LinkedHashMap<String, CacheEntry>>() {}.type)!!
            } catch (e: java.lang.Exception) {
                java.util.LinkedHashMap()
            }
        }

        /**
         * modifyTime is the file's lastModified at upload time, which upload compares to decide
         * whether the cached URL still applies.
         */
        class CacheEntry(@c_2("url") val url: String, @c_2("modify_time") val modifyTime: Long)
    }
}
