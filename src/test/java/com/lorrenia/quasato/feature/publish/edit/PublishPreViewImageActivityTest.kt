/*
 * Covers the image preview and edit page under Robolectric. openPreview stubs the SendService
 * binding, writes a 90×160 JPEG and builds the start intent through
 * PublishPreViewImageActivity.createIntent. It checks that the manifest resolves that intent, then
 * returns the fragment in fragment_container once it holds a PublishPreviewImageShowFragment. The
 * tests work through that fragment's children: the details panel's description sheet, topic list,
 * location row and creator plan row, the sticker picker and the template picker with its PAG
 * player. tearDown ends the hosted activities, clears the saved user and stops the fake server, so
 * a login or server answer from one test does not carry into the next.
 */
package com.lorrenia.quasato.feature.publish.edit

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import bus.RxBus
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishEditImageTemplateFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishPAGTemplateSelectedDialogFragment
import com.lorrenia.quasato.feature.publish.edit.fragment.PublishPreviewImageShowFragment
import com.lorrenia.quasato.feature.publish.edit.viewmodel.PublishEditImageViewModel
import com.lorrenia.quasato.core.devicelocale.location.LocationModel
import com.lorrenia.quasato.publish.edit.location.UpdateRecordLocationActivity
import com.lorrenia.quasato.general.publish.SendService
import com.lorrenia.quasato.model.PublishImageModel
import com.lorrenia.quasato.shared.sticker.StickerLayout
import com.lorrenia.quasato.shared.sticker.dialog.MixedStickerChooseDialogFragment
import com.lorrenia.quasato.shared.sticker.util.StickerTextDefaults
import com.lorrenia.quasato.shared.sticker.util.StickerUtil
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.quasato.lorrenia.capturelib.previewandedit.ui.PublishEditExtraInfoFragment
import com.quasato.lorrenia.capturelib.previewandedit.ui.PublishInputDialogFragment
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.libpag.PAGView
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer
import tweetevent.TweetPublishedEvent
import java.io.File

