/*
 * Uploads the file at a given path as a game avatar file and reports each step as tracker events.
 * startUpload checks the path, builds a FileInfo carrying the file's MD5 and hands it to
 * UploadManager, which calls back onProgress, onError or onSuccess on this object. Every outcome
 * is logged as "uploadResult" with a resultCode: 101 for an empty path, 102 for a missing file,
 * 103 for success without a URL, 0 for success, or the upload's own error code. When extra is "2",
 * a successful URL is also sent to the API as the default avatar image. When this object observes
 * a lifecycle, destruction cancels the task and disposes both stored handles.
 */
package com.galvenex.unitylib

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import b31.UploadCallback
import b31.UploadExtraInfo
import b61.ApiProvider
import com.lorrenia.quasato.core.toolkit.FileHashUtils
import com.lorrenia.quasato.core.toolkit.FileUtils
import com.lorrenia.quasato.core.toolkit.ext.subscribeSafely
import com.lorrenia.quasato.uploader.v2.model.FileInfo
import e51.EventTracker
import n71.o_2
import o90.ApiResponse
import r71.b_2
import x21.BizType
import x21.UploadManager
import z71.a_2

class GameUploader(
  private val filePath: String,
  private val gameType: Int,
  private val extra: String?
) : DefaultLifecycleObserver, UploadCallback {

  private var uploadDisposable: b_2? = null
  /**
   * Holds -1 until the upload call returns a task id; onDestroy passes whatever it holds to
   * cancel.
   */
  private var uploadId: Long = -1L
  private var avatarDisposable: b_2? = null

  override fun onCreate(owner: LifecycleOwner) {
    super.onCreate(owner)
  }

  override fun onStart(owner: LifecycleOwner) {

  }

  override fun onResume(owner: LifecycleOwner) {

  }

  override fun onPause(owner: LifecycleOwner) {

  }

  override fun onStop(owner: LifecycleOwner) {
  }

  override fun onDestroy(owner: LifecycleOwner) {
    super.onDestroy(owner)
    // The observer is removed first, then the upload task and both handles are released, so no
    // later lifecycle event reaches this object.
    owner.lifecycle.removeObserver(this)
    UploadManager.cancel(uploadId)
    uploadDisposable?.dispose()
    avatarDisposable?.dispose()
  }

  fun startUpload() {
    if (isFilePathValid().not()) {
      return
    }

    // The path fills both filePath and description, and the MD5 is computed here before the upload
    // is scheduled.
    val uploadExtraInfo = FileInfo(
      bizType = BizType.UNITY_GAME_AVATAR.bizName,
      fileMd5 = FileHashUtils.md5(filePath),
      filePath = filePath,
      description = filePath
    )

    // uploadId is assigned only when this block runs, so it can still be -1 right after
    // startUpload returns.
    uploadDisposable = o_2.h0 {
      uploadId = UploadManager.upload(uploadExtraInfo, this)
    }.T0(a_2.b())
      .w0(a_2.b())
      .subscribeSafely()
  }

  /**
   * 文件路径不为空且存在，否则不上传
   */
  private fun isFilePathValid(): Boolean {
    // These early codes are logged without extra, unlike the events from the upload callbacks.
    if (filePath.isEmpty()) {
      EventTracker.logEvent(
        "uploadResult", mapOf(
          "resultCode" to 101,
          "gameType" to gameType
        )
      )
      return false
    }
    //如果文件不存在，也不上传
    if (FileUtils.exists(filePath).not()) {
      EventTracker.logEvent(
        "uploadResult", mapOf(
          "resultCode" to 102,
          "gameType" to gameType
        )
      )
      return false
    }
    return true
  }

  override fun onProgress(taskId: Long, progress: Long, max: Long) {
    // Progress is logged as a Float percentage, for example 512 of 1024 gives 50.0.
    EventTracker.logEvent(
      "uploadProgress",
      mapOf(
        "progress" to ((progress * 100F) / max),
        "gameType" to gameType,
        "extra" to extra
      )
    )
  }

  override fun onError(taskId: Long, errorCode: Int, msg: String?, extraInfo: UploadExtraInfo?) {
    // The upload's own error code goes into the same resultCode field as 101 to 103 and 0.
    EventTracker.logEvent(
      "uploadResult",
      mapOf(
        "resultCode" to errorCode,
        "gameType" to gameType,
        "extra" to extra
      )
    )
  }

  override fun onSuccess(taskId: Long, extraInfo: UploadExtraInfo?) {
    // A success callback is not enough on its own: the URL is looked up by task id, and a null or
    // empty URL is logged as code 103.
    val uploadUrl = UploadManager.getUploadedUrl(taskId)
    if (!uploadUrl.isNullOrEmpty()) {
      EventTracker.logEvent(
        "uploadResult",
          mapOf(
            "resultUrl" to uploadUrl,
            "resultCode" to 0,
            "gameType" to gameType,
            "extra" to extra
          )
      )

      // Only an extra of exactly "2" saves the URL as the default avatar image, and both result
      // handlers leave the response unused.
      if (this.extra == "2") {
        avatarDisposable = ApiProvider.getApiService()
          .saveAvatarDefaultImg(mapOf("def_img" to uploadUrl))
          .T0(a_2.b())
          .P0(::onSaveAvatarSuccess, ::onSaveAvatarError)
      }

    } else {
      EventTracker.logEvent(
        "uploadResult", mapOf(
          "resultCode" to 103,
          "gameType" to gameType,
          "extra" to extra
        )
      )
    }
  }

  // The saved avatar result needs no further handling
  private fun onSaveAvatarSuccess(response: ApiResponse) {
  }

  // Saving the avatar failing is ignored
  private fun onSaveAvatarError(throwable: Throwable) {
  }

  companion object
}
