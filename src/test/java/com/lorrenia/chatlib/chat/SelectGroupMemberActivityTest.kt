/*
 * Opens the member picker for group 88 with openForResult and request code 3, then builds
 * SelectGroupMemberActivity from the started intent. Once both members load and the list is laid
 * out, Bo's check box is ticked and the confirm view g8 is clicked. The result must be RESULT_OK
 * with Bo's id "2" and the source "family" that was given to getSelectMembersUrl.
 */
package com.lorrenia.chatlib.chat

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import com.melodi.android.melodi.R
import host.Screens.find
import host.Screens.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The group member picker, opened by its link for a result: the group's members load, and the one picked goes back. */
@RunWith(RobolectricTestRunner::class)
class SelectGroupMemberActivityTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun thePickedMemberGoesBackToTheOpener() {
        ApiServer.answer("GET", "/chat/group/88", 200,
            """{"group_id":"88","members":[{"id":"1","stage_name":"Ann"},{"id":"2","stage_name":"Bo"}]}""")
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        assertTrue(DeeplinkRouter.openForResult(host.get(), DeepLinks.getSelectMembersUrl("family", "88"), 3))
        val started = shadowOf(host.get()).nextStartedActivity
        val controller = Robolectric.buildActivity(SelectGroupMemberActivity::class.java, started).setup()
        try {
            val root = controller.get().window.decorView
            val list = root.findViewById<RecyclerView>(R.id.W0)
            waitFor(root) { list.adapter!!.itemCount == 2 }
            // Laying out the list makes its rows as child views, so find can reach the names.
            list.measure(0, 0)
            list.layout(0, 0, 1000, 1000)
            // Bo's name text sits two levels below the row holding the M0 check box, hence the two
            // parent steps on the next line. The test then waits for g8 to turn enabled before
            // clicking it.
            val confirm = root.findViewById<View>(R.id.g8)
            (find(list, "Bo").parent.parent as View).findViewById<CheckBox>(R.id.M0).performClick()
            waitFor(root) { confirm.isEnabled }
            confirm.performClick()
            assertTrue(controller.get().isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).resultCode)
            val result = shadowOf(controller.get()).resultIntent
            assertEquals(arrayListOf("2"), result.getStringArrayListExtra("select_members_result"))
            assertEquals("family", result.getStringExtra("source"))
        } finally {
            controller.pause().stop().destroy()
            host.pause().stop().destroy()
        }
    }
}
