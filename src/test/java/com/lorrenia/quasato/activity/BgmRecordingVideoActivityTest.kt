package com.lorrenia.quasato.activity

import android.view.View
import android.widget.TextView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import host.Hosts
import host.Requests
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/**
 * A sound's videos page opened by its link (sm://bgm/video, as the capture's sound rows open it): the page asks the
 * API replacement for the recording the link names and shows its song and singer.
 */
@RunWith(RobolectricTestRunner::class)
class BgmRecordingVideoActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theSoundsVideoLinkOpensThePageForItsRecording() {
        ApiServer.answer("GET", "/sm/bgm/sm", 200,
            """{"sm_item":{"sm_id":"5","type":"record","user":{"stage_name":"Ann"},"recording":{"recording":{"id":"77"},"song":{"title":"Blue Moon"}}},"tabs":[]}""")
        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.route(app, DeepLinks.getBgmVideoUrl("77"))
        val link = shadowOf(app).nextStartedActivity
        assertEquals(BgmRecordingVideoActivity::class.java.name, app.packageManager.resolveActivity(link, 0)?.activityInfo?.name)

        val page = Hosts.keep(Robolectric.buildActivity(BgmRecordingVideoActivity::class.java, link).setup()).get()
        val song = page.findViewById<TextView>(R.id.tv_song)
        Screens.waitFor(page.window.decorView) { song.text.toString() == "Blue Moon" }
        assertEquals("Blue Moon", song.text.toString())
        assertEquals("Ann", page.findViewById<TextView>(R.id.tv_singer).text.toString())
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.play_btn).visibility)
        assertEquals(true, Requests.asked("/sm/bgm/sm", "record_id=77"))
    }
}
