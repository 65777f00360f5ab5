/*
 * Runs the first-start flow under Robolectric. The Pro page is built with the start_full source
 * and its close button is clicked. The activity that click starts is resolved through the package
 * manager and then built from the same intent. ApiServer is started and reset before the test and
 * given canned answers for the store info and the language list. Hosts.keep holds both built
 * activities so the After step can end them. The test then clicks the j1 ancestor of the shown
 * Hindi text and reads the body the page sent to the language update path.
 */
package com.lorrenia.quasato.user.guide

import android.content.Intent
import android.view.View
import com.lorrenia.quasato.share.pro.ui.ProSubscribeActivity
import host.Hosts
import host.Screens.findShown
import host.Screens.waitFor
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

/**
 * The newcomer's content language page as the first start's Pro page opens it when it is closed
 * (`ProSubscribeActivity`, `start_full`): the languages from the API replacement, and a tap keeps
 * the one picked and goes on.
 */
@RunWith(RobolectricTestRunner::class)
class NuxLanguageActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theFirstStartsProPageClosedOpensTheLanguagesAndATapKeepsOne() {
        // The Pro page gets a single SKU. The test only needs that page to come up far enough to
        // show its close button.
        ApiServer.answer("GET", "/shop/pro/v2/store-info", 200, """{"sku_infos":[{"id":"pro_month","price":"$4.99"}]}""")
        ApiServer.answer("GET", "/users/multi-languages", 200,
            """{"language_list":[{"name":"English","english_name":"English","code":"en"},""" +
                """{"name":"Hindi","english_name":"Hindi","code":"hi"}],"support_multiple":true}""")
        val app = RuntimeEnvironment.getApplication()
        val pro = Hosts.keep(Robolectric.buildActivity(ProSubscribeActivity::class.java,
            Intent(app, ProSubscribeActivity::class.java).putExtra("pro_subscribe_source", "start_full")).setup()).get()
        val close = pro.findViewById<View>(com.lorrenia.quasato.share.R.id.close_button)
        // The click waits until the close button is shown, which waitFor polls for against the
        // decor view.
        waitFor(pro.window.decorView) { close.isShown }
        close.performClick()

        // The intent comes from the Pro activity's shadow. Resolving it through the package
        // manager checks that the manifest maps it to NuxLanguageActivity, not just that some
        // intent was sent.
        val opened = shadowOf(pro).nextStartedActivity
        assertEquals(NuxLanguageActivity::class.java.name, opened.resolveActivity(app.packageManager).className)
        // The language page is built from the very intent the Pro page started, so any extras the
        // Pro page put on it reach the new page.
        val page = Hosts.keep(Robolectric.buildActivity(NuxLanguageActivity::class.java, opened).setup()).get()
        val root = page.window.decorView
        waitFor(root) { findShown(root, "Hindi") != null }
        // The !! calls make a missing request or missing query end the test with a null error
        // rather than this assertion's message.
        assertTrue("the first start's languages were asked for", ApiServer.lastTo("/users/multi-languages")!!.query!!.contains("type=install"))
        // One language at a time (the multi-select setting is off): a tap keeps it.
        var row = findShown(root, "Hindi") as View
        // Climbs from the Hindi text through its parents until it reaches the view whose id is j1.
        // If no ancestor has that id, the walk reaches a parent that is not a View and the cast
        // throws.
        while (row.id != com.lorrenia.quasato.user.R.id.j1) row = row.parent as View
        row.performClick()
        // Waiting on the update request, not on the page, lets the body check below run as soon as
        // the tap has been sent.
        waitFor(root) { ApiServer.lastTo("/users/language/update") != null }
        val kept = ApiServer.lastTo("/users/language/update")!!.body
        // The body is passed as the message, so a failure prints what was actually sent.
        assertTrue(kept, kept.contains("\"hi\""))
        assertTrue("the page goes on to the next step", page.isFinishing)
    }
}
