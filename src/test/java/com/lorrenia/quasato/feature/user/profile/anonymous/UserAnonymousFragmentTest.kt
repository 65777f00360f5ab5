/*
 * Saves one draft recording through the shared draft manager before the page exists, adds the page
 * to a bare activity, and waits until the draft's title appears anywhere in the window. Only after
 * that does it check that the size shows in the form the app's size formatter gives for 2048 bytes
 * and that the empty message is gone.
 */
package com.lorrenia.quasato.feature.user.profile.anonymous

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.core.Recording
import draft.DraftManager
import host.Hosts
import host.Screens.find
import host.Screens.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The other version's signed-out profile page (no opener: the me tab shows the built copy) lists the device's drafts with their size. */
@RunWith(RobolectricTestRunner::class)
class UserAnonymousFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theDevicesDraftsAreListedWithTheirSize() {
        val draft = Recording()
        draft.title = "Night draft"
        draft.size = 2048L
        DraftManager.getInstance().update(draft)

        val host = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, UserAnonymousFragment()).commitNow()
        val root = host.window.decorView
        // The title is the sign that the list has been filled; the two checks below hold only once
        // it is there.
        waitFor(root) { find(root, "Night draft") != null }

        assertNotNull("the draft's size shows", find(root, com.lorrenia.quasato.core.toolkit.NumberFormatUtils.formatSize(2048L)))
        assertEquals(View.GONE, root.findViewById<View>(com.lorrenia.quasato.feature.user.R.id.tv_empty_message).visibility)
    }
}
