/*
 * Shows the profile's character fragment for one user in a bare activity and checks how it reacts
 * to the API's answer about that user's character. The show helper builds the host and adds the
 * fragment with user and viewer ids, and idleUntil pumps the main looper in 10 ms steps until its
 * condition holds. Setup starts the server and marks the character manager inactive so neither
 * test inherits an active state; teardown ends the hosts before stopping the server.
 */
package com.lorrenia.quasato.feature.virtualcharacters.ui

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.lorrenia.quasato.feature.virtualcharacters.R
import com.lorrenia.quasato.feature.virtualcharacters.manager.VirtualCharacterManager
import com.lorrenia.quasato.feature.virtualcharacters.viewmodel.VirtualCharacterShownViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts
import server.ApiServer
import unity.GuideHelper

/** The profile's virtual character: another user's character loads from the API replacement into the engine's view. */
@RunWith(RobolectricTestRunner::class)
class VirtualCharacterShownFragmentTest {

    @Before
    fun setUp() {
        ApiServer.start()
        ApiServer.reset()
        VirtualCharacterManager.state.setActive(false)
    }

    @After
    fun tearDown() {
        Hosts.endAll()
        ApiServer.stop()
    }

    private fun show(userId: String): VirtualCharacterShownFragment {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val fragment = VirtualCharacterShownFragment.newInstance(userId, "me1")
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /**
     * Gives up quietly after 300 rounds, about three seconds of sleep, so a condition that never
     * comes true shows up as a failed assertion afterwards rather than here.
     */
    private fun idleUntil(done: () -> Boolean) {
        var i = 0
        while (i++ < 300 && !done()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun aUsersCharacterIsHandedToTheEngineAndShown() {
        ApiServer.answer("GET", "/users/virtual/image/get", 200, "{\"gender\":2,\"resources\":[{},{}]}")
        val fragment = show("u5")
        val drag = fragment.requireView().findViewById<View>(R.id.drag_container)
        // The engine's fragment is added to the container only after the answer arrives, so its
        // presence is what the loop waits on.
        idleUntil { fragment.childFragmentManager.findFragmentById(R.id.unity_container) != null }
        // Once the engine's fragment is attached, another 300 ms of main-looper time lets delayed
        // posted work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300))

        assertEquals("user_id=u5", ApiServer.lastTo("/users/virtual/image/get")?.query)
        assertTrue("the engine's page is in the frame",
            fragment.childFragmentManager.findFragmentById(R.id.unity_container) is GuideHelper)
        assertEquals("the character's resources go to the engine", 2, VirtualCharacterManager.resources.size)
        assertEquals("profile", VirtualCharacterManager.scene)
        assertEquals(View.VISIBLE, drag.visibility)
    }

    @Test
    fun aUserWithoutACharacterShowsNothing() {
        // Gender 0 with no resources is the answer for a user without a character; the view
        // model's result is awaited here because no engine page is expected to appear to wait on.
        ApiServer.answer("GET", "/users/virtual/image/get", 200, "{\"gender\":0}")
        val fragment = show("u6")
        val model = ViewModelProvider(fragment)[VirtualCharacterShownViewModel::class.java]
        idleUntil { model.getShownResult().value != null }
        assertEquals(0, model.getShownResult().value?.gender)
        assertNull("no engine page", fragment.childFragmentManager.findFragmentById(R.id.unity_container))
        assertEquals(View.INVISIBLE, fragment.requireView().findViewById<View>(R.id.drag_container).visibility)
    }
}
