/*
 * Uploads a local chat file and reports progress and the resulting remote URL through
 * MediaUpload.Callback. upload returns at once for http(s) URLs and for cached paths whose
 * modification time is unchanged. Otherwise it resolves the path on an IO scheduler, compresses
 * non-GIF images, hashes the file and passes a FileInfo to UploadManager2. CompressUploadCallback
 * can retry a failure once through uploadDirectly. On success either callback fetches the access
 * URL and stores it in UploadedImageCache, a lazily loaded, SharedPreferences-backed map capped at
 * 500 entries.
 */
package app.imageupload

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.URLUtil
import app.session.UserPrefs
import app.upload.BizType
import app.upload.UploadManager2
import com.google.gson.reflect.TypeToken
import com.lorrenia.imsdk.MediaUpload
import com.lorrenia.quasato.core.toolkit.App
import com.lorrenia.quasato.core.toolkit.BitmapUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.Gsons
import com.lorrenia.quasato.core.toolkit.Md5Utils
import com.lorrenia.quasato.core.toolkit.executors.TaskExecutor
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import java.io.File
import java.io.IOException
import json.ConfigKey
import observable.Observable2
import schedulers.IoScheduler
import top.zibin.luban.Luban
import uploadcallback.UploadListener
import uploadcallback.UploadResponse

class ImageUploader : MediaUpload.Uploader {

    override fun upload(type: String, path: String, uiCallback: MediaUpload.Callback) {
        // A remote URL needs no upload, so it is reported as the result at once and onStart is
        // never called.
        if (URLUtil.isHttpUrl(path) || URLUtil.isHttpsUrl(path)) {
            uiCallback.onSuccess(path)
            return
        }
        val uploadedUrl: UploadedImageCache.CacheEntry? = cacheMap()[path]
        // The cache is keyed by the original path, and an entry counts only while the file's
        // modification time equals the stored one; a file edited since its upload is sent again.
        if (uploadedUrl != null && File(path).lastModified() == uploadedUrl.modifyTime) {
            uiCallback.onSuccess(uploadedUrl.url)
            return
        }
        Observable2.just(path)
            .subscribeOn(IoScheduler.get())
            .subscribe { input: String ->
                var compressedPath: String?
                val localPath = FileUtils.getPathFromUri(Uri.parse(input))
                // Any type other than "image", and any path ending in .gif, is uploaded from the
                // resolved path uncompressed; images go through compressImage with 100 as the
                // size.
                compressedPath =
                    if (type != "image" || path.endsWith(".gif")) localPath else compressImage(
                        localPath,
                        100
                    )
                // Covers both a path that could not be resolved and a compression that produced no
                // file.
                if (compressedPath == null) {
                    uiCallback.onFailure(IOException("path is null"))
                    return@subscribe
                }
                // originPath keeps the caller's path rather than the compressed one, so the cache
                // entry written on success matches the key that later calls look up.
                val fileInfo = FileInfo(
                    bizName = BizType.IM.bizName,
                    md5 = Md5Utils.getFileMd5(compressedPath),
                    path = compressedPath,
                    originPath = path
                )
                compressAndUpload(fileInfo, uiCallback)
            }
        // Reached for every upload not answered from a URL or the cache.
        uiCallback.onStart()
    }

    private fun uploadDirectly(info: FileInfo, uiCallback: MediaUpload.Callback) {
        // Sets uploadType to 2 on the same FileInfo before resending. The listener used here has
        // no retry path, so this happens at most once per upload.
        info.uploadType = 2
        UploadManager2.uploadSingleFile(info, UploadCallback(uiCallback, info))
    }

    /**
     * Uploads info unchanged; the listener it attaches is the one that can fall back to
     * uploadDirectly.
     */
    private fun compressAndUpload(info: FileInfo, uiCallback: MediaUpload.Callback) {
        UploadManager2.uploadSingleFile(
            info,
            CompressUploadCallback(uiCallback, info, this)
        )
    }

    class CompressUploadCallback internal constructor(
        private val callback: MediaUpload.Callback,
        private val info: FileInfo,
        private val uploader: ImageUploader
    ) : UploadListener {
        /**
         * Progress and success are posted through TaskExecutor, while failures are reported
         * directly from the upload listener call.
         */
        override fun onUploadProgress(id: Long, current: Long, total: Long) {
            TaskExecutor.execute { callback.onProgress(current, total) }
        }

        override fun onUploadFailed(id: Long, code: Int, msg: String?, result: UploadResponse?) {
            // When shouldRetryDirectUpload is true the failure is not reported; the same info and
            // callback go to uploadDirectly, whose outcome decides what the caller sees.
            if (UserPrefs.shouldRetryDirectUpload()) uploader.uploadDirectly(info, callback)
            else callback.onFailure(IOException("id=$id, errorCode=$code, errorMsg=$msg"))
        }

        override fun onUploadSuccess(id: Long, result: UploadResponse?) {
            TaskExecutor.execute {
                // The upload id is exchanged for the URL to hand back; a null URL counts as a
                // failure and nothing is cached.
                val url = UploadManager2.getAccessUrl(id)
                if (url != null) {
                    UploadedImageCache.writeEntry(info.originPath, url)
                    callback.onSuccess(url)
                } else {
                    callback.onFailure(IOException("getUrlById is null"))
                }
            }
        }
    }

