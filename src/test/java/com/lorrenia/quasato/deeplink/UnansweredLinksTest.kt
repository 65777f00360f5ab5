/*
 * Follows each app link the way its caller sends it and checks which page the resulting intent
 * reaches. pageOf() answers that through the package manager, so each check covers the manifest
 * too. The SignedIn rule supplies the user for every test. theMendedLinksOpenTheirPages routes
 * from a single page that Hosts.start gives. It takes each started intent in turn from that page's
 * shadow, then builds some of the pages to check what they show. Pages built through Hosts.keep
 * are ended in end().
 */
package com.lorrenia.quasato.deeplink

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.ktvlib.test.TestGatewayActivity
import com.lorrenia.quasato.activity.JackJumpActivity
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.activity.SettingsActivity
import com.lorrenia.quasato.feature.develop.test.develop.CommonItem
import com.lorrenia.quasato.feature.develop.test.develop.KTVLiveTestEntranceActivity
import com.lorrenia.quasato.feature.sing.SubLibraryActivity
import com.lorrenia.quasato.feature.web.WebPage
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturelib.trimmer.CropActivity
import host.Hosts
import host.Screens
import host.SignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer

/** Links the app's own code opens that reached no page (issue 71): each, routed as its caller routes it, now reaches the page that serves it. */
@RunWith(RobolectricTestRunner::class)
class UnansweredLinksTest {

    @get:Rule
    val signedIn = SignedIn("71")

    @After
    fun end() {
        Hosts.endAll()
    }

    /**
     * The class name of the activity the intent resolves to, or null when no declared activity
     * takes it.
     */
    private fun pageOf(intent: Intent): String? =
        intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)?.className

    @Test
    fun theMeTabsSettingsButtonOpensTheSettingsPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "me")
        val main = Hosts.keep(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).get()
        val root = main.window.decorView
        // Waits until the me tab has laid out its settings button.
        Screens.waitFor(root) { root.findViewById<View>(R.id.imb_settings)?.isShown == true }

        root.findViewById<View>(R.id.imb_settings).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals("sm://setting/?", opened.dataString)
        assertEquals(SettingsActivity::class.java.name, pageOf(opened))
        val settings = Hosts.keep(Robolectric.buildActivity(SettingsActivity::class.java, opened).setup()).get()
        assertTrue("the settings page is open", !settings.isFinishing)
    }

    @Test
    fun theMendedLinksOpenTheirPages() {
        val from = Hosts.start()
        // Each nextStartedActivity call takes the next recorded start, so the checks must read the
        // intents in the order they were started.
        val shadow = shadowOf(from)

        // The video album's pick (feature.publish.album.AlbumActivity): the crop page for a result, with the video's path.
        assertTrue(DeeplinkRouter.routeForResult(from, "sm://video/crop", 1, mapOf("path" to "/sdcard/DCIM/walk.mp4")))
        val crop = shadow.nextStartedActivityForResult
        assertEquals(1, crop.requestCode)
        assertEquals(CropActivity::class.java.name, pageOf(crop.intent))
        assertEquals("/sdcard/DCIM/walk.mp4", crop.intent.getStringExtra("path"))

        // A web page by its app link: the web page, with the address it loads.
        assertTrue(DeeplinkRouter.openUrl(from, "sm://webview?key_url=" + android.net.Uri.encode("https://example.org/event?id=3")))
        val web = shadow.nextStartedActivity
        assertEquals(WebPage::class.java.name, pageOf(web))
        assertEquals("https://example.org/event?id=3", web.getStringExtra("key_url"))

        // The settings link as the me tab builds it, and its notification page (still the sub-settings page).
        assertEquals(SettingsActivity::class.java.name, pageOf(routed(from, DeepLinks.getSettingUrl())))
        assertEquals(com.lorrenia.quasato.activity.SubSettingActivity::class.java.name,
            pageOf(routed(from, DeepLinks.getNotificationSettingUrl())))

        // The developer screen's KTV gateway row (sm://ktv_test_gateway) opens the gateway's test page.
        val entrance = Hosts.keep(Robolectric.buildActivity(KTVLiveTestEntranceActivity::class.java).setup()).get()
        // The row is picked by its title text, so a changed title makes first() throw.
        rows(entrance.window.decorView).first { it.title.text == "测试长链接页面" }.performClick()
        val gatewayLink = shadowOf(entrance).nextStartedActivity
        assertEquals(TestGatewayActivity::class.java.name, pageOf(gatewayLink))
        val gateway = Hosts.keep(Robolectric.buildActivity(TestGatewayActivity::class.java, gatewayLink).setup()).get()
        val list = gateway.requireBinding().recyclerView
        // The gateway page must fill its list with the row that has this text.
        Screens.waitFor(list) { Screens.findShown(list, "连接长链接") != null }

        // An app store link (sm://market/...) opens the jump page, which hands it to the store app as market://... and closes.
        assertTrue(DeeplinkRouter.openUrl(from, "sm://market/details?id=com.example.songs"))
        val marketLink = shadow.nextStartedActivity
        assertEquals(JackJumpActivity::class.java.name, pageOf(marketLink))
        val jump = Hosts.keep(Robolectric.buildActivity(JackJumpActivity::class.java, marketLink).setup()).get()
        // The jump page starts the store intent during setup, so it is recorded before any tap.
        val store = shadowOf(jump).nextStartedActivity
        assertEquals("market://details?id=com.example.songs", store.dataString)
        assertEquals("com.android.vending", store.`package`)
        assertTrue("the jump page closes", jump.isFinishing)

        // The user's songs' other link (sm://mysongs, which SubLibraryFragment reads as sm://sing_mysong) opens the my-songs tab.
        ApiServer.answer("GET", "/users/71/songs", 200,
            """{"container_type":"song_list","song_list":[{"id":"s1","title":"Blue Moon","artist":"Ann"}]}""")
        // The active network is given the internet capability, so the songs page reads the device
        // as online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        assertTrue(DeeplinkRouter.openUrl(from, "sm://mysongs"))
        val songsLink = shadow.nextStartedActivity
        assertEquals(SubLibraryActivity::class.java.name, pageOf(songsLink))
        val songs = Hosts.keep(Robolectric.buildActivity(SubLibraryActivity::class.java, songsLink).setup()).get()
        val root = songs.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "Blue Moon") != null }
        assertNotNull(Screens.findShown(root, "Blue Moon"))
    }

    private fun routed(from: Activity, link: String): Intent {
        // Fails the test when the router reports that it did not open the link.
        assertTrue(DeeplinkRouter.openUrl(from, link))
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Every CommonItem in the tree, depth-first; a CommonItem's own children are not searched.
     */
    private fun rows(view: View): List<CommonItem> = when (view) {
        is CommonItem -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }
}
