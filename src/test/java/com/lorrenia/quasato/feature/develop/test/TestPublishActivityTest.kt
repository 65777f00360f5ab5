/*
 * Publishes through a real SendService. The service is created with Robolectric, and its binder is
 * registered so that binding to SendService returns it. A test observer on RxBus collects each
 * TweetPublishedEvent. The page is then built, text is typed and r is clicked. The test waits for
 * an event and checks the draft's text, the page finishing and the publish_tweet extra of the
 * activity it started.
 */
package com.lorrenia.quasato.feature.develop.test

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import app.send.job.SendBindHelper
import com.lorrenia.quasato.general.publish.SendService
import bus.RxBus
import com.lorrenia.quasato.feature.develop.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tweetevent.TweetPublishedEvent

/** The publish developer page sends the typed text as a post through the publish service, then goes home. */
@RunWith(RobolectricTestRunner::class)
class TestPublishActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun reset() {
        // Clears the service the helper holds, so a later test does not reach this test's service.
        SendBindHelper.setSendService(null)
    }

    @Test
    fun theTypedTextIsPublished() {
        // onBind(null) gives the binder that binding to SendService then receives through the
        // shadow application.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        // The observer subscribes before the page exists, so an event posted during the click is
        // not missed.
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        val controller = Robolectric.buildActivity(TestPublishActivity::class.java,
            Intent().setClassName(app, TestPublishActivity::class.java.name)).setup()
        val page = controller.get()

        page.findViewById<EditText>(R.id.g1).setText("hello")
        page.findViewById<View>(R.id.r).performClick()
        Screens.waitFor(page.window.decorView) { published.values().isNotEmpty() }

        // single() also fails unless exactly one event was published.
        assertEquals("hello", published.values().single().tweetDraft?.composer?.text)
        assertTrue("it goes home", page.isFinishing)
        // getBooleanExtra gives false when the extra is missing, so the started activity must
        // carry publish_tweet set to true.
        assertTrue(shadowOf(app).nextStartedActivity.getBooleanExtra("publish_tweet", false))
        published.dispose()
        controller.pause().stop().destroy()
    }
}
