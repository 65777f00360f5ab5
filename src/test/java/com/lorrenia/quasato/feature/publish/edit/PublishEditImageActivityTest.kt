/*
 * Exercises the image edit page as it is reached from a saved draft. openDraft writes a real
 * 90×160 JPEG to the cache and saves a DraftEntity whose composer lists that file. It then lets
 * DraftLauncher choose the activity and builds the activity from the exact intent that was
 * started. The SendService binding is stubbed first, so the page's bind call gets a real binder.
 * One test adds a text sticker and exits, the other marks the network online and posts the draft.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.seldaza.DraftLauncher
import bus.RxBus
import cf0.PendingPublishStore
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.shared.publish.tweet.db.DraftComposer
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.melodi.android.melodi.R
import draft.DraftEntity
import host.Hosts
import host.Screens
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import tweetevent.TweetPublishedEvent
import java.io.File

/** An image draft opens in the image edit page: a text put on its picture is saved to the draft, a post is sent. */
@RunWith(RobolectricTestRunner::class)
class PublishEditImageActivityTest {

    @After
    fun endScreens() = Hosts.endAll()

    private val app = RuntimeEnvironment.getApplication()
    private val picked = File(app.cacheDir, "picked.jpg")
    /**
     * JUnit creates a new instance for each test, so each test saves its own draft with its own
     * id.
     */
    private val draft = DraftEntity()

    /** The user's image draft of a picked picture, opened from the drafts list as the app opens it. */
    private fun openDraft(): PublishEditImageActivity {
        // The page binds the publish service, which hands back its binder as Android does for a local service.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        // Without this mapping, bindService in Robolectric has no binder to deliver to the page's
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        // A real, decodable file is written because the page loads the picture from this path.
        picked.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        draft.composer = DraftComposer().apply {
            type = "image"
            // The width and height of 90 and 160 match the bitmap written above.
            images = listOf(DraftComposer.ImageInfo(90, 160, "image/jpeg", 2, picked.path))
        }
        // The draft is stored before the launch, because the later checks read it back by its id.
        assertTrue(draft.save())
        DraftLauncher.openDraft(app, draft)
        // The started intent is reused so the page gets every extra that DraftLauncher put on it.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(PublishEditImageActivity::class.java.name, started.component?.className)
        val activity = Hosts.keep(Robolectric.buildActivity(PublishEditImageActivity::class.java, started).setup()).get()
        val root = activity.window.decorView
        // Waiting for the sticker layer ensures the picture's editing surface exists before any
        // tool is clicked.
        Screens.waitFor(root) { root.findViewById<StickerLayout>(R.id.stk_holder) != null }
        return activity
    }

    /**
     * Searches the view tree depth first and returns the first EditText it finds, or null if there
     * is none; the text dialog's input is reached this way instead of by id.
     */
    private fun editText(view: View): EditText? = when (view) {
        is EditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { editText(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun textOnThePictureIsSavedToTheDraftAndTheEditorGetsOk() {
        val activity = openDraft()
        val root = activity.window.decorView

        activity.findViewById<View>(R.id.tv_tools_text)!!.performClick()
        Screens.waitFor(root) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        editText(dialog.window!!.decorView)!!.setText("Sunset")
        // The test expects dismissing the dialog to commit the typed text as a sticker, since the
        // assertions below find "Sunset" on the saved image.
        dialog.dismiss()

        activity.findViewById<View>(R.id.tv_tools_exit)!!.performClick()
        Screens.waitFor(root) { activity.isFinishing }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val image = PendingPublishStore.find(draft.id)!!.composer!!.images!![0]
        assertEquals("Sunset", image.stickers?.single()?.drawText)
        // The saved image path must exist and must differ from the picked file, so the edited
        // picture lives in a new file.
        assertTrue(File(image.localFilePath!!).exists() && image.localFilePath != picked.path)
    }

    @Test
    fun postSendsTheDraftAsATweet() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // The active network is given the internet capability so the page sees the device as
        // online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The bus subscription is made before the page opens so that the non-sticky published
        // event cannot be missed.
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        val activity = openDraft()

        activity.findViewById<View>(R.id.btn_post)!!.performClick()
        Screens.waitFor(activity.window.decorView) { published.values().isNotEmpty() }

        assertEquals(draft.id, published.values().single().tweetDraft?.id)
        // Once the draft has been sent, it is no longer in the pending store.
        assertNull(PendingPublishStore.find(draft.id))
    }
}
