/*
 * Runs a whole room entry under Robolectric. The test starts the API server and a local gateway,
 * signs in user 5, points the gateway host preference at that gateway, and answers the room and
 * leo-status requests. It then enters the room through KtvLauncher, builds PartyActivity from the
 * intent that call started, and adds a mode-1 content fragment. It polls the fragment tree until
 * the leo game view shows, picks a punch, taps the silver punch, and decodes what the gateway
 * received. stop() clears the room, user and server state that the test set up.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.arch.NewContentFragment
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.element.LeoGameView
import com.lorrenia.ktvlib.element.LeoPunchView
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.KTVLeoSubmitGuessRequest
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer
import com.lorrenia.quasato.online.smgateway.ServerClock

/**
 * The multi-seat room's leo game: in a mode-1 room shown by the room's content page, an open game (the API
 * replacement's leo status) shows its game view with the game's punches; a picked punch played with the silver punch
 * is sent to the gateway as the user's guess, with the silver bet and the game's punch status.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiVoiceLeoFragmentTest {

    /**
     * Assigned in the test body before anything talks to the gateway; stop() closes it.
     */
    private lateinit var gateway: GatewayServer
    /**
     * Nullable so that stop() skips the lifecycle teardown when no activity was built.
     */
    private var opened: ActivityController<PartyActivity>? = null

    @After
    fun stop() {
        // Pause, stop and destroy, in lifecycle order.
        opened?.pause()?.stop()?.destroy()
        // The room manager and the controller each hold state for ROOM_ID, so both are released
        // before the next test.
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        // Runs the main-thread work that the teardown posted before the gateway closes under it.
        shadowOf(Looper.getMainLooper()).idle()
        gateway.close()
        // Undoes the sign-in made at the start of the test.
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun anOpenGamesPunchPlayedWithSilverGoesToTheGateway() {
        ApiServer.start()
        // Clears any answers left from an earlier test before this test adds its own.
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        gateway = GatewayServer(0).start()
        // The app reads the gateway host from this preference.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
        // The 1 passed here matches the room_mode of 1 in the room answer below.
        gateway.mode(ROOM_ID, 1, 0)
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200, "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Leo Night\",\"room_mode\":1," +
            "\"room_type\":1,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},\"stream_info\":[{\"type\":\"agora\"}]}}")
        // ServerClock.now() divided by 1000 gives the server's current second, so the game closes
        // a minute after it. For example, 120000 gives 120 + 60 = 180, which keeps the round open
        // for the whole test.
        val end = ServerClock.now() / 1000 + 60
        // Three punches (types 0, 1 and 2) and a bet list whose silver entry has id 11.
        ApiServer.answer("GET", "/ktv/get-leo-status", 200, """{"dm_error":0,"data":{"leo_id":3,"is_open":true,""" +
            """"leo_close_time":$end,"leo_punch_status":1,"leo_punch_status_end_time":$end,""" +
            """"leo_punch_list":[{"punch_type":0},{"punch_type":1},{"punch_type":2}],""" +
            """"bet_list":[{"bet_type_id":11,"bet_type":"silver"},{"bet_type_id":12,"bet_type":"gold"}]}}""")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        // nextStartedActivity is the intent that enterRoom started, and setup() runs the activity
        // through create, start and resume.
        opened = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        val room = opened!!.get()
        val root = room.window.decorView
        // The room info arrives from the /party/room answer.
        Screens.waitFor(root) { room.getRoomInfo() != null }
        val content = NewContentFragment.create(room.getRoomInfo()!!, 1)
        // commitNow makes the content fragment's child manager ready for the poll below.
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, content).commitNow()

        var game: LeoGameView? = null
        // Walks the tree from content to MultiSeatRoomFragment to MultiVoiceLeoFragment, then
        // checks only the direct children of the leo fragment's root view for a LeoGameView.
        Screens.waitFor(root) {
            val page = content.childFragmentManager.fragments.firstOrNull { it is MultiSeatRoomFragment }
            val leo = page?.childFragmentManager?.fragments?.firstOrNull { it is MultiVoiceLeoFragment }
            game = (leo?.view as? android.view.ViewGroup)?.let { frame ->
                (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<LeoGameView>().firstOrNull()
            }
            game?.visibility == View.VISIBLE
        }
        val punches = game!!.findViewById<LeoPunchView>(R.id.leo_game_punch_view)
        // One child for each entry in leo_punch_list.
        assertEquals(3, punches.childCount)
        // Picks index 2, which the guess must carry as punchType 2.
        punches.getChildAt(2).performClick()
        val silver = game!!.findViewById<View>(R.id.leo_game_silver_punch)
        // The silver punch gets a raw down/up pair at one instant instead of performClick, so a
        // touch listener on it sees the tap.
        val now = SystemClock.uptimeMillis()
        silver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        silver.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0f, 0f, 0))

        Screens.waitFor(root) { gateway.received.any { it.messageType == GUESS } }
        // Decodes the first guess the gateway received.
        val guess = KTVLeoSubmitGuessRequest.parseFrom(gateway.received.first { it.messageType == GUESS }.payload)
        assertEquals(2, guess.punchType)
        // The silver entry's bet_type_id of 11 is expected in diamondReward, and the
        // leo_punch_status of 1 in totalDiamond.
        assertEquals("the silver bet", 11, guess.diamondReward)
        assertEquals("the game's punch status", 1, guess.totalDiamond)
        assertEquals(3L, guess.leoId)
        assertEquals(ROOM_ID, guess.roomId)
    }

    private companion object {
        const val ROOM_ID = 96L
        /**
         * The gateway message type that the test filters the received messages by.
         */
        const val GUESS = 33554729
    }
}
