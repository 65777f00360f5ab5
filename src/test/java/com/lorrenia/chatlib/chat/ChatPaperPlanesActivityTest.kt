package com.lorrenia.chatlib.chat

import android.view.View
import android.widget.EditText
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ClickThrottle
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import server.ApiServer

/**
 * The paper planes page (as the inbox's paper planes row opens it) asks the API replacement whether planes
 * are open; a typed plane is thrown there with its text, and while planes are locked the page counts down
 * to when they open.
 */
@RunWith(RobolectricTestRunner::class)
class ChatPaperPlanesActivityTest {

    @Before
    fun start() {
        // The tap throttle's last tap is kept in an object for the process, and Robolectric restarts the clock each test:
        // a tap an earlier test made would drop this test's throw as a second tap. A device starts with no tap kept.
        ClickThrottle.reset()
        ApiServer.start()
        ApiServer.reset()
    }

    /** The pages opened, closed after each test: a page left open keeps its keyboard watch on a window of the next test. */
    private val pages = ArrayList<ActivityController<ChatPaperPlanesActivity>>()

    @After
    fun stop() {
        pages.forEach { it.pause().stop().destroy() }
        ApiServer.stop()
    }

    @Test
    fun aTypedPlaneIsThrown() {
        ApiServer.answer("GET", "/chat/paper-plane/status", 200, """{"dm_error":0,"data":{"unlocked":true,"sent_count":1,"send_limit":5}}""")
        ApiServer.answer("POST", "/chat/paper-plane/throw", 200, """{"dm_error":0,"data":{}}""")
        val activity = Robolectric.buildActivity(ChatPaperPlanesActivity::class.java).setup().also { pages.add(it) }.get()
        val root = activity.window.decorView
        Screens.waitFor(root) { ApiServer.lastTo("/chat/paper-plane/status") != null }
        assertEquals("first_load=true", ApiServer.lastTo("/chat/paper-plane/status")?.query)

        val input = activity.findViewById<EditText>(R.id.L5)
        input.setText("hello sky")
        activity.findViewById<View>(R.id.I5).performClick()
        Screens.waitFor(root) { input.text.isEmpty() }

        val thrown = ApiServer.lastTo("/chat/paper-plane/throw")
        assertTrue(thrown?.body.orEmpty(), thrown?.body.orEmpty().contains("\"content\":\"hello sky\""))
        assertEquals("the send panel, closed, is emptied", "", input.text.toString())
    }

    @Test
    fun openPlanesFillThePageSlots() {
        ApiServer.answer("GET", "/chat/paper-plane/status", 200, """{"dm_error":0,"data":{"unlocked":true,"sent_count":0,"send_limit":5}}""")
        ApiServer.answer("GET", "/chat/paper-plane/list", 200,
            """{"dm_error":0,"data":[{"plane_id":7,"paper_content":"anyone out there?","count_down":30}]}""")
        val activity = Robolectric.buildActivity(ChatPaperPlanesActivity::class.java).setup().also { pages.add(it) }.get()
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "anyone out there?") != null }

        // The page makes as many slots as fit its height (3 before it is laid out) and asks for a plane for each.
        val slots = activity.findViewById<android.widget.LinearLayout>(R.id.V5).childCount
        assertTrue(slots >= 3)
        assertEquals("count=$slots", ApiServer.lastTo("/chat/paper-plane/list")?.query)
        assertTrue(Screens.findShown(root, "anyone out there?") != null)
    }

    @Test
    fun lockedPlanesCountDownToTheirOpening() {
        ApiServer.answer("GET", "/chat/paper-plane/status", 200,
            """{"dm_error":0,"data":{"unlocked":false,"down_time":3725,"start_hour":"20:00","today_unlock":false}}""")
        val activity = Robolectric.buildActivity(ChatPaperPlanesActivity::class.java).setup().also { pages.add(it) }.get()
        val root = activity.window.decorView
        val countdown = activity.findViewById<View>(R.id.W5)
        Screens.waitFor(root) { countdown.visibility == View.VISIBLE }

        val digits = listOf(R.id.t5, R.id.u5, R.id.v5, R.id.w5, R.id.x5, R.id.y5)
            .joinToString("") { activity.findViewById<android.widget.TextView>(it).text }
        assertTrue(digits, digits == "010205" || digits == "010204")
        assertEquals(0, ApiServer.received.count { it.path.endsWith("/chat/paper-plane/list") })
    }
}
