/*
 * Runs the love space page against a canned gift list and waits until a capped gift count is
 * shown. The answer carries the blessing text and one Rose gift with a count of 150. The page is
 * opened through the router link for users 7 and 8 and built from the started intent.
 */
package com.lorrenia.quasato.feature.friendship.lovespace

import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import host.Hosts
import host.Requests
import host.Screens
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The love space page heads its list with the pair's blessing, then the gifts, from the space's gift list. */
@RunWith(RobolectricTestRunner::class)
class LoveSpaceBlessingTest {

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

    @Test
    fun thePairsBlessingHeadsTheListAndItsGiftsFollow() {
        // The gift count of 150 is above what a row shows, so the row shows x99+ instead of x150.
        ApiServer.answer("GET", "/intimacy/space/gifts", 200, """{"blessing":"Happy together","gifts":[{"gift":{"gift_id":1,"icon":"","name":"Rose"},"gift_count":150,"gift_type":1}],"hase_more":false,"offset":0}""")
        val app = RuntimeEnvironment.getApplication()
        DeeplinkRouter.open(app, DeepLinks.getLoveSpaceUrl("7", "8", "profile_friendship_icon"))
        val opened = shadowOf(app).nextStartedActivity
        val root = Hosts.keep(Robolectric.buildActivity(LoveSpaceActivity::class.java, opened).setup()).get().window.decorView
        // Waiting for the capped count means the gift rows are bound, so the checks after it do
        // not race the load.
        Screens.waitFor(root) { Screens.findShown(root, "x99+") != null }

        // The gifts request must carry the pair's ids, 7 and 8, as uid1 and uid2.
        assertTrue(Requests.asked("/intimacy/space/gifts", "uid1=7", "uid2=8"))
        assertNotNull("the blessing is shown", Screens.findShown(root, "Happy together"))
        assertNotNull("a gift shows its count, capped", Screens.findShown(root, "x99+"))
    }
}
