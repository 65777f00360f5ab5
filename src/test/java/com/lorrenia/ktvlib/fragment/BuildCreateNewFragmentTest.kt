/*
 * Shows BuildCreateNewFragment in a minimal Host activity. ApiServer answers the create-room
 * config, one section with one KTV mode and the tags Pop and Rock, and the create request,
 * returning room 42. The test waits for the config's button name, picks Rock, types a name, taps
 * Create and waits for the activity to finish. It then checks the posted body and the started
 * link.
 */
package com.lorrenia.ktvlib.fragment

import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.core.mvp.base.BackHandledFragment
import contract.BackHandlerHost
import host.Hosts
import host.Screens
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
 * The create-room page (no file of the first commit opens it): the config's modes and the chosen mode's
 * recommended tags; with a name and a tag picked, Create sends the room's create request and opens the created room.
 */
@RunWith(RobolectricTestRunner::class)
class BuildCreateNewFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The answers are registered before the page exists, so its first config request already
        // gets them.
        ApiServer.answer("GET", CONFIG, 200, "{\"dm_error\":0,\"data\":{\"create_button_name\":\"Create room\","
            + "\"room_option\":[{\"title\":\"Sing\",\"mode_option\":[{\"mode_key\":\"ktv\",\"name\":\"KTV\","
            + "\"rand_name\":[\"Night Songs\"],\"recommend_tags\":[{\"key\":3,\"name\":\"Pop\"},{\"key\":5,\"name\":\"Rock\"}]}]}]}}")
        ApiServer.answer("POST", CREATE, 200, "{\"dm_error\":0,\"data\":{\"id\":42,\"name\":\"My Room\"}}")
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun aNameAndATagPickedCreateSendsTheRoomAndOpensIt() {
        val activity = Hosts.keep(Robolectric.buildActivity(Host::class.java).setup()).get()
        val page = BuildCreateNewFragment.createInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val root = page.requireView()
        val create = root.findViewById<Button>(R.id.y0)
        // The button's text comes from create_button_name, so seeing it means the config has been
        // applied.
        Screens.waitFor(root) { create.text.toString() == "Create room" }
        assertTrue("no name yet: Create is off", !create.isEnabled)
        val recommended = root.findViewById<RecyclerView>(R.id.ym)
        Screens.waitFor(root) { Screens.findShown(recommended, "Rock") != null }

        Screens.tap(Screens.findShown(recommended, "Rock"))
        val selected = root.findViewById<RecyclerView>(R.id.Fm)
        // Picking Rock in list ym adds exactly one item to list Fm.
        Screens.waitFor(root) { selected.adapter!!.itemCount == 1 }
        // Typing the name enables Create at once; the check below does not wait.
        root.findViewById<EditText>(R.id.i3).setText("My Room")
        assertTrue("a name: Create is on", create.isEnabled)

        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Cleared so that nextStartedActivity below is the room the page opens, not something
        // started earlier.
        app.clearNextStartedActivities()
        Screens.tap(create)
        // The page finishes its activity once the room is created.
        Screens.waitFor(root) { activity.isFinishing }
        val sent = ApiServer.lastTo(CREATE)!!.body
        // Only the picked tag is sent: Rock must be present and Pop absent.
        assertTrue(sent, sent.contains("\"room_name\":\"My Room\"") && sent.contains("\"mode_key\":\"ktv\"")
            && sent.contains("Rock") && !sent.contains("Pop"))
        val link = app.nextStartedActivity?.data?.toString()
        // The link carries roomId=42, the id from the create answer, followed by more parameters.
        assertEquals("the created room opens", true, link?.startsWith("sm://party_room?roomId=42&"))
    }

    /** The page's host passes back presses to it (the page asks its activity for this). */
    class Host : FragmentActivity(), BackHandlerHost {
        /**
         * Left empty; the test presses no back button.
         */
        override fun setSelectedFragment(fragment: BackHandledFragment) {}
    }

    companion object {
        private const val CONFIG = "/live-go-service-v1/ktv/create-room-config"
        private const val CREATE = "/live-go-service-v1/ktv/create-room"
    }
}
