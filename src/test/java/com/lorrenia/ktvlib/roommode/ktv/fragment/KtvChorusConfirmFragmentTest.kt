package com.lorrenia.ktvlib.roommode.ktv.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusRequest
import com.lorrenia.quasato.online.proto.KTVUpdateSingerStatusResponse
import com.lorrenia.quasato.online.smgateway.bean.QueueExtra
import com.lorrenia.quasato.online.smgateway.bean.Singer
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.command.RoomMessageCommand
import host.Screens
import host.TestRoom
import ktvroom.KtvRoomPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * In the room page (PartyActivity), the KTV room's chorus confirm page (added by the test with the song's singing id,
 * as KtvFragment adds it for the singer who started a chorus: KtvFragment isn't built yet): the room's notice of the
 * singer's new queue extra (900403, type 9) lists the user who asked to join; picking them and confirming starts the
 * song with them as the chorus partner, sent to the gateway replacement as the singer's status (singing, chorus uid).
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvChorusConfirmFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val gateway get() = testRoom.gateway!!

    @After
    fun stop() = testRoom.leave()

    @Test
    fun thePickedPartnerSingsTheChorus() {
        testRoom.signIn()
        testRoom.connect()
        gateway.answer(UPDATE_SINGER_STATUS, KTVUpdateSingerStatusResponse.newBuilder().setBase(BaseResponse.newBuilder().setCode(0)).build().toByteArray())
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        KtvRoomManager.getViewModel(ROOM_ID, KtvRoomPresenter::class.java)
        val page = showAnnAskingToJoin(room)
        val name = Screens.find(root, "Ann")
        assertNotNull("the user who asked to join is listed", name)
        val row = name.parent.parent as View
        row.findViewById<Button>(R.id.J0).performClick()
        Screens.waitFor(root) { Screens.findShown(root, "fS") != null }

        page.requireView().findViewById<View>(R.id.Jk).let { it as android.widget.ViewAnimator }.let {
            assertEquals("the partner is shown for confirming", 1, it.displayedChild)
            (it.getChildAt(1) as View).findViewById<Button>(R.id.J0).performClick()
        }
        Screens.waitFor(root) { gateway.received.any { it.messageType == UPDATE_SINGER_STATUS } }
        val sent = KTVUpdateSingerStatusRequest.parseFrom(gateway.received.last { it.messageType == UPDATE_SINGER_STATUS }.payload)
        assertEquals(SINGING_ID, sent.singingId)
        assertEquals("singing", 1, sent.status)
        assertEquals("with the picked partner", 42L, sent.chorusUid)
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    @Test
    fun theUsersWhoAskedAreNumberedFromOne() {
        testRoom.signIn()
        testRoom.connect()
        val room = testRoom.enter("Night Songs", 0)
        val root = room.window.decorView
        val page = showAnnAskingToJoin(room)
        val row = Screens.find(root, "Ann").parent.parent as View
        assertEquals("the first user who asked is number 1", "1", row.findViewById<TextView>(R.id.cE).text.toString())
        room.supportFragmentManager.beginTransaction().remove(page).commitNow()
    }

    private companion object {
        const val ROOM_ID = 88L
        const val SINGING_ID = 31L
        const val UPDATE_SINGER_STATUS = 33554695
    }

    /** Shows the chorus confirm page in [room] and has the room's singer update list Ann (42) as asking to join. */
    private fun showAnnAskingToJoin(room: PartyActivity): KtvChorusConfirmFragment {
        val root = room.window.decorView
        val page = KtvChorusConfirmFragment().apply { arguments = Bundle().apply { putLong("roomId", ROOM_ID); putLong("singing_id", SINGING_ID) } }
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        val extra = QueueExtra().apply {
            chorus_applys_map[42L] = QueueExtra.ChorusApply().apply { isReady = true; userInfo = UserInfo(42L, "Ann") }
        }
        KtvRoomManager.getRoomController(ROOM_ID).sendMessage(900403, RoomMessageCommand().apply {
            notifyType = 9
            singer = Singer().apply { uid = 5L; singing_id = SINGING_ID; queueExtra = extra }
        })
        Screens.waitFor(root) { Screens.find(root, "Ann") != null }
        return page
    }
}
