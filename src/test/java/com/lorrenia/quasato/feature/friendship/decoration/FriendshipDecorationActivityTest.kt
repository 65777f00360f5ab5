/*
 * Runs the decoration page against canned API answers. The tab list points its one tab at the
 * tool-list URL on the same server, the tool list holds one tool with a 50-gold unlock price, and
 * the buy call answers rst true. The page is started with a friendship JSON naming user 7. The
 * test waits for the tool, checks that the tab request carried uid=7, then taps the button,
 * confirms the alert, waits for the label to change and reads the buy request body.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.content.Intent
import android.widget.TextView
import com.lorrenia.quasato.shared.view.dialog.smdialogs.SMAlertDialog
import com.melodi.android.melodi.R
import host.Hosts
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
import org.robolectric.shadows.ShadowDialog
import server.ApiServer

/** The friendship decoration page for a friend's box: the tabs and tools from the API replacement; a tool bought there becomes one to use. */
@RunWith(RobolectricTestRunner::class)
class FriendshipDecorationActivityTest {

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
    fun theTabsToolIsShownAndBuyingItReachesTheServer() {
        // The tab's url is built from the melodi.api.url system property, so the page's follow-up
        // request lands on the same replacement server that answers tool/list.
        val tools = System.getProperty("melodi.api.url") + "/special-relation/tool/list?key=box_background"
        ApiServer.answer("GET", "/special-relation/tool/tab-list", 200,
            """{"tab_list":[{"name":"Boxes","key":"box_background","url":"$tools","is_select":true}]}""")
        ApiServer.answer("GET", "/special-relation/tool/list", 200,
            """{"tools":[{"id":5,"name":"Rose box","type":"box_background","state":3,"unlock_gold":50,"is_select":true}]}""")
        // The confirm tap below receives this answer; the label change the test waits for follows
        // it.
        ApiServer.answer("POST", "/special-relation/intimacy/buy-tool", 200, """{"rst":true}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), FriendshipDecorationActivity::class.java)
            .putExtra("key_friendship", """{"user":{"id":"7","name":"Bo"}}""")
            .putExtra("key_friend_ship_source", "source_friendship")
        val page = Hosts.keep(Robolectric.buildActivity(FriendshipDecorationActivity::class.java, intent).setup()).get()
        val root = page.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Rose box") != null }
        assertNotNull(Screens.find(root, "Boxes"))
        assertTrue(ApiServer.lastTo("/tool/tab-list")!!.query!!.contains("uid=7"))
        val use = page.findViewById<TextView>(R.id.tv_use)
        assertEquals("Stgift purchase", Screens.shownText(use))

        use.performClick()
        Screens.waitFor(root) { ShadowDialog.getLatestDialog() is SMAlertDialog }
        // The confirm button lives in the dialog's own window, so it is searched from that decor
        // view and not from the page root.
        Screens.find((ShadowDialog.getLatestDialog() as SMAlertDialog).window!!.decorView, "Confirm")!!.performClick()
        Screens.waitFor(root) { use.text.toString() == "Intimacy use" }

        // lastTo gives the latest request to a path; its body must carry the friend's id 7 as a
        // string and the tool's id 5 as a number.
        val bought = ApiServer.lastTo("/intimacy/buy-tool")!!.body
        // The body is passed as the failure message, so a mismatch prints what was sent.
        assertTrue(bought, bought.contains("\"uid\":\"7\"") && bought.contains("\"tool_id\":5"))
        assertEquals("Intimacy use", Screens.shownText(use))
    }
}
