/*
 * Puts a PublishRecordItemView in a host layout, giving it bare child views under the ids it
 * reads, and registers a publishing task with the singleton PublishTaskManager. Setting the task
 * and attaching shows the uploading text with retry hidden. updateProgress moves the bar. The
 * failed state shows the fail text, the reupload tip and retry, and hides go. Success shows the
 * done text, go and a full bar. After the row is removed, a further state change leaves its text
 * untouched.
 */
package com.lorrenia.quasato.share.ui

import host.Screens
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.lorrenia.quasato.general.view.LineProgressBar
import com.lorrenia.quasato.shared.publish.upload.PublishTask
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts
import publish.PublishState
import publishtask.PublishTaskManager

/**
 * A recording's publish row (no built page holds it yet): while attached it follows the publish
 * manager's state and progress (publishing, failed with retry, published with "go"), and once
 * detached it hears no more.
 */
@RunWith(RobolectricTestRunner::class)
class PublishRecordItemViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theRowFollowsItsPublishWhileAttached() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val row = PublishRecordItemView(activity, null)
        // Five bare views are added under the ids the test reads back, so no layout is inflated
        // for the row.
        val status = TextView(activity).apply { id = R.id.tv_status }
        val tip = TextView(activity).apply { id = R.id.tv_status_tip }
        val go = TextView(activity).apply { id = R.id.tv_go }
        val retry = ImageButton(activity).apply { id = R.id.btn_retry }
        val bar = LineProgressBar(activity).apply { id = R.id.progress_bar }
        listOf(status, tip, go, retry, bar).forEach { row.addView(it) }
        val host = FrameLayout(activity)
        activity.setContentView(host)
        val manager = PublishTaskManager.getInstance()
        // The task starts in STATE_PUBLISHING, which is why the uploading text is expected right
        // after attach.
        val task = PublishTask(9_001L, "u1", 100, "t1", PublishState.STATE_PUBLISHING, null)
        manager.addTask(task)

        // The task is set before the row is attached, and the checks that follow read what the
        // attached row shows for the current state.
        row.task = task
        host.addView(row)
        assertEquals(activity.getString(R.string.publish_record_progress_upload_ing), Screens.shownText(status))
        assertEquals(View.GONE, retry.visibility)

        manager.updateProgress(task.id, 40)
        assertEquals(40, bar.progress)
        manager.updateState(task.id, PublishState.STATE_PUBLISH_FAILED)
        assertEquals(activity.getString(R.string.publish_record_progress_upload_fail), Screens.shownText(status))
        assertEquals(activity.getString(R.string.publish_record_progress_reupload), Screens.shownText(tip))
        assertEquals(View.VISIBLE, retry.visibility)
        assertEquals(View.GONE, go.visibility)

        manager.updateState(task.id, PublishState.STATE_PUBLISH_SUCCESS)
        assertEquals(activity.getString(R.string.publish_record_progress_upload_ok), Screens.shownText(status))
        assertEquals(View.VISIBLE, go.visibility)
        assertEquals(View.GONE, retry.visibility)
        // Only 40 was ever reported, so the full bar comes from the success state itself.
        assertEquals(100, bar.progress)

        // The row is detached before the failed update and the task removal, so neither may change
        // its text.
        host.removeView(row)
        manager.updateState(task.id, PublishState.STATE_PUBLISH_FAILED)
        // Takes the task out of the singleton manager so it does not remain for later tests.
        manager.removeTask(task.id)
        assertEquals(activity.getString(R.string.publish_record_progress_upload_ok), status.text.toString())
    }
}
