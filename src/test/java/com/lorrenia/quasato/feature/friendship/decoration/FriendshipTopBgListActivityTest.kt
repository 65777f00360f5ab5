/*
 * Checks the header background list along the route the friendship page takes: the start helper is
 * called from a host activity. Canned answers give one background in use and one paid at 30 gold,
 * and the first buy answer is an error with code 10006. The test picks the paid row and taps buy.
 * It expects the recharge link to start while the button keeps its buy label. Then it swaps in a
 * success answer and expects the label to become use.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.friendship.bean.FriendShipNewHeaderBean
import com.melodi.android.melodi.R
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer

/** The friendship header backgrounds, as the friendship page opens them: the list from the API replacement; a paid one picked and bought becomes one to use; a buy refused for too few coins opens the recharge page. */
@RunWith(RobolectricTestRunner::class)
class FriendshipTopBgListActivityTest {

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
    fun aPaidBackgroundPickedAndBoughtIsOneToUse() {
        ApiServer.answer("GET", "/intimacy/top/bg-list", 200,
            """{"items":[{"id":1,"name":"Stars","state":2},{"id":2,"name":"Sea","state":0,"need_buy":true,"gold":30}]}""")
        // This refusal, code 10006 with a coins message, is what the first buy tap receives; the
        // recharge link checked below follows it.
        ApiServer.answer("POST", "/intimacy/top/bg-buy", 200, """{"err":{"code":10006,"message":"Too few coins"}}""")
        val host = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        FriendshipTopBgListActivity.start(host, "soulmate", FriendShipNewHeaderBean())
        val page = Hosts.keep(Robolectric.buildActivity(FriendshipTopBgListActivity::class.java, shadowOf(host).nextStartedActivity).setup()).get()
        val root = page.window.decorView
        val button = page.findViewById<TextView>(R.id.statue_btn)

        // 30 is the paid row's gold, so its text showing means the list has loaded and the rows
        // are bound.
        Screens.waitFor(root) { Screens.find(root, "30") != null }
        assertNotNull(Screens.find(root, "Stars"))
        assertEquals("Friendship top bg in use", Screens.shownText(button))

        // Child 1 is the second row, the paid Sea background; picking it moves the button to its
        // buy label.
        page.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(1).performClick()
        assertEquals("Friendship top bg buy", Screens.shownText(button))
        button.performClick()
        var recharge: Intent? = null
        // nextStartedActivity removes the intent it returns, so the lambda stores it while polling
        // instead of asking again afterwards.
        Screens.waitFor(root) { shadowOf(page).nextStartedActivity?.also { recharge = it } != null }
        assertEquals("sm://recharge?source=FirendShipChangTop", recharge!!.dataString)
        // A refused buy leaves the button on buy and does not switch it to use.
        assertEquals("Friendship top bg buy", Screens.shownText(button))

        // The second tap gets this success answer, with err code 0 and a remain_time.
        ApiServer.answer("POST", "/intimacy/top/bg-buy", 200, """{"err":{"code":0},"remain_time":86400}""")
        button.performClick()
        Screens.waitFor(root) { button.text.toString() == "Friendship top bg use" }

        // The buy request body carries only the picked background's id, 2.
        assertEquals("""{"id":2}""", ApiServer.lastTo("/intimacy/top/bg-buy")!!.body)
        assertEquals("Friendship top bg use", Screens.shownText(button))
    }
}
