/*
 * Enters a multi-seat room through TestRoom while the gateway answers the turntable status request
 * with one round. It then checks the pendant, the panel and a join. round builds the status
 * payload that the gateway returns. Answers must be queued before the request that uses them, so
 * the join and second status answers go in before Join is clicked. find walks the pendant strip's
 * views to locate the pendant.
 */
package com.lorrenia.ktvlib.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.AppHolder
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.turntable.view.TurntablePendant
import com.lorrenia.ktvlib.multivoice.fragment.MultiVoicePendantFragment
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinRequest
import com.lorrenia.quasato.online.proto.KTVSeatTurntableJoinResponse
import com.lorrenia.quasato.online.proto.KTVSeatTurntableStatusResponse
import com.lorrenia.quasato.online.proto.TurntableStatus
import com.lorrenia.quasato.online.proto.UserInfo
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In the room page (PartyActivity) of a multi-seat room, its turntable layer bound to its pendant strip and the
 * room's turntable handler, as the room's mode page MultiSeatRoomFragment adds them: the round the
 * gateway replacement gives for the room shows its pendant; the pendant's tap opens the round's panel with its stake
 * and players, and Join joins the round at the gateway, after which the round, asked for again, has the user in it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MultiTurntableFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    /**
     * The !! throws while testRoom has no gateway, so this is only read after connect.
     */
    private val gateway get() = testRoom.gateway!!
    @After
    fun stop() = testRoom.leave()

    /**
     * Round t1 with status 1, a prize of 100 and the given players; base code 0 with "ok" is the
     * success reply.
     */
    private fun round(vararg players: UserInfo) = KTVSeatTurntableStatusResponse.newBuilder()
        .setBase(BaseResponse.newBuilder().setCode(0).setMsg("ok"))
        .setStatus(TurntableStatus.newBuilder().setTurntableId("t1").setStatus(1).setPrize(100).addAllGameUsers(players.toList()))
        .build().toByteArray()

    @Test
    fun theRoomsRoundShowsItsPendantAndTheUserJoinsIt() {
        testRoom.signIn()
        val mia = UserInfo.newBuilder().setUid(9).setNickName("Mia").build()
        // The first status answer lists Mia alone and is set in connect's block, before the room
        // is entered and asks for it.
        testRoom.connect { it.answer(STATUS, round(mia)) }
        val room = testRoom.enter("Night Songs", 1)

        val page = TestRoom.shown(room, MultiTurntableFragment::class.java)
        val strip = TestRoom.shown(room, MultiVoicePendantFragment::class.java)
        var pendant: TurntablePendant? = null
        // Each poll stores the result of find, and the wait ends when a pendant is present.
        Screens.waitFor(room.window.decorView) { pendant = find(strip.requireView()); pendant != null }
        assertNotNull("the round's pendant shows", pendant)
        // The room manager keeps the status it got from the gateway, so its id is t1.
        assertEquals("t1", AppHolder.getRoomManager().currentTurntableStatus()?.turntableId)

        pendant!!.performClick()
        val view = page.requireView()
        // The panel is part of the turntable page's view and becomes visible after the pendant
        // tap.
        Screens.waitFor(room.window.decorView) { view.findViewById<View>(R.id.turntable_panel).visibility == View.VISIBLE }
        // 100 is the round's prize, and Mia is its only player.
        assertEquals("Turntable: 100 gold, join in", view.findViewById<TextView>(R.id.turntable_state).text.toString())
        assertEquals("Players: Mia", view.findViewById<TextView>(R.id.turntable_players).text.toString())
        val join = view.findViewById<View>(R.id.turntable_join)
        assertEquals(View.VISIBLE, join.visibility)

        // Both answers are queued before the tap: the join reply succeeds, and the status asked
        // for after it lists Mia and the user, uid 5.
        gateway.answer(JOIN, KTVSeatTurntableJoinResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0)).build().toByteArray())
        gateway.answer(STATUS, round(mia, UserInfo.newBuilder().setUid(5).setNickName("Me").build()))
        join.performClick()
        // Join hides once the user is in the round.
        Screens.waitFor(room.window.decorView) { join.visibility == View.GONE }
        assertEquals("Players: Mia, Me", view.findViewById<TextView>(R.id.turntable_players).text.toString())
        // last takes the most recent JOIN, and its turntable id must be the round's t1.
        assertEquals("the round joined is the room's", "t1",
            KTVSeatTurntableJoinRequest.parseFrom(gateway.received.last { it.messageType == JOIN }.payload).turntableId)
        // Finishes the room activity before leave runs.
        room.finish()
    }

    /**
     * Depth-first search that returns the first TurntablePendant found, or null when the tree has
     * none.
     */
    private fun find(view: View): TurntablePendant? {
        if (view is TurntablePendant) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
        return null
    }

    private companion object {
        const val ROOM_ID = 88L
        /**
         * Gateway message types for the turntable status and join requests.
         */
        const val STATUS = 33555217
        const val JOIN = 33555216
    }
}
