/*
 * Drives the room mode sheet on a bare FragmentActivity against the API server. setUp starts and
 * resets the server before each test. The test queues one answer for the mode list and one for the
 * mode change, then shows the sheet and waits for its two rows. It taps the second row and checks
 * the listener, the POST body, the started activity and that the sheet is gone. tearDown ends the
 * activity kept in opened before the server stops.
 */
package com.lorrenia.ktvlib.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * The room mode sheet (BuildModifyRoomModeFragment.create; no built page opens it) over a bare page: it lists the modes
 * of the room's titled groups from the API replacement (`party/room/<id>/modes`); a tapped mode goes to
 * `party/room/mode` with the room and the mode's key, and on the answer the sheet tells its listener, opens the mode's
 * link and closes.
 */
@RunWith(RobolectricTestRunner::class)
class BuildModifyRoomModeFragmentTest {

    /**
     * Holds the activity controller so tearDown can take it through pause, stop and destroy; it
     * stays null if the test ends before the activity is built.
     */
    private var opened: ActivityController<FragmentActivity>? = null

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun tearDown() {
        // The ?. chain skips the teardown when opened was never set, and the activity ends before
        // the server it talks to stops.
        opened?.pause()?.stop()?.destroy()
        ApiServer.stop()
    }

    @Test
    fun aTappedModeGoesToTheServerAndTheSheetClosesWithItsLink() {
        // One group titled Sing with two options; only the second has a deep link, and that is the
        // row tapped below, so the link check passes only if the tapped mode's own link is used.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/modes", 200, "{\"dm_error\":0,\"data\":{\"mode_info\":[" +
            "{\"title\":\"Sing\",\"mode_option\":[{\"name\":\"KTV\",\"mode_key\":\"ktv\"}," +
            "{\"name\":\"Multi-seat\",\"mode_key\":\"multi\",\"deep_link\":\"sm://party/room?id=$ROOM_ID\"}]}]}}")
        ApiServer.answer("POST", "/party/room/mode", 200, "{\"dm_error\":0,\"data\":{\"tip\":\"Mode changed\"}}")
        // setup() takes the activity to resumed, so the sheet can be shown straight away; also()
        // records the controller for tearDown.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().also { opened = it }.get()
        var finished = false
        val sheet = BuildModifyRoomModeFragment.create(ROOM_ID)
        sheet.setCallback(object : BuildModifyRoomModeFragment.ModeChangeListener {
            override fun onFinish() { finished = true }
        })
        sheet.show(host.supportFragmentManager, "mode")
        // Runs the show transaction now, so requireView() on the next line has a view.
        host.supportFragmentManager.executePendingTransactions()
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // The rows come from a request answered off the main flow, so the test waits until both
        // options are laid out before reading their names.
        Screens.waitFor(sheet.requireView()) { list.childCount == 2 }
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals("the groups' modes", listOf("KTV", "Multi-seat"), names)

        // Index 1 is Multi-seat, the option with mode_key multi and the link.
        list.getChildAt(1).performClick()
        // Waits on the activity's window, not the sheet's view, because the sheet is expected to
        // close.
        Screens.waitFor(host.window.decorView) { finished }
        assertTrue("the listener is told", finished)
        // last picks the most recent POST to the mode path; the check below is a substring test on
        // the raw body, with room_id as a bare number and mode_key as a quoted string.
        val sent = ApiServer.received.last { it.path.endsWith("/party/room/mode") }.body
        assertTrue("the room and the mode's key: $sent", sent.contains("\"room_id\":$ROOM_ID") && sent.contains("\"mode_key\":\"multi\""))
        // nextStartedActivity is null if nothing was started, which makes dataString null and
        // fails the assertion.
        assertEquals("the mode's link opens", "sm://party/room?id=$ROOM_ID", shadowOf(host).nextStartedActivity?.dataString)
        // Dismissal can finish after the listener call, so isAdded is polled until it turns false.
        Screens.waitFor(host.window.decorView) { !sheet.isAdded }
        assertFalse("the sheet closed", sheet.isAdded)
    }

    private companion object {
        const val ROOM_ID = 4417L
    }
}
