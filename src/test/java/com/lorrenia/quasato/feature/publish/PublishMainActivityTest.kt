/*
 * Follows the post composer from a topic page. setUp writes a photo, installs a one-row media
 * provider, grants storage, reports the network online and hands out a local SendService binder;
 * openComposerFromTheTopic loads the topic and clicks its post button. The first test dismisses
 * the first-visit guide, picks the photo, edits and posts it, and reads the TweetPublishedEvent
 * from RxBus. The second denies storage, checks the permission request and lists the album once
 * access is granted. Activities built through open are recorded so tearDown can destroy them
 * newest first.
 */
package com.lorrenia.quasato.feature.publish

import android.Manifest
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.view.View
import bus.RxBus
import com.lorrenia.quasato.contentclassify.topic.detail.TopicDetailActivity
import com.lorrenia.quasato.feature.publish.edit.PublishEditImageActivity
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer
import tweetevent.TweetPublishedEvent
import java.io.File

/** The post composer opens from a topic's post button on its album tab; a photo picked there is edited and posted. */
@RunWith(RobolectricTestRunner::class)
class PublishMainActivityTest {

    /** The device's media store, holding one photo (file picked.jpg of the cache). */
    class Media : ContentProvider() {
        /**
         * Computed on each access, because the provider's context exists only once the provider is
         * attached.
         */
        private val file get() = File(context!!.cacheDir, "picked.jpg")
        override fun onCreate() = true
        /**
         * Ignores the uri, projection, selection and sort, so every query yields the same row: id
         * 7 in bucket 3 "Camera", media_type 1, with _data and _size taken from the real cache
         * file.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf("_id", "bucket_id", "bucket_display_name", "mime_type", "media_type", "_data", "_size", "title")).apply {
                addRow(arrayOf<Any?>(7L, 3L, "Camera", "image/jpeg", 1, file.path, file.length(), "picked"))
            }
        /**
         * Opens the same file read-only whatever uri is asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String = "image/jpeg"
        /**
         * Writes are not supported: insert returns null, and delete and update report zero rows.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every controller built through open, in build order, for tearDown.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        PublishGuidePrefs.isPreposeGuideShowed = false // a first visit: the store is the sandbox's, shared by its tests
        // A 90×160 JPEG is written before each test, so the provider's path and size refer to a
        // real, decodable file.
        File(app.cacheDir, "picked.jpg").outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Registered under the "media" authority, the one MediaStore content URIs use, so the
        // album's queries reach Media.
        Robolectric.setupContentProvider(Media::class.java, "media")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The active network reports internet capability, so code that checks connectivity sees
        // the device as online.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The edit page binds the publish service, which hands back its binder as Android does for a local service.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        // Robolectric then delivers this binder whenever a bind asks for SendService's component.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
    }

    @After
    fun tearDown() {
        // Reversed so later pages close before the ones that opened them; runCatching stops one
        // failure from skipping the rest.
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        // Reset again so the next test also begins as a first visit.
        PublishGuidePrefs.isPreposeGuideShowed = false
        ApiServer.stop()
    }

    /**
     * The controller is recorded before setup, so tearDown still reaches it if setup throws.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(type, intent).also { opened.add(it) }.setup().get()

    /** The topic page's post button opens the composer. */
    private fun openComposerFromTheTopic(): PublishMainActivity {
        // topic_id t7 matches the page's "id" extra, and the description is the text the wait
        // below looks for.
        ApiServer.answer("GET", "/sm/topic", 200,
            "{\"topic\":{\"topic_id\":\"t7\",\"name\":\"Ballads\",\"description\":\"Slow songs of the week\",\"is_follow\":0},\"categories\":[]}")
        // The album tab's topic search, expected later with keyword=t7.
        ApiServer.answer("GET", "/sm/publish/topic/list", 200, "{\"list\":[{\"topic_id\":\"t7\",\"name\":\"Ballads\"}]}")
        val topicPage = open(TopicDetailActivity::class.java, Intent(app, TopicDetailActivity::class.java).putExtra("id", "t7"))
        val topicRoot = topicPage.window.decorView
        Screens.waitFor(topicRoot) { Screens.find(topicRoot, "Slow songs of the week") != null }

        topicPage.findViewById<View>(R.id.fab)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        // Resolving through the package manager checks that the button's intent maps to
        // PublishMainActivity.
        assertEquals(PublishMainActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)

        return open(PublishMainActivity::class.java, started)
    }

    @Test
    fun aPhotoPickedInTheAlbumTabIsEditedAndPosted() {
        val root = openComposerFromTheTopic().window.decorView
        // The guide dialog appears because setUp cleared the first-visit flag.
        Screens.waitFor(root) { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.btn_confirm)!!.performClick() // the first visit's guide
        // btn_check exists once the album has listed the photo.
        Screens.waitFor(root) { root.findViewById<View>(R.id.btn_check) != null }
        val asked = ApiServer.lastTo("/sm/publish/topic/list")
        assertNotNull("the album tab asks the API replacement for the topics", asked)
        // keyword=t7 shows that the topic the composer was opened from reached the album tab.
        assertTrue(asked!!.query, asked.query.orEmpty().contains("keyword=t7"))

        root.findViewById<View>(R.id.btn_check)!!.performClick()
        val finish = root.findViewById<View>(R.id.bottom_menu_finish)!!
        // The finish button is only clicked once it is shown, after the photo has been checked.
        Screens.waitFor(root) { finish.isShown }
        finish.performClick()
        // peek leaves the intent in place for the next line to take.
        Screens.waitFor(root) { shadowOf(app).peekNextStartedActivity() != null }
        val edit = shadowOf(app).nextStartedActivity
        assertEquals(PublishEditImageActivity::class.java.name, edit.component?.className)

        // Subscribed before the editor opens, so the event is recorded even if it comes quickly.
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        val editor = open(PublishEditImageActivity::class.java, edit)
        val editRoot = editor.window.decorView
        // The editor is ready once its sticker holder is in the window.
        Screens.waitFor(editRoot) { editRoot.findViewById<StickerLayout>(R.id.stk_holder) != null }
        editor.findViewById<View>(R.id.btn_post)!!.performClick()
        Screens.waitFor(editRoot) { published.values().isNotEmpty() }

        // single fails if more than one event or image arrived.
        val images = published.values().single().tweetDraft?.composer?.images
        assertTrue("the picked photo is posted, as the draft's file", File(images?.single()?.localFilePath.orEmpty()).isFile)
    }

    @Test
    fun aLaterVisitWithoutStorageAccessAsksForItAndThenListsTheAlbum() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        PublishGuidePrefs.isPreposeGuideShowed = true // a later visit: the album tab opens with the page
        val composer = openComposerFromTheTopic()
        val root = composer.window.decorView
        // The composer asks for storage asynchronously, so the test waits for the recorded
        // request.
        Screens.waitFor(root) { shadowOf(composer).lastRequestedPermission != null }
        val asked = shadowOf(composer).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), asked.requestedPermissions.toList())

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // Robolectric shows no permission dialog, so the test grants access and delivers the
        // result itself, reusing the request code the composer sent.
        composer.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        Screens.waitFor(root) { root.findViewById<View>(R.id.btn_check) != null }
        assertNotNull("the album lists the photo once access is granted", root.findViewById<View>(R.id.btn_check))
    }
}
