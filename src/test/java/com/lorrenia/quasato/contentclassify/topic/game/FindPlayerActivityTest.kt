/*
 * Drives the player pages under Robolectric against the local ApiServer. start() starts the server
 * and saves a signed-in user. The test registers canned answers, then builds each page from its
 * intent. stop() ends every page, clears the user and stops the server. Each asynchronous step is
 * awaited with waitFor, which polls a condition against a view tree. The checks read back the
 * requests the server recorded, through lastTo and received.
 */
package com.lorrenia.quasato.contentclassify.topic.game

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.lorrenia.quasato.contentclassify.topic.game.dialog.ItemChooseBottomDialog
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import com.melodi.android.melodi.R
import host.Screens.find
import host.Screens.findShown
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
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * A topic's player page (`FindPlayerActivity` with the topic in the extra `id`) lists the players' cards from the API
 * replacement (`user/list`), again with the choices picked in its filter; its create button opens the create page, whose labels come from `tab-config`; a text and
 * a picked label post the card (`user/create`), the create page closes and the player page loads its list again.
 */
@RunWith(RobolectricTestRunner::class)
class FindPlayerActivityTest {

    /**
     * Every page built in the test, in build order, so stop() can end the create page as well as
     * the player page it was opened from.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun start() {
        ApiServer.start()
        // Reset comes after start so the answers and recorded requests this test checks are only
        // its own.
        ApiServer.reset()
        // The user is saved before any page is built and cleared again in stop().
        UserManager.saveUser(UserModel().apply { userID = "5" })
    }

    @After
    fun stop() {
        // Reversed so the page built last, the create page, is taken down before the page that
        // opened it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun listsThePlayersAndPostsACard() {
        ApiServer.answer("POST", "/sm/topic/freefire/user/list", 200,
            """{"items":[{"user":{"name":"Ann"},"introduce":"Looking for a duo","labels":[{"name":"Sniper"}]}],"callback":""}""")
        ApiServer.answer("GET", "/sm/topic/freefire/tab-config", 200,
            """{"tabs":[{"tab":"Rank","key":"rank","items":[{"id":3,"name":"Gold"}]}]}""")
        // The topic goes in as the string "7"; the list request carries it as "topic":"7", while
        // the create request sends it as the number topic_id 7.
        val intent = Intent(RuntimeEnvironment.getApplication(), FindPlayerActivity::class.java).putExtra("id", "7")
        val players = Robolectric.buildActivity(FindPlayerActivity::class.java, intent).setup().also { controllers.add(it) }.get()
        val root = players.window.decorView
        waitFor(root) { findShown(root, "Looking for a duo") != null }
        assertTrue("the player is listed", findShown(root, "Ann") != null)
        assertTrue("the player's label is listed", find(root, "Sniper") != null)
        assertTrue(ApiServer.lastTo("/user/list")!!.body, ApiServer.lastTo("/user/list")!!.body.contains("\"topic\":\"7\""))

        // A tap before the filter's tabs have come back only asks for them; a later one shows the filter.
        waitFor(root) {
            // If the filter is not shown yet, the click runs and "&& false" keeps the condition
            // false, so each poll taps again until the dialog fragment appears.
            players.supportFragmentManager.findFragmentByTag("ItemChooseBottomDialog") != null ||
                players.findViewById<View>(R.id.bottom_layout).performClick() && false
        }
        val filter = players.supportFragmentManager.findFragmentByTag("ItemChooseBottomDialog") as ItemChooseBottomDialog
        val sheet = filter.requireDialog().window!!.decorView
        // The choices reach the sheet only after tab-config answers, so the test waits for "Gold"
        // before tapping it.
        waitFor(sheet) { find(sheet, "Gold") != null }
        find(sheet, "Gold")!!.performClick()
        sheet.findViewById<View>(R.id.confirm_button).performClick()
        // Exactly two list requests: the first load and the one sent after the filter's confirm.
        waitFor(root) { ApiServer.received.count { it.path.endsWith("/user/list") } == 2 }
        val filtered = ApiServer.lastTo("/user/list")!!.body
        assertTrue("the list loads again with the picked choice: $filtered", filtered.contains("\"key\":\"rank\"") && filtered.contains("\"id\":3"))

        // Robolectric only records the started activity, so the create page is built below from
        // that recorded intent.
        players.findViewById<View>(R.id.tv_task_status).performClick()
        val opened = shadowOf(players).nextStartedActivity
        assertEquals(FindPlayerCreateActivity::class.java.name, opened.component!!.className)
        val create = Robolectric.buildActivity(FindPlayerCreateActivity::class.java, opened).setup().also { controllers.add(it) }.get()
        val form = create.window.decorView
        waitFor(form) { find(form, "Gold") != null }
        find(form, "Gold")!!.performClick()
        create.findViewById<EditText>(R.id.et_desc).setText("Duo, evenings")
        assertTrue("Next is on with a text and a label", create.findViewById<View>(R.id.btn_next).isEnabled)
        create.findViewById<View>(R.id.btn_next).performClick()
        // At least three list requests by now: first load, filtered load, and the reload after the
        // card is posted.
        waitFor(form) { create.isFinishing && ApiServer.received.count { it.path.endsWith("/user/list") } >= 3 }

        val sent = ApiServer.lastTo("/sm/topic/freefire/user/create")!!.body
        assertTrue(sent, sent.contains("\"introduce\":\"Duo, evenings\"") && sent.contains("\"topic_id\":7"))
        assertTrue(sent, sent.contains("\"key\":\"rank\"") && sent.contains("\"id\":3"))
        assertTrue("the create page closes", create.isFinishing)
        assertTrue("the list loads again", ApiServer.received.count { it.path.endsWith("/user/list") } >= 3)
    }

    /**
     * Adapts a Kotlin lambda to the BooleanSupplier that host.Screens.waitFor takes.
     */
    private fun waitFor(root: View, done: () -> Boolean) = host.Screens.waitFor(root, java.util.function.BooleanSupplier(done))
}
