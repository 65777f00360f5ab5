package com.lorrenia.quasato.deeplink

import android.app.Activity
import android.content.Intent
import android.view.View
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.activity.SettingsActivity
import com.lorrenia.quasato.feature.web.WebPage
import com.melodi.android.melodi.R
import com.quasato.lorrenia.capturelib.trimmer.CropActivity
import host.Hosts
import host.Screens
import host.SignedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Links the app's own code opens that reached no page (issue 71): each now reaches the page that serves it. */
@RunWith(RobolectricTestRunner::class)
class UnansweredLinksTest {

    @get:Rule
    val signedIn = SignedIn("71")

    @After
    fun end() {
        Hosts.endAll()
    }

    private fun pageOf(intent: Intent): String? =
        intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)?.className

    @Test
    fun theMeTabsSettingsButtonOpensTheSettingsPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "me")
        val main = Hosts.keep(Robolectric.buildActivity(MainActivity::class.java, intent).setup()).get()
        val root = main.window.decorView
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
    }

    private fun routed(from: Activity, link: String): Intent {
        assertTrue(DeeplinkRouter.openUrl(from, link))
        return shadowOf(from).nextStartedActivity
    }
}
