/*
 * Checks how the album day page works with its shared PublishViewModel and with RxBus. The page is
 * opened as if from a creator activity in edit mode, which must post a sticky
 * CreatorActivityEvent. Setting a cover image on the view model makes the page launch the image
 * editor with the topic, then clear the value so the same pick is not handled twice. A
 * PublishDoneEvent on the bus finishes the page, and destroying the page removes the sticky event.
 */
package com.lorrenia.quasato.feature.publish.album

import android.Manifest
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import bus.RxBus
import com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity
import com.lorrenia.quasato.feature.publish.viewmodel.PublishViewModel
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.model.PublishImageModel
import creator.CreatorActivityEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import publishevents.PublishDoneEvent
import server.ApiServer

/** The other version's composer frame: a picked photo goes to the editor with the page's topic; a finished post closes it. */
@RunWith(RobolectricTestRunner::class)
class AlbumDayActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() {
        ApiServer.stop()
    }

    @Test
    fun aPickedPhotoIsEditedWithTheTopicAndAFinishedPostClosesThePage() {
        // The creator flag is passed as the string "true", not as a boolean extra.
        val intent = Intent(app, AlbumDayActivity::class.java)
            .putExtra("isCreatorActivity", "true")
            .putExtra(AlbumDayActivity.PUBLISH_IS_EDIT_MODE, true)
        val controller = Robolectric.buildActivity(AlbumDayActivity::class.java, intent).setup()
        val page = controller.get()
        val sticky = RxBus.getInstance().toObservableSticky(CreatorActivityEvent::class.java).test()
        assertEquals("opened from a creator activity: its sticky event is up", 1, sticky.values().size)

        // A provider scoped to the page returns the same instance the page observes, so values set
        // here reach it.
        val images = ViewModelProvider(page)[PublishViewModel::class.java]
        // The topic is set before the cover image, because the editor intent is built when the
        // cover arrives.
        images.topic = TopicModel().apply { topicId = "t7" }
        images.coverImage.value = PublishImageModel(images = emptyList())
        // Observers and bus callbacks run on the main looper; idling it delivers them before the
        // assertions.
        ShadowLooper.idleMainLooper()
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(PublishEditImageActivity::class.java.name, edit.component?.className)
        assertEquals("t7", edit.getParcelableExtra<TopicModel>("publish_topic_model")?.topicId)
        assertEquals("the picked photo is taken once", null, images.coverImage.value)

        assertFalse(page.isFinishing)
        RxBus.getInstance().post(PublishDoneEvent())
        // The bus event is delivered on the main looper, so it is idled again before checking that
        // the page is finishing.
        ShadowLooper.idleMainLooper()
        assertTrue("a finished post closes the page", page.isFinishing)
        controller.pause().stop().destroy()
        // A new sticky subscription made after destroy must receive no value.
        assertEquals("closing drops the sticky event", 0,
            RxBus.getInstance().toObservableSticky(CreatorActivityEvent::class.java).test().values().size)
    }
}
