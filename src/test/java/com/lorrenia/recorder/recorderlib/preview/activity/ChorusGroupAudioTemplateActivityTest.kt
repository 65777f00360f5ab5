/*
 * Robolectric test that serves a two-item template list and one package from `ApiServer`. It opens
 * the picker through its own static `start` from a plain caller activity and listens for
 * `TemplateDownloadedEvent` on the event bus. Confirm is tapped once the list is bound. The handed
 * event's template id, the text of its downloaded file and the picker's finishing state are then
 * checked.
 */
package com.lorrenia.recorder.recorderlib.preview.activity

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.general.bean.ChorusGroupAudioTemplateBean
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import q30.TemplateDownloadedEvent
import server.ApiServer
import java.io.File

/**
 * The chorus group's audio template picker, opened by its own start: it lists the templates from the API replacement with
 * the first picked, and Confirm downloads the picked one's package and hands it on (`TemplateDownloadedEvent`) as it closes.
 */
@RunWith(RobolectricTestRunner::class)
class ChorusGroupAudioTemplateActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        // Clears answers left by an earlier test before this one sets its own.
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun confirmDownloadsThePickedTemplateAndHandsItOn() {
        // Its return value is used as the base URL that the template JSON embeds in each
        // `resource_url`.
        val base = ApiServer.start()
        // Only `t7.zip` gets an answer. The test therefore passes only if the first template, id
        // 7, is the one downloaded.
        ApiServer.answer("GET", "/media/t7.zip", 200, "template-seven")
        ApiServer.answer("GET", "/recordings/collab-group/audio-template", 200,
            """{"items":[{"template_id":7,"version":"1","name":"Duo","resource_url":"$base/media/t7.zip"},""" +
                """{"template_id":8,"version":"1","name":"Trio","resource_url":"$base/media/t8.zip"}]}""")
        val callerHost = Robolectric.buildActivity(Activity::class.java).setup()
        val caller = callerHost.get()
        // `start` only records an intent on the caller. `nextStartedActivity` takes that intent,
        // so the picker is built with the extras `start` put in.
        ChorusGroupAudioTemplateActivity.start(caller, null)
        val host = Robolectric.buildActivity(ChorusGroupAudioTemplateActivity::class.java, shadowOf(caller).nextStartedActivity)
        val handed = mutableListOf<TemplateDownloadedEvent>()
        // Subscribed before `setup`, so an event posted while the page works is caught. The
        // subscription is disposed in `finally`.
        val subscription = bus.EventBus.getDefault().toObservable(TemplateDownloadedEvent::class.java).subscribe { handed.add(it) }
        try {
            val page = host.setup().get()
            val root = page.window.decorView
            val list = page.findViewById<RecyclerView>(R.id.rv_templates)
            // The list fills after the server's reply, so the test waits for a non-zero item
            // count.
            Screens.waitFor(root) { (list.adapter?.itemCount ?: 0) > 0 }
            assertEquals("the server's templates", 2, list.adapter!!.itemCount)

            page.findViewById<android.view.View>(R.id.btn_confirm).performClick()
            // Confirm downloads before posting, so the test waits until the event arrives.
            Screens.waitFor(root) { handed.isNotEmpty() }

            assertEquals("the first template is the picked one", 7, handed.single().templateBean.templateId)
            // The file's text equals the served body, so the event's path points at what was
            // fetched from `t7.zip`.
            assertEquals("template-seven", File(handed.single().filePath).readText())
            assertTrue("the picker closed", page.isFinishing)
        } finally {
            // Disposing and tearing down both activities in `finally` runs even when an assertion
            // fails.
            subscription.dispose()
            host.pause().stop().destroy()
            callerHost.pause().stop().destroy()
        }
    }
}
