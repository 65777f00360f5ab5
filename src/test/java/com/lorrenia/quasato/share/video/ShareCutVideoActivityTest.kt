/*
 * Runs ShareCutVideoActivity against the local ApiServer, which answers the post detail, the media
 * file, the lyric file and the share text. The first test requires that the detail is asked for by
 * record_id and that a 90 s recording first shows 60 s. It then taps the 30 s preset, which resets
 * the span to 00:00–00:30. Sharing must produce an ACTION_SEND with the hashtag, a cut file named
 * by the span in ms, and a share task kept under the page's hash code. The second test recreates a
 * shown page while the detail is refused and expects the server's error message as a toast.
 */
package com.lorrenia.quasato.share.video

import host.Screens
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.lorrenia.quasato.share.ShareHelper
import com.lorrenia.quasato.share.ShareTaskManager
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens.followScreens
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import java.io.File
import java.time.Duration

/**
 * The video cut share page (no built file opens it; started as its intent names its extras): a
 * recording's media and lyric are fetched, the 30 s preset cuts the selection, and the share exports
 * that span (the engine stand-in) through the progress dialog and hands the clip to YouTube.
 */
@RunWith(RobolectricTestRunner::class)
class ShareCutVideoActivityTest {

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
    fun aRecordingsShareToAVideoTargetCutsTheClipAndHandsItOn() {
        followScreens()
        val url = ApiServer.start()
        // The media and lyric URLs point back at the same server, so the page's downloads are met
        // by the two file answers below; duration 90 sets the first selection.
        ApiServer.answer("GET", "/sm/detail", 200, """{"sm":{"sm_id":"s1","recording":{
            "recording":{"id":"r1","media_url":"$url/files/r1.mp4","media_type":"video_native","duration":90,
                         "recording_width":720,"recording_height":1280},
            "user":{"sid":7},"song":{"id":"g1","title":"Song","artist":"Ann","lyric_url":"$url/files/r1.lrc"}}}}""")
        ApiServer.answer("GET", "/files/r1.mp4", 200, "video-bytes")
        ApiServer.answer("GET", "/files/r1.lrc", 200, "{}")
        ApiServer.answer("GET", "/h5/recording/activity-share", 200,
            """{"activity_record":{"share_info":{"share_text":"Sing with me","hash_tag":"#song"}}}""")

        // Only recording_id is given, no sm_id, which is why the detail request must carry
        // record_id=r1.
        val intent = Intent().putExtra("recording_id", "r1").putExtra("share_channel", "youtube").putExtra("from", "detail")
        val page = Hosts.keep(Robolectric.buildActivity(ShareCutVideoActivity::class.java, intent).setup()).get()
        val root = page.window.decorView
        val end = page.findViewById<TextView>(R.id.tv_end_time)
        // The end time stays empty until the detail has loaded and been shown, so its text is the
        // signal to go on.
        waitFor(root) { end.text.isNotEmpty() }
        assertTrue("sm_id not given: the post is asked by its recording",
            ApiServer.received.any { it.path.endsWith("/sm/detail") && it.query == "record_id=r1" })
        // With 90 s of media the first selection ends at 60 s, shown in mm:ss as "01:00".
        assertEquals("90 s from the start: the first 60 s", "01:00", Screens.shownText(end))

        // The 30 s preset puts the start back at 0 and the end at 30 s, and the label names the
        // span.
        page.findViewById<TextView>(R.id.tv_duration_30s).performClick()
        assertEquals("00:00", page.findViewById<TextView>(R.id.tv_start_time).text.toString())
        assertEquals("00:30", Screens.shownText(end))
        assertEquals("Selected 30s", page.findViewById<TextView>(R.id.tv_selected_duration).text.toString())

        page.findViewById<TextView>(R.id.tv_share).performClick()
        val app = shadowOf(page.application)
        // Each round moves the main looper's clock on by 300 ms so delayed work of the export and
        // its dialog can run. The wait ends once an ACTION_SEND is queued; peek leaves it for
        // nextStartedActivity below.
        waitFor(root) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
            app.peekNextStartedActivity()?.action == Intent.ACTION_SEND
        }
        // The share-text request must carry the share_channel and from extras of the page's intent
        // in its query.
        val query = ApiServer.lastTo("/h5/recording/activity-share")!!.query!!
        assertTrue(query, query.contains("share_channel=youtube") && query.contains("from=detail"))
        val sent = app.nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.google.android.youtube", sent.`package`)
        // EXTRA_TEXT holds only the hash_tag, not the share_text "Sing with me".
        assertEquals("#song", sent.getStringExtra(Intent.EXTRA_TEXT))
        val clip = File(sent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!)
        // The clip name is the recording id followed by the start and end in ms: 0 and 30 × 1000 =
        // 30000.
        assertEquals("the span cut: 0 to 30000 ms", "r1_0_30000.mp4", clip.name)
        // The cut file holds the downloaded bytes unchanged.
        assertEquals("video-bytes", clip.readText())
        assertEquals("youtube", ShareHelper.lastShareType)
        assertEquals(10, ShareTaskManager.getTasks()[page.hashCode()]!!.typeId)
    }

    @Test
    fun aRefusedReloadOfAShownPageToastsTheServersMessage() {
        val url = ApiServer.start()
        ApiServer.answer("GET", "/sm/detail", 200, """{"sm":{"sm_id":"s1","recording":{
            "recording":{"id":"r1","media_url":"$url/files/r1.mp4","media_type":"video_native","duration":90},
            "song":{"id":"g1","title":"Song"}}}}""")
        ApiServer.answer("GET", "/files/r1.mp4", 200, "video-bytes")
        // This intent has no from extra and the detail has no size or user, yet the first load
        // must still fill the end time.
        val intent = Intent().putExtra("recording_id", "r1").putExtra("share_channel", "youtube")
        val screen = Hosts.keep(Robolectric.buildActivity(ShareCutVideoActivity::class.java, intent).setup())
        waitFor(screen.get().window.decorView) { screen.get().findViewById<TextView>(R.id.tv_end_time).text.isNotEmpty() }

        // Turned: the page is made again over its kept result and asks for the post again, which is refused.
        ApiServer.answer("GET", "/sm/detail", 403, """{"error":{"code":403,"message":"The post is private"}}""")
        // recreate rebuilds the activity through the same controller, so screen.get() below
        // returns the new page and is read afresh.
        screen.recreate()
        // Waits until any toast has been shown by the rebuilt page.
        waitFor(screen.get().window.decorView) { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "The post is private", ShadowToast.getTextOfLatestToast().toString())
    }
}
