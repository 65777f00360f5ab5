/*
 * Shows the upload state of one local recording in a progress view and reports the outcome to a
 * listener. bindUploadView stores the view, the recording and the listener, then calls
 * refreshUploadState. That method looks up the matching publish task and shows a finished result
 * at once. Otherwise it subscribes to PublishManager and waits for the onProgressChanged and
 * onStateChanged callbacks. The stored publishTask is what the cancel dialog acts on, so
 * bindUploadView must run first; onDestroy unsubscribes and drops the listener.
 */
package com.lorrenia.quasato.share

import QueueHelper
import android.app.Activity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.lorrenia.quasato.core.toolkit.AppContextHolder
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.publish.upload.PublishTask
import com.lorrenia.quasato.shared.resource.R
import com.lorrenia.quasato.shared.view.ShareRecordResultUploadProgressView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import history.HistoryStore
import publish.PublishListener
import publish.PublishManager
import publish.PublishState
import recording.LocalRecording
import uploadshare.UploadShareListener

class ShareUploadHelper841 : PublishListener, DefaultLifecycleObserver {

    private var uploadContainerView: ShareRecordResultUploadProgressView? = null
    private var uploadShareListener: UploadShareListener? = null
    private var myRecordings : LocalRecording? = null
    private var shareTag = ""

    private fun refreshUploadState() {
        val record = myRecordings
        var createTime  = 0L
        // A null recording or a null id leaves the lookup key at 0.
        if (record != null && record.id != null) {
            createTime = record.id!!.toLong()
        }
        val publishTask = PublishManager.getInstance().getTask(createTime)
        // Kept for showCancelUploadDialog, which cancels this task; it stays null when no task is
        // found.
        this@ShareUploadHelper841.publishTask = publishTask
        if (publishTask?.state?.isSuccess() == true) {
            showPublishSuccess()
        } else {
            if (publishTask?.state?.isPublishFailed() == true) {
                showPublishFailed()
            } else {
                // Subscribes only while the task is unfinished or absent, so later progress and
                // state changes reach this helper.
                PublishManager.getInstance().addListener(this)
                // 0: uploading
                uploadContainerView?.setShareStatus(0)
            }
        }
    }

    private fun showPublishFailed() {
        // 2: failed
        uploadContainerView?.setShareStatus(2)
        // Both the initial refresh and a failed state change notify the listener through this
        // method.
        uploadShareListener?.onUploadFailed()
    }

    private fun showPublishSuccess() {
        // 1: succeeded
        uploadContainerView?.setShareStatus(1)
    }

    private var publishTask: PublishTask? = null

    //放弃发送
    fun showCancelUploadDialog(activity: Activity) {
        SMAlertDialog.Builder(activity)
            .setMessage(ResourceUtils.getString(R.string.share_upload_cancel_message))
            .setPositiveButton(ResourceUtils.getString(R.string.share_upload_cancel_positive))
            .setNegativeButton(ResourceUtils.getString(R.string.share_upload_cancel_negative))
            .setCanceledOnTouchOutside(false)
            .setNegativeListener { dialog, _ -> dialog.dismiss() }
            .setPositiveListener { dialog, _ ->
                publishTask?.run {
                    // The task id is saved with shareTag before the cancel request; the view
                    // returns to status 0 only when cancelTask returns true.
                    HistoryStore.save(id, shareTag)
                    if (QueueHelper.cancelTask(AppContextHolder.getContext(), id))
                        uploadContainerView?.setShareStatus(0)
                }
                dialog.dismiss()
            }
            .create()
            .show()
    }

    fun bindUploadView(lifecycleOwner: LifecycleOwner, newUploadContainerView: ShareRecordResultUploadProgressView, mMyRecordings: LocalRecording?,
                       uploadShareListener: UploadShareListener) {
        lifecycleOwner.lifecycle.a(this)
        this@ShareUploadHelper841.uploadContainerView = newUploadContainerView
        this@ShareUploadHelper841.myRecordings = mMyRecordings
        this@ShareUploadHelper841.uploadShareListener = uploadShareListener
        refreshUploadState()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        PublishManager.getInstance().removeListener(this)
        uploadShareListener = null
    }

    override fun onProgressChanged(id: Long, progress: Int) {
         // Ignores progress for other recordings and skips the update when the view already shows
         // that value; with no view the check passes, but the safe call below does nothing.
         if(myRecordings?.id == id &&
             (uploadContainerView == null || uploadContainerView!!.progress != progress)
        ) {
            // Caps progress at 99, so a report of 100 shows as 99 and completion appears only
            // through onStateChanged.
            val uploadProgress = if (progress >= 100) 99 else progress
            uploadContainerView?.setProgress(uploadProgress)
        }
    }

    override fun onStateChanged(id: Long, state: PublishState?) {
        if (state == null) return

        // Only success passes the id and state on to the listener; failure goes through
        // showPublishFailed instead.
        if (state.isSuccess()) {
            showPublishSuccess()
            uploadShareListener?.onUploadSuccess(id, state)
        } else if (state.isFailed()) {
            showPublishFailed()
        }
    }

}
