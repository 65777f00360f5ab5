/*
 * A local function next(index) uploads one picture, and the listener's success or failure calls
 * next(index + 1). Uploads therefore run strictly one at a time, and the chain ends when index
 * reaches images.size. Each upload call collects its links in its own urls list.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.net.Uri
import com.lorrenia.quasato.core.toolkit.UriUtils
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import uploader.UploadManager
import uploadtask.TaskCompletionInfo
import uploadtask.UploadListener

/**
 * Uploads a player card's pictures one after another through the app's uploader and hands back
 * the links of those that went up; onFinish comes once, after the last.
 */
object PlayerImageUploader {

    interface PlayerImageUploadCallback {
        fun onInit()
        fun onUploadStart()
        fun onProgress(progress: Int)
        fun onImagesUploaded(urls: List<String>)
        fun onFinish()
    }

    /**
     * Callback order is onInit, onUploadStart, progress updates, then onImagesUploaded and
     * onFinish back to back. An empty list goes straight from onUploadStart to the last two.
     */
    fun upload(images: List<Uri>, callback: PlayerImageUploadCallback) {
        callback.onInit()
        val urls = mutableListOf<String>()
        fun next(index: Int) {
            if (index == images.size) {
                callback.onImagesUploaded(urls)
                callback.onFinish()
                return
            }
            // A Uri with no file path is passed on in its string form.
            val path = UriUtils.getPath(images[index]) ?: images[index].toString()
            val info = FileInfo(bizName = "topic_player", filePath = path, fileType = "image/jpeg")
            UploadManager.upload(info, object : UploadListener {
                override fun onProgress(fileId: Long, currentSize: Long, totalSize: Long) {
                    // Each picture gets an equal share of the overall percent. With 3 pictures and
                    // the one at index 1 half sent, (100 + 50) / 3 = 50. A total size of zero or
                    // less reports nothing.
                    if (totalSize > 0) callback.onProgress(((index * 100 + currentSize * 100 / totalSize) / images.size).toInt())
                }

                override fun onSuccess(fileId: Long, pulseTaskCompletionInfo: TaskCompletionInfo?) {
                    // Only non-blank links are kept, so urls can be shorter than images and then
                    // no longer lines up with it by index.
                    UploadManager.getUploadUrl(fileId)?.takeIf { it.isNotBlank() }?.let { urls.add(it) }
                    next(index + 1)
                }

                override fun onFailure(fileId: Long, errorCode: Int, errorInfo: String?, pulseTaskCompletionInfo: TaskCompletionInfo?) {
                    // A failed picture is skipped and the chain goes on. Its error code and text
                    // are not passed to the callback.
                    next(index + 1)
                }
            })
        }
        callback.onUploadStart()
        next(0)
    }
}