/** The other version's image edit page (the preview): it shows the post's pictures, puts them in a template, posts them. */
@RunWith(RobolectricTestRunner::class)
class PublishPreViewImageActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        Hosts.endAll()
        // Clearing the user matters because one test logs in as user "7" and another test needs a
        // guest.
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    /** The page for a picture, started from the manifest with the model as createIntent makes it; its page is returned. */
    private fun openPreview(): Fragment {
        // The page binds the publish service, which hands back its binder as Android does for a local service.
        val binder = Robolectric.buildService(SendService::class.java).create().get().onBind(null)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, SendService::class.java), binder)
        val picked = File(app.cacheDir, "preview.jpg")
        picked.outputStream().use { Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The value 2 on the item is what the sent image's imageType is later checked against.
        val model = PublishImageModel(listOf(PublishImageModel.ImageItem(picked.path, 90, 160, 2)))
        val intent = PublishPreViewImageActivity.createIntent(app, model, null)
        // A null result here would mean the manifest declares no activity for the intent
        // createIntent builds.
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
        val activity = Hosts.keep(Robolectric.buildActivity(PublishPreViewImageActivity::class.java, intent).setup()).get()
        val root = activity.window.decorView
        Screens.waitFor(root) { root.findViewById<StickerLayout>(R.id.stk_holder) != null }
        // The preview's page is the fragment placed in fragment_container, and the panel, pickers
        // and template fragments are looked up under it.
        val page = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)!!
        assertNotNull(page.childFragmentManager.fragments.filterIsInstance<PublishPreviewImageShowFragment>().singleOrNull())
        return page
    }

    @Test
    fun thePreviewShowsThePictureAndItsPostSendsATweet() {
        // A logged-in user is needed here; without one, the Post button opens the login page, as
        // the guest test shows.
        UserManager.saveUser(UserModel().apply { userID = "7" })
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        // The server is started before the page opens, so the topic list request is answered with
        // the single "beach" topic the wait below expects.
        ApiServer.start()
        ApiServer.reset()
        ApiServer.answer("GET", "/sm/publish/topic/list", 200, """{"list":[{"topic_id":"11","name":"beach"}]}""")
        val page = openPreview()

        // The details panel (PublishEditExtraInfoFragment) shows on the page: its description and Post go to the page.
        val panelPage = page.childFragmentManager.fragments.filterIsInstance<PublishEditExtraInfoFragment>().single()
        val panel = panelPage.requireView()
        panel.findViewById<View>(R.id.ret_post_desc).performClick() // the description is typed in its input sheet
        // Idling the main looper lets the input sheet's fragment attach before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = panelPage.childFragmentManager.fragments.filterIsInstance<PublishInputDialogFragment>().single().requireView()
        sheet.findViewById<TextView>(R.id.ret_desc).text = "sunny day"
        sheet.findViewById<View>(R.id.btn_done).performClick()
        // The id of the topic list comes from the capture library's R class, not from the app's R
        // class.
        val topics = panel.findViewById<RecyclerView>(com.quasato.lorrenia.capturelib.R.id.U1)
        Screens.waitFor(panel) { topics.childCount == 1 }
        // Clicking the single row adds "beach" to the post's topic list, which the sent composer
        // must carry.
        topics.getChildAt(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        panel.findViewById<View>(R.id.btn_post).performClick()
        Screens.waitFor(page.requireView()) { published.values().isNotEmpty() }

        val composer = published.values().single().tweetDraft!!.composer!!
        assertEquals("sunny day", composer.text)
        assertEquals("beach", composer.topicList!!.single().name)
        val image = composer.images!!.single()
        assertEquals(2, image.imageType)
        assertTrue(File(image.localFilePath!!).exists())
    }

    @Test
    fun theDetailsPanelsLocationRowOpensTheLocationPageAndThePickedPlaceGoesOnThePost() {
        // Both location permissions are granted so the location row opens the location page
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = openPreview()
        val panel = page.childFragmentManager.fragments.filterIsInstance<PublishEditExtraInfoFragment>().single().requireView()

        panel.findViewById<View>(R.id.btn_location).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val activity = shadowOf(page.requireActivity())
        val opened = activity.nextStartedActivityForResult.intent
        assertEquals(UpdateRecordLocationActivity::class.java.name, opened.component?.className)
        // The place named "Harbour" comes back in the "selected_location" extra; the panel shows
        // its name, and the image model stores the whole object.
        val place = LocationModel("p1", "Harbour", "1 Quay", 1.0, 2.0, null)
        activity.receiveResult(opened, Activity.RESULT_OK, Intent().putExtra("selected_location", place))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals("Harbour", panel.findViewById<TextView>(R.id.tv_post_location).text.toString())
        // The view model scoped to the activity is the one the page shares with its panel, so it
        // holds the picked place.
        assertEquals(place, ViewModelProvider(page.requireActivity())[PublishEditImageViewModel::class.java].imageModel.value!!.location)
    }

    @Test
    fun theDetailsPanelsCreatorPlanRowShowsAsTheServerSaysAndANonMembersTickIsRefused() {
        ApiServer.start()
        ApiServer.reset()
        // The display flag of true shows the row, and is_creator_plan_user false marks the user as
        // a non-member whose tick must not stay set.
        ApiServer.answer("GET", "/sm/creator-plan/info", 200, """{"display_creator_plan_button":true,"is_creator_plan_user":false}""")
        val page = openPreview()
        val panel = page.childFragmentManager.fragments.filterIsInstance<PublishEditExtraInfoFragment>().single().requireView()

        val row = panel.findViewById<View>(R.id.ll_join_activity)
        Screens.waitFor(panel) { row.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, row.visibility)
        val join = panel.findViewById<CheckBox>(R.id.cb_join_activity)
        join.performClick()
        // The click is refused, so the box stays unchecked.
        assertFalse(join.isChecked)
    }

    @Test
    fun aGuestsPostOpensTheLoginPageAndSendsNothing() {
        // No user is saved in this test, so the page treats the poster as a guest.
        val published = RxBus.getInstance().toObservable(TweetPublishedEvent::class.java).test()
        val page = openPreview()

        page.requireView().findViewById<View>(R.id.btn_post).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val login = shadowOf(page.requireActivity()).nextStartedActivity
        assertEquals("com.lorrenia.quasato.user.login.LoginPageActivity", login.component?.className)
        assertTrue(published.values().isEmpty())
    }

    @Test
    fun aStickerPickedWithTheStickerToolGoesOnThePicture() {
        val page = openPreview()
        val root = page.requireView()

        root.findViewById<View>(R.id.img_tools_sticker_preset_style).performClick()
        // The picker is captured inside the wait lambda, because the sticker dialog's view may
        // attach only after a few main-looper passes.
        var picker: ViewGroup? = null
        Screens.waitFor(root) {
            picker = page.childFragmentManager.fragments.filterIsInstance<MixedStickerChooseDialogFragment>().firstOrNull()?.view as? ViewGroup
            picker != null
        }
        picker!!.getChildAt(0).performClick()

        val layer = root.findViewById<StickerLayout>(R.id.stk_holder)
        Screens.waitFor(root) { layer.childCount == 1 }
        // The first preset in the picker must become the layer's only sticker, carrying the id of
        // the first drawable icon.
        assertEquals(StickerTextDefaults.drawableIcons[0].first, StickerUtil.getStickerId(layer.getChildAt(0)))
    }

    @Test
    fun aTemplatePickedWithTheTemplateToolIsLoadedAndPlaysThePicture() {
        // start returns the server's base address, which is used below to build the template JSON
        // URL the app downloads.
        val api = ApiServer.start()
        ApiServer.reset()
        // The template JSON names this file's path as its single PAG item.
        val file = File(app.cacheDir, "t3.pag").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        ApiServer.answer("GET", "/pag/t3.json", 200, """{"properties":{"version":1},"pag_items":[{"pag_type":1,"path":"${file.path}"}]}""")
        // The list is awaited at two children, and the template is clicked at index 1, the row
        // after the first.
        ApiServer.answer("GET", "/sm/publish/mv/template", 200,
            """{"items":[{"id":3,"version":1,"url":"$api/pag/t3.json","image_count":1,"type":2}]}""")
        val page = openPreview()
        val root = page.requireView()

        root.findViewById<View>(R.id.img_tools_template).performClick()
        var list: RecyclerView? = null
        Screens.waitFor(root) {
            list = page.parentFragmentManager.fragments.filterIsInstance<PublishPAGTemplateSelectedDialogFragment>()
                .firstOrNull()?.view as? RecyclerView
            (list?.childCount ?: 0) == 2
        }
        // The template request carries source_count=1, matching the single picture in the post.
        assertEquals("source_count=1", ApiServer.lastTo("/sm/publish/mv/template")!!.query)
        list!!.getChildAt(1).performClick()

        var player: PAGView? = null
        Screens.waitFor(root) {
            // The template fragment is found by its class name used as a tag, and the wait lasts
            // until its player holds a composition.
            val template = page.childFragmentManager.findFragmentByTag(PublishEditImageTemplateFragment::class.java.name)
            player = template?.view?.findViewById(R.id.pag_play_view)
            player?.composition != null
        }
        assertEquals(1, player!!.composition!!.numChildren())
    }
}
