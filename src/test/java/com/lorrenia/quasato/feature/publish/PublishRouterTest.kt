package com.lorrenia.quasato.feature.publish

import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.feature.publish.qanda.PublishQandaActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The publish module's router, registered at the program's start, opens its pages from their links. */
@RunWith(RobolectricTestRunner::class)
class PublishRouterTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun thePublishLinksOpenTheComposerAndTheQuestionPage() {
        // The album link as the content page's "same template" button makes it.
        assertTrue(DeeplinkRouter.open(app, DeepLinks.getPublishAlbumUrl("album", true, 5L)))
        val album = shadowOf(app).nextStartedActivity
        assertEquals(PublishMainActivity::class.java.name, album.component?.className)
        assertEquals("album", album.getStringExtra("tab"))

        assertTrue(DeeplinkRouter.open(app, "sm://publish/qanda?question_id=12"))
        val qanda = shadowOf(app).nextStartedActivity
        assertEquals(PublishQandaActivity::class.java.name, qanda.component?.className)
        assertEquals("12", qanda.getStringExtra("question_id"))
    }
}
