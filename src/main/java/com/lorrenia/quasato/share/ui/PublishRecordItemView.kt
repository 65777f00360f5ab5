/*
 * Keeps one row of child views in step with the upload state of a publish task. Every state update
 * goes through applyUploadState, whether it comes from the task setter, from attaching to the
 * window or from the manager's state callback. Progress callbacks skip that path and only move the
 * progress bar. The view registers with the PublishTaskManager singleton while it is attached to a
 * window and unregisters when it is detached, so it gets no events while off screen.
 */
package com.lorrenia.quasato.share.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.view.LineProgressBar
import com.lorrenia.quasato.shared.publish.upload.PublishTask
import publish.PublishState
import publishtask.PublishTaskListener
import publishtask.PublishTaskManager

/**
 * Row view for one PublishTask's upload. While attached it listens to PublishTaskManager and shows
 * status text, a retry button, a "go" link and progress.
 */
class PublishRecordItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
    PublishTaskListener {

    /**
     * Assigning a task applies its state at once, while a null task or a null state leaves the
     * child views as they were.
     */
    var task: PublishTask? = null
        set(value) {
            field = value
            applyUploadState(field?.state)
        }

    /**
     * Success is checked first through isSuccess, failure only by equality with
     * STATE_PUBLISH_FAILED, and any other non-null state counts as uploading. Each lookup is
     * null-safe, so a layout without one of these ids just skips that view.
     */
    private fun applyUploadState(uploadState: PublishState?) {
        uploadState ?: return
        when {
            uploadState.isSuccess -> {
                findViewById<TextView>(R.id.tv_status)?.setText(R.string.publish_record_progress_upload_ok)
                findViewById<ImageButton>(R.id.btn_retry)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_status_tip)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_go)?.visibility = View.VISIBLE
                // Success always fills the bar to 100 and sets no color, so the bar keeps the
                // color set by the previous branch.
                findViewById<LineProgressBar>(R.id.progress_bar)?.setProgress(100)
            }
            uploadState == PublishState.STATE_PUBLISH_FAILED -> {
                findViewById<TextView>(R.id.tv_status)?.setText(R.string.publish_record_progress_upload_fail)
                findViewById<TextView>(R.id.tv_status_tip)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status_tip)?.setText(R.string.publish_record_progress_reupload)
                findViewById<ImageButton>(R.id.btn_retry)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_go)?.visibility = View.GONE
                // Failure grays the bar but leaves its progress where it stopped; once a state in
                // the uploading branch arrives, the pink color comes back.
                findViewById<LineProgressBar>(R.id.progress_bar)?.setColor(0xff686868.toInt())
            }
            else -> {
                findViewById<TextView>(R.id.tv_status)?.setText(R.string.publish_record_progress_upload_ing)
                findViewById<TextView>(R.id.tv_status_tip)?.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_status_tip)?.setText(R.string.publish_record_progress_upload_text)
                findViewById<ImageButton>(R.id.btn_retry)?.visibility = View.GONE
                findViewById<TextView>(R.id.tv_go)?.visibility = View.GONE
                findViewById<LineProgressBar>(R.id.progress_bar)?.setColor(ResourceUtils.getColor(R.color.st_pink))
            }
        }
    }

    init {
        orientation = LinearLayout.VERTICAL
    }

    override fun onPublishStateChanged(recordingDbId: Long, publishState: PublishState?) {
        applyUploadState(publishState)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registering and then reapplying task?.state makes up for any state changes missed while
        // the view was detached.
        PublishTaskManager.getInstance().addListener(this)
        applyUploadState(task?.state)
    }

    override fun onDetachedFromWindow() {
        PublishTaskManager.getInstance().removeListener(this)
        super.onDetachedFromWindow()
    }

    override fun onPublishProgress(recordingDbId: Long, progress: Int) {
        // Progress only moves the bar; status text, buttons and color change only through state
        // callbacks.
        findViewById<LineProgressBar>(R.id.progress_bar)?.setProgress(progress)
    }
}
