/*
 * Covers the invite list and the invite page together. openList builds FamilyInviteListActivity
 * with the days extra, tapAnn clicks Ann's row once it loads, and the intent that click starts on
 * the list is used to build FamilyInviteDetailActivity. Both activities are kept with Hosts so
 * teardown ends them. The first test ignores the invite and expects both page and list to finish.
 * The second answers the join with a 403 and expects its error message in a toast while the page
 * stays open.
 */
package com.lorrenia.chatlib.invite

import android.content.Intent
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The family invites list (opened with the days extra, as the inbox's invite row launches it) loads the invites from the API replacement; a tapped
 * invite opens its page, which shows the inviter, the invite's text and the family; Ignore sends the ignore and closes
 * the page, and the list, left with no invite, closes too.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyInviteDetailActivityTest {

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
    fun aTappedInviteOpensItsPageWhereIgnoreClosesBoth() {
        // One invite, id 5 with code c5, from Ann for family Singers at 12 of 50 members; these
        // values return as the page's title, summary, text and 12/50 count.
        ApiServer.answer("GET", "/family/invite/list", 200, """{"items":[{"invite_id":5,"code":"c5","text":"sing with us",
            "create_time":1000,"is_read":false,"user":{"id":"42","name":"Ann"},
            "family":{"family_id":"9","family_name":"Singers","member_num":12,"max_member_num":50}}]}""")
        ApiServer.answer("POST", "/family/invite/read", 200, "{}")
        ApiServer.answer("POST", "/family/invite/ignore", 200, "{}")
        val list = openList()
        val listRoot = list.window.decorView
        tapAnn(list)

        // The page is built from the intent that the row click started on the list activity.
        val page = Hosts.keep(Robolectric.buildActivity(FamilyInviteDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()).get()
        val root = page.window.decorView
        // The page's toolbar title is the inviter's name.
        assertEquals("Ann", page.findViewById<Toolbar>(R.id.y7).title.toString())
        // The summary line joins the inviter and the family name, and it appears only once the
        // page has bound the invite.
        Screens.waitFor(root) { Screens.find(root, "Ann invited you to join Singers") != null }
        assertNotNull("the invite's text shows", Screens.find(root, "sing with us"))
        assertNotNull(Screens.find(root, "12/50"))

        page.findViewById<View>(R.id.s8).performClick()
        Screens.waitFor(root) { page.isFinishing }
        // The ignore body must carry invite_id as the number 5. orEmpty turns a missing request
        // into a failed check instead of a null error.
        assertTrue(ApiServer.lastTo("/family/invite/ignore")?.body.orEmpty().contains("\"invite_id\":5"))
        // With its only invite ignored, the list has none left and finishes too.
        Screens.waitFor(listRoot) { list.isFinishing }
        assertTrue("the list with no invite left closes", list.isFinishing)
    }

    @Test
    fun aRefusedJoinShowsTheServersMessageAndKeepsThePage() {
        // This invite has no create_time or is_read, and the list must still show it.
        ApiServer.answer("GET", "/family/invite/list", 200, """{"items":[{"invite_id":5,"code":"c5","text":"sing with us",
            "user":{"id":"42","name":"Ann"},"family":{"family_id":"9","family_name":"Singers","member_num":12,"max_member_num":50}}]}""")
        ApiServer.answer("POST", "/family/invite/read", 200, "{}")
        // The join is a GET, and the message inside the 403 body is what the page must show.
        ApiServer.answer("GET", "/family/join", 403, """{"error":{"code":403,"message":"The family is full"}}""")
        val list = openList()
        tapAnn(list)
        val page = Hosts.keep(Robolectric.buildActivity(FamilyInviteDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup()).get()
        val root = page.window.decorView
        // The page is read only after the bottom button is present.
        Screens.waitFor(root) { root.findViewById<View>(R.id.bottom_button) != null }

        root.findViewById<View>(R.id.bottom_button).performClick()
        // idleUntil keeps idling until any toast has been shown.
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "The family is full", ShadowToast.getTextOfLatestToast().toString())
        // The join carries the invite's code, c5, as invite_code in its query.
        assertTrue(ApiServer.lastTo("/family/join")?.query.orEmpty().contains("invite_code=c5"))
        assertFalse("a refused join keeps the page", page.isFinishing)
    }

    /** The invite list of the last seven days, as the family's notice opens it. */
    private fun openList(): FamilyInviteListActivity {
        // The days go under familyInviteListDays as the string "7", not as a number.
        val intent = Intent(RuntimeEnvironment.getApplication(), FamilyInviteListActivity::class.java).putExtra("familyInviteListDays", "7")
        return Hosts.keep(Robolectric.buildActivity(FamilyInviteListActivity::class.java, intent).setup()).get()
    }

    /** Taps Ann's invite in the list once it shows. */
    private fun tapAnn(list: FamilyInviteListActivity) {
        val listRoot = list.window.decorView
        Screens.waitFor(listRoot) { Screens.find(listRoot, "Ann") != null }
        // Walks up from Ann's text to the ancestor whose parent is the RecyclerView, which is the
        // row itself, and clicks it. first throws if there is no such ancestor.
        generateSequence<View>(Screens.find(listRoot, "Ann")) { it.parent as? View }.first { it.parent is RecyclerView }.performClick()
    }
}
