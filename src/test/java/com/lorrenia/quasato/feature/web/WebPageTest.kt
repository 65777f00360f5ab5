package com.lorrenia.quasato.feature.web

import android.os.Looper
import com.lorrenia.quasato.activity.SearchActivity
import com.lorrenia.quasato.shared.web.BaseJsHandlerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts

/** The app's web page (WebPage, opened by its own launchUrl as the app's pages open it): it loads the link, and its script's links open through the JS bridge. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theWebPageLoadsItsLinkAndOpensThePagesLinksThroughTheBridge() {
        val app = RuntimeEnvironment.getApplication()
        WebPage.launchUrl(app, "https://m.singapp.example/privacy-policy")
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WebPage::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)

        // Building from the captured intent hands the activity whatever launchUrl put into it.
        val page = Hosts.keep(Robolectric.buildActivity(WebPage::class.java, opened).setup()).get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<WebPageFragment>().single()
        val web = shadowOf(fragment.getWebView())
        assertTrue(web.lastLoadedUrl, web.lastLoadedUrl.contains("privacy-policy"))

        val bridge = web.getJavascriptInterface(BaseJsHandlerManager.NAME) as BaseJsHandlerManager?
        assertNotNull("the page has the JS bridge", bridge)
        bridge!!.invoke("openLink", "{\"url\":\"sm://search\"}", null)
        shadowOf(Looper.getMainLooper()).idle()
        val link = shadowOf(page).nextStartedActivity
        assertNotNull("the page's link is opened", link)
        assertEquals(SearchActivity::class.java.name, page.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
    }
}
