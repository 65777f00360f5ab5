/*
 * Builds SendService with Robolectric and registers its binder for that component, so the editor's
 * bind to the publish service reaches the real service. RxBus observers for PostTweetEvent and
 * TweetPublishedEvent are made before the editor starts. The test opens PicassoActivity from the
 * intent that startEditor started, taps send and runs the main looper. It then checks four things:
 * the published draft's text, that the posted event names the same draft id, that
 * PendingPublishStore no longer finds the draft, and that the editor is finishing.
 */
package com.lorrenia.quasato.quarorix.post.activity

import android.content.ComponentName
import android.os.Looper
import android.view.View
import bus.RxBus
import cf0.PendingPublishStore
import com.lorrenia.quasato.general.event.PostTweetEvent
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.quarorix.composer.base.CompositeAttachment
import com.lorrenia.quasato.quarorix.composer.text.TextAttachment
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import tweetevent.TweetPublishedEvent
import java.time.Duration

/** A post sent from the editor is saved as a draft, dispatched to the publish service and sent. */
@RunWith(RobolectricTestRunner::class)
class PicassoActivityTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun sentPostIsDispatchedAndLeavesTheDrafts() {
        val app = RuntimeEnvironment.getApplication()
        // Binding the publish service hands back its binder, as Android does for a local service.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        // Without this, a bindService from the editor to SendService's component would not receive
        // the binder taken above.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        // Subscribed before the editor starts, so events emitted during the send are recorded in
        // these test observers.
        val posted = RxBus.getInstance().toObservable(PostTweetEvent::class.java).test()
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()

        PicassoActivity.startEditor(app, 1, CompositeAttachment().apply { addAttachment(TextAttachment("first post")) })
        // startEditor starts its intent on the application; the shadow records it, and the
        // activity is built from that same intent.
        val started = shadowOf(app).nextStartedActivity
        val activity = Hosts.keep(Robolectric.buildActivity(PicassoActivity::class.java, started).setup()).get()
        activity.findViewById<View>(R.id.btn_send).performClick()
        // Runs queued main-thread work for one simulated second, so the click's posted steps get
        // their turn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        // Waits for the publish event, up to the observer's default timeout, since it may arrive
        // from another thread.
        published.awaitCount(1)
        val draft = published.values()[0].tweetDraft!!
        assertEquals("first post", draft.composer?.text)
        // Ties the two events to one draft: the dispatch event must carry the id of the draft that
        // was published.
        assertEquals(draft.id, posted.values()[0].draftId)
        assertNull(PendingPublishStore.find(draft.id))
        assertTrue(activity.isFinishing)
    }
}
