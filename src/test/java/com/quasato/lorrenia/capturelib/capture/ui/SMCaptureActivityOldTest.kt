/*
 * Builds the capture activity with audio, camera and storage permissions granted and checks what
 * its test page does. The capture folder must hold one entry, a click on e2 must move the section
 * bar c2 to 200, and touch events on the record button E1 must step its status. All checks run in
 * one test and in this order, since they read the same live activity.
 */
package com.quasato.lorrenia.capturelib.capture.ui

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import com.lorrenia.baserecord.view.SectionProgressBar
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import host.Hosts
import recbutton.SMRecButton
import java.io.File

/**
 * The old capture screen (`SMCaptureActivityOld`, nothing starts it) with its test page `CaptureTestFragment`: with the
 * permissions given, the capture folder is made; the test button adds 200 ms to the take's bar; the record button shows
 * recording while held and ended once let go.
 */
@RunWith(RobolectricTestRunner::class)
class SMCaptureActivityOldTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theTestPageMakesItsFolderAndFollowsTheRecordButton() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        val activity = Hosts.keep(Robolectric.buildActivity(SMCaptureActivityOld::class.java).setup()).get()
        // Idling the main looper lets the work posted during setup, such as making the folder,
        // finish before it is checked.
        ShadowLooper.idleMainLooper()

        // Falls back to the internal files dir when there is no external one; exactly one entry is
        // expected under capture.
        val captures = File(app.getExternalFilesDir(null) ?: app.filesDir, "capture")
        assertEquals("the capture folder is made", 1, captures.listFiles()?.size)

        val bar = activity.findViewById<SectionProgressBar>(R.id.c2)
        activity.findViewById<android.view.View>(R.id.e2).performClick()
        assertEquals(200L, bar.progress)

        val button = activity.findViewById<SMRecButton>(R.id.E1)
        val now = SystemClock.uptimeMillis()
        // Both events share the down time now; the up event's time is 500 ms later, so the release
        // ends a half-second hold.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // Status 1 is expected while the button is pressed, and 2 once it is released.
        assertEquals("recording while held", 1, button.status)
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertEquals("ended once let go", 2, button.status)
        // The test page must be among the activity's fragments after setup.
        assertTrue(activity.supportFragmentManager.fragments.any { it is CaptureTestFragment })
    }
}
