/*
 * Signs in as user 10, connects the room's gateway and enters room 65 before the test. The test
 * queues gateway answers for two message types, opens TeamFightSeatApplyDialog in a bare
 * FragmentActivity, waits for the applicant's row, clicks the agree view and decodes the request
 * the gateway received. Answers are built by message as raw protobuf bytes, and waitFor polls the
 * main looper so the dialog's work can run between checks.
 */
package com.lorrenia.ktvlib.feature.teamfight

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.MessageLite
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.proto.BaseResponse
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyHandleReq
import com.lorrenia.quasato.online.proto.KtvTeamFightSeatApplyList
import com.lorrenia.quasato.online.proto.UserInfo
import host.Hosts
import host.Screens.findShown
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/**
 * The team fight captain's seat applications (TeamFightSeatApplyDialog, made by its newInstance with the room): the
 * list comes from the gateway replacement (33555337) as a row with the applicant's name and seat; Agree answers the
 * gateway for that applicant (33555344, agreed).
 */
@RunWith(RobolectricTestRunner::class)
class TeamFightSeatApplyDialogTest {

    private val testRoom = TestRoom(ROOM_ID)
    /**
     * The getter fails fast with !! if the room was not connected; enterRoom connects before any
     * use.
     */
    private val gateway get() = testRoom.gateway!!

    @Before
    fun enterRoom() {
        testRoom.signIn("10")
        testRoom.connect()
        testRoom.enter("Team Night", 1)
    }

    @After
    fun leaveRoom() {
        Hosts.endAll()
        testRoom.leave()
    }

    @Test
    fun theCaptainAgreesToAnApplication() {
        val ok = BaseResponse.newBuilder().setCode(0).setMsg("ok").build()
        val applicant = KtvTeamFightSeatApplyList.newBuilder()
            .setUser(UserInfo.newBuilder().setUid(21).setNickName("Bea")).setSeat(3).setTeam(1).build()
        // Both answers are queued before the dialog opens, so its list request and the later agree
        // request each find one.
        gateway.answer(33555337, message(1 to ok, 2 to applicant))
        gateway.answer(33555344, message(1 to ok))

        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = TeamFightSeatApplyDialog.newInstance(ROOM_ID)
        dialog.show(activity.supportFragmentManager, "TeamFightSeatApplyDialog")
        // dialog.view is null until the dialog is created, so the check only searches once a view
        // exists.
        waitFor { dialog.view?.let { findShown(it, "Bea") } != null }
        val root = dialog.requireView()
        assertNotNull("the applicant's row", findShown(root, "Bea"))
        assertNotNull("with the seat asked for", findShown(root, "Seat 3"))

        root.findViewById<View>(R.id.team_fight_apply_agree).performClick()
        waitFor { gateway.received.any { it.messageType == 33555344 } }
        // The payload is parsed as the handle request; its uid must be the applicant's 21 from the
        // queued list.
        val answer = KtvTeamFightSeatApplyHandleReq.parseFrom(gateway.received.first { it.messageType == 33555344 }.payload)
        assertEquals(21L, answer.uid)
        assertTrue("agreed", answer.isAgree)
        // Dismissing with state loss allowed lets the activity finish right after.
        dialog.dismissAllowingStateLoss()
        activity.finish()
    }

    /**
     * Writes each pair as a length-delimited field under its number, in the order given: 1 to ok,
     * 2 to applicant yields the BaseResponse in field 1, then the applicant in field 2. The flush
     * is needed because CodedOutputStream buffers before reaching bytes.
     */
    private fun message(vararg fields: Pair<Int, MessageLite>): ByteArray {
        val bytes = ByteArrayOutputStream()
        val out = CodedOutputStream.newInstance(bytes)
        fields.forEach { (number, value) -> out.writeMessage(number, value) }
        out.flush()
        return bytes.toByteArray()
    }

    /**
     * Up to 500 rounds of looper idle plus 10 ms sleep, roughly five seconds; on timeout it
     * returns silently and the assertions after it report the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private companion object {
        const val ROOM_ID = 65L
    }
}
