/*
 * Checks the accompaniment developer page's clock. Robolectric's metadata retriever is given a 60
 * s duration for the two files the page reads, the page is built, and main looper time is then
 * advanced by hand. The shown time and the seek bar are read after each step, with the player
 * paused and resumed through the same button.
 */
package com.lorrenia.quasato.feature.develop.test

import host.Screens
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import com.lorrenia.quasato.feature.develop.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import java.util.concurrent.TimeUnit

/** The accompaniment developer page shows where the vocal's playback stands, and holds it while paused. */
@RunWith(RobolectricTestRunner::class)
class TestBgmActivityTest {

    @Test
    fun theProgressFollowsPlaybackAndStopsOnPause() {
        // Both paths get a duration of 60000 ms, which the page must show as 01:00 in p1.
        listOf("/sdcard/sm-sdk/audio_voice.wav", "/sdcard/sm-sdk/audio_acc_02.m4a.data").forEach {
            ShadowMediaMetadataRetriever.addMetadata(it, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        }
        val intent = Intent().setClassName(RuntimeEnvironment.getApplication(), TestBgmActivity::class.java.name)
        val controller = Robolectric.buildActivity(TestBgmActivity::class.java, intent).setup()
        val page = controller.get()
        val time = page.findViewById<TextView>(R.id.e0)
        assertEquals("01:00", page.findViewById<TextView>(R.id.p1).text.toString())

        // After 15.5 s the time reads 00:15 and the seek bar stands at 25, which is 15 of 60
        // seconds as a percentage. The extra half second keeps the check away from the edge of a
        // second.
        ShadowLooper.idleMainLooper(15_500, TimeUnit.MILLISECONDS)
        assertEquals("00:15", Screens.shownText(time))
        assertEquals(25, page.findViewById<SeekBar>(R.id.y1).progress)

        // The first click of w pauses, and five more seconds leave the time at 00:15. The second
        // click resumes, and half a second later the time must still read 00:15, not 00:20, so
        // playback went on from where it stopped.
        page.findViewById<View>(R.id.w).performClick()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertEquals("paused, the time holds", "00:15", Screens.shownText(time))
        page.findViewById<View>(R.id.w).performClick()
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals("the player was paused: it goes on from where it was", "00:15", Screens.shownText(time))
        controller.pause().stop().destroy()
    }
}
