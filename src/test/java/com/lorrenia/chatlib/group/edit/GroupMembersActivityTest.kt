/*
 * Starts GroupMembersActivity through its start helper with a GroupDetailBean that carries only
 * the group id 55. The intent is captured from the application and the activity is built with
 * Hosts.keep, so teardown's Hosts.endAll can close it. The test then drives the main looper and
 * lays out the window itself until Bo is shown, and checks that the members request was sent
 * exactly once.
 */
package com.lorrenia.chatlib.group.edit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorrenia.quasato.chatinterfacelib.bean.GroupDetailBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer

/** A group's member page, opened as the group's detail page opens it, lists the group's members from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class GroupMembersActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        // Kept activities are ended before the server is stopped.
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun listsTheGroupsMembers() {
        // Ann is followed and Bo is not; both must be listed either way.
        ApiServer.answer("GET", "/chat/group/55/members", 200,
            """{"members":[{"id":"1","stage_name":"Ann","is_follow":true},{"id":"2","stage_name":"Bo"}]}""")
        val app = RuntimeEnvironment.getApplication()
        // Only groupId is set; the names come from the /chat/group/55/members answer.
        GroupMembersActivity.start(app, GroupDetailBean().apply { groupId = "55" })
        val intent = shadowOf(app).nextStartedActivity
        val activity = Hosts.keep(Robolectric.buildActivity(GroupMembersActivity::class.java, intent).setup()).get()

        val root = activity.window.decorView
        // Each round idles, then measures and lays out the window at 1080 by 1920 so the list
        // creates rows for find to see. The loop stops once Bo is found or after 500 rounds.
        for (i in 0 until 500) {
            if (find(root, "Bo") != null) break
            shadowOf(Looper.getMainLooper()).idle()
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            Thread.sleep(10)
        }

        assertNotNull("Ann is listed", find(root, "Ann"))
        assertNotNull("Bo is listed", find(root, "Bo"))
        // Exactly one members request, even though the loop idled and laid out the window many
        // times.
        assertEquals(1, ApiServer.received.count { it.path.endsWith("/chat/group/55/members") })
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string; contentEquals
     * compares characters, so styled text matches too. It returns the first match in child order,
     * or null.
     */
    private fun find(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && text.contentEquals(view.text)) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), text)?.let { return it }
            }
        }
        return null
    }
}
