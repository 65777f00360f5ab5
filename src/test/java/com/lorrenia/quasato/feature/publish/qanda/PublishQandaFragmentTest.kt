package com.lorrenia.quasato.feature.publish.qanda

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeeplinkRouter
import app.send.job.SendBindHelper
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import tweetevent.TweetPublishedEvent

/** The question page, from its link: it shows the question the API gives, and a picture's Post posts it with the question's text and topic. */
@RunWith(RobolectricTestRunner::class)
class PublishQandaFragmentTest {

    /** The device's pictures: one in Camera (10), one in Screenshots (20); a query for a folder gets its own. */
    class Media : ContentProvider() {
        /**
         * Returning true tells Robolectric the provider is ready to answer queries.
         */
        override fun onCreate() = true
        /**
         * The projection and sort arguments are ignored, so every cursor has the same five columns
         * in the order listed below.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // A folder filter applies only when the selection names bucket_id, and its value is
            // the last argument. For example, args ending in "20" keep only the Screenshots row
            // with _id 4, and any other selection returns both rows.
            val folder = if (selection.orEmpty().contains("bucket_id = ?")) args!!.last() else null
            return MatrixCursor(arrayOf("_id", "bucket_id", "bucket_display_name", MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE)).apply {
                // The bucket id is compared as text because selection arguments are strings: 20L
                // becomes "20", which matches the argument "20".
                listOf(arrayOf<Any>(3L, 10L, "Camera", "image/png", 100L), arrayOf<Any>(4L, 20L, "Screenshots", "image/png", 100L))
                    .filter { folder == null || it[1].toString() == folder }.forEach { addRow(it) }
            }
        }
        /**
         * The provider is read-only, so its write calls change nothing and report zero rows.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    /**
     * This is the Robolectric application that setUp and the tests configure through its shadow.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        // The storage permission is granted before any page opens, so the album query runs without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registering under MediaStore.AUTHORITY sends the page's media queries to Media instead
        // of the device store.
        Robolectric.setupContentProvider(Media::class.java, MediaStore.AUTHORITY)
    }

    @After
    fun tearDown() {
        // Clearing the user keeps a sign-in from one test out of the next.
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    /**
     * Each round runs the queued main-looper work, checks done, and then sleeps 10 ms so
     * background threads can progress. The loop stops after 500 rounds, at least 5 s of sleeping,
     * and returns false so the caller's assertTrue fails with its message.
     */
    private fun idleUntil(done: () -> Boolean): Boolean {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    @Test
    fun theLinkShowsTheQuestionAndPostPublishesAPictureWithIt() {
        // The question has id 12. Its text is shown on the card, and its post_text and single
        // topic should reach the posted composer.
        ApiServer.answer("POST", "/sm/publish/get-question-answer", 200,
            """{"item":{"id":12,"text":"Your best view?","post_text":"My best view","topics":[{"topic_id":"7","name":"views"}]}}""")
        UserManager.saveUser(UserModel().apply { userID = "5" }, "token-5")
        // The real service is created in-process, and its binder is handed to the shadow
        // application so that binding to SendService connects to it.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        SendBindHelper.bindService(app)
        // test() records every event from the moment of subscription, so the subscription must
        // exist before the post.
        val posted = bus.EventBus.getDefault().toObservable(TweetPublishedEvent::class.java).test()

        // The router only records the start, so the page is built from the recorded intent, which
        // carries question_id 12 from the link.
        assertTrue(DeeplinkRouter.open(app, "sm://publish/qanda?question_id=12&publish_from=feed"))
        val page = Robolectric.buildActivity(PublishQandaActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val root = page.get().window.decorView
        assertTrue("the question shows", idleUntil { root.findViewById<View>(R.id.ele_prompt_uno).findViewById<TextView>(R.id.txt_inquire).text.toString() == "Your best view?" })
        // The question request must send the link's id as question_answer_id.
        assertTrue(ApiServer.lastTo("/sm/publish/get-question-answer")!!.body.contains("\"question_answer_id\":12"))

        val grid = root.findViewById<RecyclerView>(R.id.rcc_sublist)
        // Robolectric does not lay out the RecyclerView on its own, so layout is forced each
        // round. Until it runs, no item views, and so no btn_post, exist.
        assertTrue("the album shows its picture", idleUntil { grid.layout(0, 0, 1080, 1920); grid.findViewById<View>(R.id.btn_post) != null })
        grid.findViewById<View>(R.id.btn_post).performClick()
        assertTrue("the picture is posted", idleUntil { posted.values().isNotEmpty() })
        val composer = posted.values().first().tweetDraft!!.composer!!
        assertEquals("My best view", composer.text)
        // single() fails unless the draft holds exactly one topic.
        assertEquals("views", composer.topicList!!.single().name)
        posted.dispose()
        // Destroying the page ends its lifecycle so it does not outlive this test.
        page.pause().stop().destroy()
    }

    @Test
    fun theFolderNamePicksAFolderWhosePicturesTheGridShows() {
        // This reply has no post_text and no topics, and no user is signed in, because this test
        // only browses folders.
        ApiServer.answer("POST", "/sm/publish/get-question-answer", 200, """{"item":{"id":12,"text":"Your best view?"}}""")
        val page = Robolectric.buildActivity(PublishQandaActivity::class.java).setup()
        val root = page.get().window.decorView
        val grid = root.findViewById<RecyclerView>(R.id.rcc_sublist)
        // Two items means the grid's first query had no folder filter and got both provider rows.
        assertTrue("the grid shows all pictures", idleUntil { grid.adapter?.itemCount == 2 })

        root.findViewById<View>(R.id.tv_bucket).performClick()
        val folders = shadowOf(app).latestPopupWindow.contentView as RecyclerView
        // The popup's folder list is forced through layout too. Three rows are expected, one more
        // than the provider's two folders.
        assertTrue("the folders show", idleUntil { folders.layout(0, 0, 1080, 1920); folders.childCount == 3 })
        (0 until folders.childCount).map { folders.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_title).text == "Screenshots" }.performClick()
        // After the pick, the grid holds one item: the Screenshots row, found by a bucket_id query
        // for 20.
        assertTrue("the grid shows the folder's picture", idleUntil { grid.adapter?.itemCount == 1 })
        assertEquals("Screenshots", root.findViewById<TextView>(R.id.tv_bucket).text.toString())
        page.pause().stop().destroy()
    }

    @Test
    fun aPicturesCoverOpensItsPreviewWhosePostPublishesIt() {
        ApiServer.answer("POST", "/sm/publish/get-question-answer", 200, """{"item":{"id":12,"text":"Your best view?","post_text":"My best view"}}""")
        UserManager.saveUser(UserModel().apply { userID = "5" }, "token-5")
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        SendBindHelper.bindService(app)
        val posted = bus.EventBus.getDefault().toObservable(TweetPublishedEvent::class.java).test()
        val page = Robolectric.buildActivity(PublishQandaActivity::class.java).setup()
        val root = page.get().window.decorView
        val grid = root.findViewById<RecyclerView>(R.id.rcc_sublist)
        // Both provider pictures must be laid out as grid children before the second one can be
        // tapped.
        assertTrue(idleUntil { grid.layout(0, 0, 1080, 1920); grid.childCount == 2 })

        // Tapping the cover, not the Post button, opens the preview.
        grid.getChildAt(1).findViewById<View>(R.id.img_cover).performClick()
        lateinit var preview: QandaPreviewFragment
        assertTrue("the preview opens", idleUntil {
            page.get().supportFragmentManager.fragments.filterIsInstance<QandaPreviewFragment>().firstOrNull()?.also { preview = it } != null
        })
        val pictures = preview.recyclerView
        assertTrue(idleUntil { pictures.layout(0, 0, 1080, 1920); pictures.childCount > 0 })
        // The post takes the question's text, which comes back on its own time.
        val model = androidx.lifecycle.ViewModelProvider(page.get())[com.lorrenia.quasato.feature.publish.qanda.viewmodel.PublishQandaViewModel::class.java]
        assertTrue("the question is loaded", idleUntil { model.qandaLive.value != null })
        preview.requireView().findViewById<View>(R.id.confirm_button).performClick()
        assertTrue("the picture is posted", idleUntil { posted.values().isNotEmpty() })
        val composer = posted.values().first().tweetDraft!!.composer!!
        assertEquals("My best view", composer.text)
        // The path ends with the picture's _id. The second grid child is the row with _id 4, so
        // the preview posts that picture.
        assertTrue(composer.images!!.single().localFilePath!!.endsWith("/4"))
        posted.dispose()
        page.pause().stop().destroy()
    }

    @Test
    fun refreshAsksForAnotherQuestionWhichTheOtherCardShows() {
        // No question_id is passed here, so the page asks for a question without one.
        ApiServer.answer("POST", "/sm/publish/get-question-answer", 200, """{"item":{"id":12,"text":"Your best view?"}}""")
        val page = Robolectric.buildActivity(PublishQandaActivity::class.java).setup()
        val root = page.get().window.decorView
        val first = root.findViewById<View>(R.id.ele_prompt_uno)
        val second = root.findViewById<View>(R.id.ele_prompt_due)
        // With no question in the link the page asks for a new one, which comes in on the other card.
        assertTrue(idleUntil { second.findViewById<TextView>(R.id.txt_inquire).text.toString() == "Your best view?" })

        // A new reply is set for the same path, and the refresh request receives it.
        ApiServer.answer("POST", "/sm/publish/get-question-answer", 200, """{"item":{"id":13,"text":"Your last trip?"}}""")
        second.findViewById<View>(R.id.imb_refresh).performClick()
        // The refreshed question lands on the first card, so the two cards take turns.
        assertTrue(idleUntil { first.findViewById<TextView>(R.id.txt_inquire).text.toString() == "Your last trip?" })
        // The refresh sends the id already shown, 12, in last_used_ids.
        assertTrue(ApiServer.lastTo("/sm/publish/get-question-answer")!!.body.contains("\"last_used_ids\":[12]"))
        page.pause().stop().destroy()
    }
}
