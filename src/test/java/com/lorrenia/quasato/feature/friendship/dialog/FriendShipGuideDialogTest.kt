/*
 * Opens the user's own friendship page through the router. The signed-in rule makes user 7 the
 * current user, and the link names the same user. A canned preview answer supplies two guide
 * pages. The test waits for the guide button to become visible and taps it. It finds the guide
 * dialog among the child fragments of the page's fragments and waits until the second page's name
 * is shown.
 */
package com.lorrenia.quasato.feature.friendship.dialog

import android.content.Intent
import android.view.View
import app.deeplink.DeepLinks
import com.lorrenia.quasato.feature.friendship.FriendShipActivity
import com.lorrenia.quasato.feature.friendship.R
import host.Hosts
import host.Requests
import host.Screens
import host.SignedIn
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.deeplink.DeeplinkRouter
import server.ApiServer

/** The user's own friendship page: its guide button shows the guide's pages from the API replacement. */
@RunWith(RobolectricTestRunner::class)
class FriendShipGuideDialogTest {

    /**
     * The id given here matches the link's user, which makes the opened page the user's own.
     */
    @get:Rule
    val signedIn = SignedIn("7")

    @After
    fun end() {
        Hosts.endAll()
    }

    @Test
    fun theGuideButtonShowsTheGuidesPages() {
        ApiServer.answer("GET", "/special-relation/intimacy/top/preview", 200,
            """{"items":[{"name":"Best friends","desc":"Pin your closest","tips":"Tap the pin"},{"name":"Love space","desc":"A room for two","tips":"Send a gift"}]}""")
        val app = RuntimeEnvironment.getApplication()
        assertTrue(DeeplinkRouter.open(app, DeepLinks.getFriendshipUrl("7", null, null)))
        val opened: Intent = shadowOf(app).nextStartedActivity
        val page = Hosts.keep(Robolectric.buildActivity(FriendShipActivity::class.java, opened).setup()).get()
        val root = page.window.decorView
        val guide = page.findViewById<View>(R.id.friend_ship_guide)
        Screens.waitFor(root) { guide.visibility == View.VISIBLE }

        guide.performClick()
        // The dialog sits in a child fragment manager, so it is searched one level down; a lambda
        // is used so each call reads the current fragment list.
        val dialog = { page.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<FriendShipGuideDialog>().firstOrNull() }
        Screens.waitFor(root) { dialog()?.view?.let { Screens.find(it, "Love space") } != null }

        // Requests.asked with only a path checks that the preview was requested at all, whatever
        // its query.
        assertTrue("the guide was asked for", Requests.asked("/special-relation/intimacy/top/preview"))
        val shown = dialog()!!.requireView()
        assertNotNull(Screens.find(shown, "Best friends"))
        assertNotNull(Screens.find(shown, "Pin your closest"))
        // Dismissing with state loss allowed closes the dialog without a saved-state check before
        // Hosts ends the page.
        dialog()!!.dismissAllowingStateLoss()
    }
}
