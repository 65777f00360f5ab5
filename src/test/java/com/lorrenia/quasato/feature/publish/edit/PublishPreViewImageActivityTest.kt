package com.lorrenia.quasato.feature.publish.edit

import android.content.ComponentName
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import bus.RxBus
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishPreviewImageShowFragment
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import tweetevent.TweetPublishedEvent
import java.io.File

/** The other version's image edit page (the preview): it shows the post's pictures and posts them. */
@RunWith(RobolectricTestRunner::class)
class PublishPreViewImageActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun signOut() {
        UserManager.saveUser(null)
    }

    @Test
    fun thePreviewShowsThePictureAndItsPostSendsATweet() {
        UserManager.saveUser(UserModel().apply { userID = "7" })
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        // The page binds the publish service, which hands back its binder as Android does for a local service.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        val picked = File(app.cacheDir, "preview.jpg")
        picked.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val model = PublishImageModel(listOf(PublishImageModel.ImageItem(picked.path, 90, 160, 2)))
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()

        val intent = PublishPreViewImageActivity.createIntent(app, model, null)
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val activity = Robolectric.buildActivity(PublishPreViewImageActivity::class.java, intent).setup().get()
        val root = activity.window.decorView
        Screens.waitFor(root) { root.findViewById<StickerLayout>(R.id.stk_holder) != null }
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        assertNotNull(page.childFragmentManager.fragments.filterIsInstance<PublishPreviewImageShowFragment>().singleOrNull())

        // Post, as the page's details panel (PublishEditExtraInfoFragment, not built) hands it to the page.
        page.childFragmentManager.setFragmentResult("on_post_click", Bundle.EMPTY)
        Screens.waitFor(root) { published.values().isNotEmpty() }

        val image = published.values().single().tweetDraft!!.composer!!.images!!.single()
        assertEquals(2, image.imageType)
        assertTrue(File(image.localFilePath!!).exists())
    }
}
