/*
 * Opens MultiIntimacyActivity for room 5120 against a stubbed intimacy config and its open
 * endpoint. It checks that the three rule kinds are shown (a title, a text and an image row with a
 * caption) and that the switch matches is_open. It then taps the switch and expects the new state
 * to be posted.
 */
package com.lorrenia.ktvlib

import android.content.Intent
import android.widget.CheckBox
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.ApiServer

/**
 * The multi-voice room's intimacy mode page (`MultiIntimacyActivity`, a manifest entry; no file of the first commit
 * starts it), opened for a room: its switch and rules load from the API replacement, and a tap on the switch sends the
 * new state there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiIntimacyActivityTest {

    @After
    fun stop() {
        // Activities kept by Hosts.keep are ended before the server is stopped.
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theRoomsIntimacyModeIsShownAndSwitched() {
        // The server is started and reset inside the test, while @After still stops it.
        ApiServer.start()
        ApiServer.reset()
        // dm_error 0 wraps the data object, which holds is_open and the rules list in order.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/intimacy-config", 200,
            "{\"dm_error\":0,\"data\":{\"is_open\":true,\"rules\":[{\"type\":\"title\",\"text\":\"Intimacy seats\"}," +
                "{\"type\":\"text\",\"text\":\"Close friends sit side by side\"},{\"type\":\"images\",\"images\":" +
                "[{\"image\":\"https://img.example/seat.png\",\"text\":\"Pick a seat\"}]}]}}")
        ApiServer.answer("POST", "/party/room/$ROOM_ID/intimacy-config/open", 200, "{\"dm_error\":0}")
        val intent = Intent(RuntimeEnvironment.getApplication(), MultiIntimacyActivity::class.java).putExtra("roomId", ROOM_ID)
        val page = Hosts.keep(Robolectric.buildActivity(MultiIntimacyActivity::class.java, intent).setup()).get()
        val root = page.window.decorView

        Screens.waitFor(root) { Screens.find(root, "Close friends sit side by side") != null }
        assertNotNull("the rules' title", Screens.find(root, "Intimacy seats"))
        // The caption must be shown and not just present, so the test waits on isShown separately.
        Screens.waitFor(root) { Screens.find(root, "Pick a seat")?.isShown == true }
        assertTrue("the pictures' row shows its captions", Screens.find(root, "Pick a seat")!!.isShown)
        val switch = root.findViewById<CheckBox>(R.id.W0)
        // The switch starts checked because the config has is_open true.
        assertTrue("the mode is on", switch.isChecked)

        switch.performClick()
        // Part of the path is enough for lastTo to find the request sent to
        // /party/room/5120/intimacy-config/open.
        Screens.waitFor(root) { ApiServer.lastTo("/intimacy-config/open") != null }
        // The new state is sent as is_open=false, not as a JSON field.
        assertTrue(ApiServer.lastTo("/intimacy-config/open")!!.body.contains("is_open=false"))
        // Finishes the page before @After ends the hosts and stops the server.
        page.finish()
    }

    private companion object {
        const val ROOM_ID = 5120L
    }
}
