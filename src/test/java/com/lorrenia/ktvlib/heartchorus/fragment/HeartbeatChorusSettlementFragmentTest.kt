/*
 * Tests the heartbeat chorus settlement page, built from a HeartbeatChorusGameEndNotify with two
 * players: partner uid 22 "Partner" and uid 5 "Me". Before each test, UserManager saves user id
 * "5". settlement builds the page's bean with newInstance(end, picked), puts room 23 into the
 * page's arguments, adds the page to a fresh kept activity, and returns its view. The tests
 * compare masked and shown names, follow the partner through ApiServer's /users/22/follow answer,
 * and check that a 403 shows the server's message as a toast. The class runs with the api package
 * instrumented.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndBean
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameEndNotify
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.ApiServer

/**
 * The heartbeat chorus's settlement page for a game's end (its bean as the room page builds it from the end's
 * notify): an unpicked partner stays masked and can't be followed; a picked one shows, and Follow follows the
 * partner at the API replacement. Its own sandbox (the instrumented package api), as KtvUserCardFragmentTest.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class HeartbeatChorusSettlementFragmentTest {

    /**
     * Room 23 is put into the page's arguments and unbound in stop.
     */
    private val roomId = 23L

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The saved user id "5" matches uid 5 in the end's player list, the entry the test expects
        // under tv_me_name.
        UserManager.saveUser(UserModel().apply { userID = "5" })
    }

    @After
    fun stop() {
        Hosts.endAll()
        // Saving null undoes the user saved in start before the room is unbound and the server
        // stops.
        UserManager.saveUser(null)
        KtvRoomManager.unbindRoom(roomId)
        ApiServer.stop()
    }

    private fun settlement(picked: Boolean): View {
        val end = HeartbeatChorusGameEndNotify().apply {
            matchTimeInSecond = 95
            userInfoList = listOf(UserInfo().apply { uid = 22; nickName = "Partner" }, UserInfo().apply { uid = 5; nickName = "Me" })
        }
        val page = HeartbeatChorusSettlementFragment()
        // The bean is set before the page is added, so the page's view is built with it already in
        // place.
        page.setGameEndData(HeartbeatChorusGameEndBean.newInstance(end, picked))
        // Because of the safe call, the room id is only put if the page already has an arguments
        // bundle at this point.
        page.arguments?.putLong("roomId", roomId)
        // Each call builds and keeps a new activity, so the two calls in one test each get their
        // own page; stop ends them all.
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page.requireView()
    }

    @Test
    fun aPickedPartnerIsShownAndFollowedAnUnpickedOneStaysMasked() {
        val masked = settlement(picked = false)
        // Unpicked, "Partner" is masked to its first letter and three stars, "P***", and the
        // follow button is not shown.
        assertEquals("P***", masked.findViewById<TextView>(R.id.tv_chorus_name).text.toString())
        assertFalse(masked.findViewById<View>(R.id.ib_chorus_follow).isShown)

        // The follow answer is registered before the picked page is built, so it is in place
        // before the button can be clicked.
        ApiServer.answer("POST", "/users/22/follow", 200, """{"dm_error":0}""")
        val view = settlement(picked = true)
        assertEquals("Me", view.findViewById<TextView>(R.id.tv_me_name).text.toString())
        assertEquals("Partner", view.findViewById<TextView>(R.id.tv_chorus_name).text.toString())
        val follow = view.findViewById<View>(R.id.ib_chorus_follow)
        // The test waits for the follow button to show before clicking it, rather than assuming it
        // shows as soon as the view exists.
        Screens.waitFor(view) { follow.isShown }
        follow.performClick()
        // A successful follow hides the button; the request is then looked up by its full path
        // under /api/v17.
        Screens.waitFor(view) { !follow.isShown }
        assertNotNull("the follow went to the API", ApiServer.lastTo("/api/v17/users/22/follow"))
    }

    @Test
    fun aRefusedFollowShowsTheServersMessage() {
        // The 403 answer carries its own text in error.message.
        ApiServer.answer("POST", "/users/22/follow", 403, """{"error":{"code":403,"message":"You follow too many"}}""")
        val view = settlement(picked = true)
        val follow = view.findViewById<View>(R.id.ib_chorus_follow)
        Screens.waitFor(view) { follow.isShown }
        follow.performClick()

        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        // The toast must read the error's message "You follow too many", not a text built from the
        // 403 status.
        assertEquals("the server's message, not the HTTP status", "You follow too many", ShadowToast.getTextOfLatestToast().toString())
    }
}
