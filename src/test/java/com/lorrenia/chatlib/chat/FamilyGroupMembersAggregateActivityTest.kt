/*
 * Starts FamilyGroupMembersAggregateActivity through its start launcher from a plain host
 * activity, builds it from the started intent and makes it visible. The create page (page type 1,
 * family f1) and the remove page (page type 2, group 55) each load two members from ApiServer. In
 * each test one member's L0 view is clicked in its row, btn_bottom sends the request, and the test
 * waits for the page to finish. The request body is then checked for the member ids that must be
 * in it and those that must not.
 */
package com.lorrenia.chatlib.chat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.chatlib.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/**
 * The family group members page (`FamilyGroupMembersAggregateActivity`, started by its launcher as the
 * family's group list and the group detail start it): the create page lists the family's members, all
 * checked for a chat group, and sends the ones left out; the remove page lists the group's members and
 * sends the ones picked; the page closes once the server takes them.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyGroupMembersAggregateActivityTest {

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

    private fun open(pageType: Int, groupType: Int, groupId: String?, familyId: String?): Activity {
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        FamilyGroupMembersAggregateActivity.start(pageType, groupType, groupId, familyId, host)
        val started = shadowOf(host).nextStartedActivity
        // visible() attaches the page's window so the list gets laid out. rows reads the
        // RecyclerView's children, which exist only after layout.
        return Hosts.keep(Robolectric.buildActivity(FamilyGroupMembersAggregateActivity::class.java, started).setup()).visible().get()
    }

    private fun waitFor(done: () -> Boolean) {
        // Runs up to 300 rounds of idling the main looper, checking, then sleeping 10 ms, about 3
        // s in all. It returns without failing on timeout, so the assertions after it report
        // whatever did not happen.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    private fun rows(page: Activity): List<View> {
        val list = page.findViewById<RecyclerView>(R.id.rv_list)
        // Only list children that contain a t9 view count as rows, so other children of the list
        // are skipped. name reads that view's text.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<TextView>(R.id.t9) != null }
    }

    private fun name(row: View) = row.findViewById<TextView>(R.id.t9).text.toString()

    @Test
    fun theCreatePageSendsTheFamilyMembersLeftOut() {
        ApiServer.answer("GET", "/family/members", 200,
            """{"items":[{"user":{"id":"7","name":"Ann"},"role":{"role":3}},{"user":{"id":"8","name":"Bo"},"role":{"role":3}}]}""")
        ApiServer.answer("POST", "/family/f1/chat-groups/create", 200, """{"group_id":"55"}""")
        val page = open(1, 2, null, "f1")
        waitFor { rows(page).size == 2 }
        assertEquals(listOf("Ann", "Bo"), rows(page).map(::name))

        // Bo, id 8, is the one clicked. The body must carry "mode":1 and "8" but not Ann's "7".
        rows(page).first { name(it) == "Bo" }.findViewById<View>(R.id.L0).performClick()
        page.findViewById<View>(R.id.btn_bottom).performClick()
        waitFor { page.isFinishing }
        val sent = ApiServer.received.last { it.path.endsWith("/family/f1/chat-groups/create") }
        assertTrue(sent.body, sent.body.contains("\"mode\":1") && sent.body.contains("\"8\"") && !sent.body.contains("\"7\""))
        // This assert is needed because waitFor never fails by itself.
        assertTrue(page.isFinishing)
    }

    @Test
    fun theRemovePageTakesThePickedMemberOutOfTheGroup() {
        ApiServer.answer("GET", "/chat/group/55/members", 200,
            """{"members":[{"id":"7","stage_name":"Ann"},{"id":"8","stage_name":"Bo"}]}""")
        ApiServer.answer("POST", "/chat/group/55/leave", 200, """["7"]""")
        val page = open(2, 1, "55", null)
        waitFor { rows(page).size == 2 }

        // Ann, id 7, is picked, so the leave body must hold "7" and not Bo's "8".
        rows(page).first { name(it) == "Ann" }.findViewById<View>(R.id.L0).performClick()
        page.findViewById<View>(R.id.btn_bottom).performClick()
        waitFor { page.isFinishing }
        val sent = ApiServer.received.last { it.path.endsWith("/chat/group/55/leave") }
        assertTrue(sent.body, sent.body.contains("\"7\"") && !sent.body.contains("\"8\""))
        assertTrue(page.isFinishing)
    }
}