    /**
     * Behaves like CompressUploadCallback, except that a failure is always passed straight to the
     * caller.
     */
    class UploadCallback internal constructor(private val callback: MediaUpload.Callback, private val info: FileInfo) :
        UploadListener {
        override fun onUploadProgress(id: Long, current: Long, total: Long) {
            TaskExecutor.execute { callback.onProgress(current, total) }
        }

        override fun onUploadFailed(id: Long, code: Int, msg: String?, result: UploadResponse?) {
            callback.onFailure(IOException("id=$id, errorCode=$code, errorMsg=$msg"))
        }

        override fun onUploadSuccess(id: Long, result: UploadResponse?) {
            TaskExecutor.execute {
                val url = UploadManager2.getAccessUrl(id)
                if (url != null) {
                    UploadedImageCache.writeEntry(info.originPath, url)
                    callback.onSuccess(url)
                } else {
                    callback.onFailure(IOException("getUrlById is null"))
                }
            }
        }
    }

    /**
     * Returns true whenever leastCompressSize is 0 or less. Otherwise it is true only for an
     * existing file larger than leastCompressSize KB, since shl 10 multiplies by 1024 (100 gives
     * 102400 bytes).
     */
    private fun needsCompress(leastCompressSize: Int, path: String): Boolean {
        var flag = true
        if (leastCompressSize > 0) {
            val source = File(path)
            """needCompress file path = $path size = ${source.length()}"""
            if (!(source.exists() && source.length() > (leastCompressSize shl 10))) {
                flag = false
            }
        }
        return flag
    }

    private fun compressImage(path: String?, size: Int): String? {
        if (path == null) {
            return null
        }
        // Starting JPEG quality for the fallback loop; it is lowered by 5 on each pass.
        var compressed = 90

        // Luban makes the first pass and leaves files under size KB uncompressed; a null or empty
        // result makes the whole method return null.
        val compressedPath = Luban.with(App.INSTANCE)
            .load(path)
            .ignoreBy(size)
            .setFocusAlpha(false)
            .setTargetDir(App.INSTANCE?.getExternalFilesDir("Pictures")?.path)
            .get()?.firstOrNull()?.path ?: return null
        var finalPath = compressedPath
        // While the file still exceeds 100 KB, it is decoded within 720x1280 and re-saved as JPEG
        // at falling quality: 90, 85 and so on. After the pass at 25 the quality reaches 20 and
        // the loop stops, so there are at most 14 passes, and the last file is returned even if it
        // is still over 100 KB.
        while (needsCompress(100, finalPath)) {
            //没成功的话，就按比例压缩
            val bitmap = BitmapUtils.decodeBitmap(finalPath, 720, 1280)
            // Each pass writes a new file instead of overwriting the old one, and the next pass
            // reads that new file.
            val outFile = FileUtils.createPhotoFile(App.INSTANCE)
            BitmapUtils.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, compressed, outFile)
            finalPath = outFile.path
            compressed -= 5
            if (compressed <= 20) {
                break
            }
        }
        return finalPath
    }

    companion object UploadedImageCache {
        /**
         * Any read or parse error yields an empty map, so a corrupted preference only costs cache
         * hits.
         */
        private fun readPrefs(): LinkedHashMap<String, CacheEntry> {
            return try {
                val uploadedUrlStr = App.INSTANCE.getSharedPreferences(
                    "uploaded_image",
                    Context.MODE_PRIVATE
                )
                    .getString("uploaded_img_list", "{}")
                // The TypeToken keeps the generic map type, so Gson builds CacheEntry values
                // rather than plain maps.
                val type = object : TypeToken<LinkedHashMap<String, CacheEntry>>() {}.getType()
                Gsons.gson().fromJson<LinkedHashMap<String, CacheEntry>>(uploadedUrlStr, type)
            } catch (e: Exception) {
                LinkedHashMap()
            }
        }

        /**
         * Every access goes through the lazy value, so the preferences are read at most once per
         * process and later writes update this same in-memory map.
         */
        private fun cacheMap(): LinkedHashMap<String, CacheEntry> {
            return uploadedList.value
        }

        /**
         * Skipped for a null origin path. The stored time is the origin file's current
         * lastModified, which upload compares against later.
         */
        private fun writeEntry(originPath: String?, url: String) {
            if (originPath == null) return
            cacheMap()[originPath] = CacheEntry(url, File(originPath).lastModified())
            // Eviction relies on LinkedHashMap insertion order: with 501 entries the oldest
            // inserted key is removed, leaving 500. Rewriting an existing key keeps its old
            // position.
            while (cacheMap().size > 500) {
                cacheMap().remove(cacheMap().keys.first())
            }
            // apply writes asynchronously, and any exception is ignored, in which case only the
            // in-memory map holds the new entry.
            try {
                App.INSTANCE.getSharedPreferences("uploaded_image", Context.MODE_PRIVATE)
                    .edit()
                    .putString("uploaded_img_list", Gsons.gson().toJson(cacheMap()))
                    .apply()
            } catch (e: Exception) {
            }
        }

        /**
         * Pairs the remote URL with the origin file's modification time at upload.
         */
        class CacheEntry(
            @field:ConfigKey("url") val url: String,
            @field:ConfigKey("modify_time") var modifyTime: Long
        )

        /**
         * Built by CacheMapProvider on the first call to cacheMap.
         */
        private val uploadedList: kotlin.Lazy<LinkedHashMap<String, CacheEntry>> =
            lazy(CacheMapProvider)

        private object CacheMapProvider : Function0<LinkedHashMap<String, CacheEntry>> {
            override fun invoke(): LinkedHashMap<String, CacheEntry> {
                return readPrefs()
            }
        }
    }
}
