/*
 * Builds the capture developer page with a 120 s duration supplied for its vocal and accompaniment
 * files, then lets main looper time run to check the playback clock. It then opens the volume tray
 * and closes it with a touch. The touch is handed straight to the touch listener on m2 through its
 * shadow, because that listener, not a click, is what must put the controls back.
 */
package com.lorrenia.quasato.feature.develop.test

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.feature.develop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.util.concurrent.TimeUnit

/** The capture developer page plays the accompaniment under the captured vocal; its volume tray takes the controls' place until the page is touched. */
@RunWith(RobolectricTestRunner::class)
class TestCaptureRecordActivityTest {

    @Test
    fun itPlaysAndItsVolumeTrayClosesOnATouch() {
        listOf("/sdcard/sm-sdk/capture_audio_man.wav", "/sdcard/sm-sdk/audio_acc_02.m4a.data").forEach {
            ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_DURATION, "120000")
        }
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), TestCaptureRecordActivity::class.java.name)
        val controller = Robolectric.buildActivity(TestCaptureRecordActivity::class.java, intent).setup()
        val page = controller.get()
        assertEquals("02:00", page.findViewById<TextView>(R.id.p1).text.toString())
        // 30.5 s of looper time must show 00:30 against the 02:00 total, with the half second
        // keeping the check off the edge of a second.
        ShadowLooper.idleMainLooper(30_500, TimeUnit.MILLISECONDS)
        assertEquals("00:30", page.findViewById<TextView>(R.id.e0).text.toString())

        val tray = page.findViewById<View>(R.id.g)
        val panel = page.findViewById<View>(R.id.o)
        // Clicking y must make g visible and o gone. The touch below must reverse both.
        page.findViewById<View>(R.id.y).performClick()
        assertEquals(View.VISIBLE, tray.visibility)
        assertEquals(View.GONE, panel.visibility)
        val root = page.findViewById<View>(R.id.m2)
        // A single ACTION_DOWN at (5, 5) is enough. The listener is called directly, so nothing is
        // dispatched through the view hierarchy and no up event is sent.
        shadowOf(root).onTouchListener.onTouch(root, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        assertEquals(View.GONE, tray.visibility)
        assertEquals(View.VISIBLE, panel.visibility)
        controller.pause().stop().destroy()
    }
}
