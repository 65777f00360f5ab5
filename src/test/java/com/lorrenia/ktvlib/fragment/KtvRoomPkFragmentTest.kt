/*
 * Runs the room PK flows in a full PartyActivity entered as the room's master, with a local
 * gateway server and the API server. enterAsMaster points the gateway host preference at the local
 * gateway, gives the current user role 2 in the room, answers the room and PK config requests,
 * enters through KtvLauncher and returns the activity with its PK page. Other rooms' hosts are
 * extra gateway clients from otherRoomsHost, whose sends reach the page. Tests read gw.received
 * and decode payloads with the request protos to check what the page sent. leave closes those
 * clients, the activity and the room's controller and manager state, drains the main looper, and
 * only then closes the gateway and the API server.
 */
package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.AppHolder
import app.prefs.AppPrefs
import callback.GatewayListener
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.element.PkCountDownView
import com.lorrenia.ktvlib.roommode.ktv.fragment.KtvFragment
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkAcceptRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkApplyRequest
import com.lorrenia.quasato.online.proto.KtvRoomPkRefuseRequest
import com.lorrenia.quasato.user.UserManager
import gateway.ConnectOptions
import gateway.SMGateway
import gateway.SMGatewayClient
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import server.GatewayServer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * In a KTV room (PartyActivity, the room's gateway the gateway replacement) the room PK page (which the room's KTV mode
 * page, KtvFragment, adds in the room page), for the room's master: another room's PK
 * invite over the gateway opens the page's pager at the invites; the invite's Accept starts the PK on the gateway, both
 * rooms are told and the start shows, and when the PK's time is up its result shows. A random match shows the matching
 * dialog while its tries go to the gateway; its Cancel withdraws the room's application and closes it.
 */
@RunWith(RobolectricTestRunner::class)
class KtvRoomPkFragmentTest {

    /**
     * Set by enterAsMaster so that leave can take the room activity down.
     */
    private var opened: ActivityController<PartyActivity>? = null
    /**
     * Comes from enterAsMaster's default or is passed in by the test; leave closes it only after
     * the room is gone.
     */
    private var gateway: GatewayServer? = null
    /**
     * Every client from otherRoomsHost is kept here so leave closes it even when an assertion
     * fails midway.
     */
    private val others = mutableListOf<SMGatewayClient>()

    @After
    fun leave() {
        others.forEach { SMGateway.closeClient(it) }
        opened?.pause()?.stop()?.destroy()
        RoomController.closeRoom(ROOM_ID)
        KtvRoomManager.unbindRoom(ROOM_ID)
        // Idles the main looper so that work posted by the closing room runs while the gateway
        // still exists.
        shadowOf(Looper.getMainLooper()).idle()
        gateway?.close()
        ApiServer.stop()
    }

    /** The room's master in the room, whose KTV mode page (the content page's for a mode-0 room) adds its PK page. */
    private fun enterAsMaster(gw: GatewayServer = GatewayServer(0).start()): Pair<PartyActivity, KtvRoomPkFragment> {
        gateway = gw
        // Set before entering, so the room's gateway connection uses the local gateway's host; the
        // room answer below carries gw.port.
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        // Gives the current user role 2 in this room on the gateway side before the room joins.
        gw.role(ROOM_ID, UserManager.currentUserIdLong(), 2)
        ApiServer.start()
        ApiServer.reset()
        // Both answers are queued before entering, because the room asks for them while it starts.
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Night Songs\",\"room_mode\":0,\"group\":7," +
                "\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},\"stream_info\":[{\"type\":\"agora\"}]}}")
        // The PK config starts with invites accepted; the settings test turns this switch off.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/pk/config", 200,
            "{\"dm_error\":0,\"data\":{\"room_id\":$ROOM_ID,\"accept_pk\":true,\"today_not_accept_pk\":false}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        // KtvLauncher only starts an intent, and building PartyActivity from that intent gives the
        // room its extras.
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        val screen = room.window.decorView
        // The PK page is looked up only after AppHolder holds a join result.
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }
        val page = TestRoom.shown(room, KtvRoomPkFragment::class.java)
        // Checks that the PK page found is the KTV mode page's own child and not some other
        // instance.
        assertTrue("the KTV mode page's PK page", page.parentFragment is KtvFragment)
        return room to page
    }

    @Test
    fun anotherRoomsInviteIsAcceptedAndThePkRunsToItsResult() {
        val (room, page) = enterAsMaster()
        val gw = gateway!!
        val screen = room.window.decorView

        // Another room's host invites this room to a 2 s PK.
        val client = otherRoomsHost(gw)
        // The room token names the sender's room, OTHER, and the target is ROOM_ID; the gateway
        // passes it on to this room.
        client.send(APPLY, KtvRoomPkApplyRequest.newBuilder().setRoomToken("room-$OTHER").setBase(BaseRequest.newBuilder().setType(1))
            .setPkDuration(2).setToRoomId(ROOM_ID).setFromUserNick("Ann Lee").build().toByteArray(), null)

        // The page opens its pager, whose invites list shows the invite; its Accept starts the PK.
        var accept: View? = null
        // The pager is a dialog fragment, so its views live in the dialog's window rather than in
        // the page's view; each poll stores the button it finds and the wait ends once the button
        // is shown.
        Screens.waitFor(screen) {
            accept = (page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") as? DialogFragment)
                ?.dialog?.window?.decorView?.findViewById(R.id.tv_invitation_accept)
            accept?.isShown == true
        }
        assertNotNull("the invite is listed", accept)
        accept!!.performClick()
        // The start dialog is searched among the parent manager's fragments, while the result
        // dialog below is searched among the page's children.
        Screens.waitFor(screen) { page.parentFragmentManager.fragments.any { it is KtvRoomPkStartDialogFragment } }
        assertTrue("the PK's start shows", page.parentFragmentManager.fragments.any { it is KtvRoomPkStartDialogFragment })
        // Waiting for the result dialog covers the PK's whole 2-second run.
        Screens.waitFor(screen) { page.childFragmentManager.findFragmentByTag("KtvRoomPkResultDialogFragment") != null }
        // pk-1 is the id the gateway gave the invite, and the Accept sent by the page must carry
        // it.
        assertEquals("the invite accepted is the one sent", "pk-1",
            KtvRoomPkAcceptRequest.parseFrom(gw.received.first { it.messageType == ACCEPT }.payload).roomPkId)
        val result = page.childFragmentManager.findFragmentByTag("KtvRoomPkResultDialogFragment") as DialogFragment
        // Runs the result dialog's pending transaction so that requireView() has a view.
        page.childFragmentManager.executePendingTransactions()
        val shown = result.requireView()
        // With no scoring during the run both sides stay at 0 stars, which gives a draw and 0 : 0.
        assertNotNull("the PK's result", Screens.find(shown, "The PK is a draw"))
        assertNotNull("both sides' stars", Screens.find(shown, "0 : 0"))
    }

    @Test
    fun theMasterWhoEntersDuringTheRoomsPkSeesThePk() {
        // Another room's host invites this room to a PK and this room's manager (user 78) accepts: the PK runs.
        val gw = GatewayServer(0).start().also { gateway = it }
        // Sent before any room activity exists, so the PK is set up only between gateway clients;
        // the 600-second duration keeps it running through the entry below.
        otherRoomsHost(gw).send(APPLY, KtvRoomPkApplyRequest.newBuilder().setRoomToken("room-$OTHER")
            .setBase(BaseRequest.newBuilder().setType(1)).setPkDuration(600).setToRoomId(ROOM_ID).setFromUserNick("Ann Lee").build().toByteArray(), null)
        // With no screen yet, idleUntil waits on the gateway's received log instead.
        Screens.idleUntil { gw.received.any { it.messageType == APPLY } }
        // User 78 accepts on this room's token, using the id pk-1 that the gateway gave the
        // invite.
        otherRoomsHost(gw, 78L).send(ACCEPT, KtvRoomPkAcceptRequest.newBuilder().setRoomToken("room-$ROOM_ID").setRoomPkId("pk-1")
            .setBase(BaseRequest.newBuilder().setType(1)).build().toByteArray(), null)
        Screens.idleUntil { gw.received.any { it.messageType == ACCEPT } }

        // The master enters the room then: the room's pendants show the PK's count-down.
        val (room, _) = enterAsMaster(gw)
        // The whole window is polled, because the count-down can sit in any part of the room's
        // view tree.
        Screens.waitFor(room.window.decorView) { pkShown(room.window.decorView) }
        assertTrue("the running PK shows", pkShown(room.window.decorView))
    }

    /**
     * Depth-first search that returns true for any shown PkCountDownView; isShown also needs every
     * ancestor to be visible.
     */
    private fun pkShown(view: View): Boolean =
        view is PkCountDownView && view.isShown || view is ViewGroup && (0 until view.childCount).any { pkShown(view.getChildAt(it)) }

    @Test
    fun aRandomMatchTriesOnTheGatewayUntilItsCancel() {
        val (room, page) = enterAsMaster()
        val gw = gateway!!
        val screen = room.window.decorView
        // The invite list's random row asks for a random match as its tap does.
        AppHolder.sendEvent(740012, null)
        AppHolder.sendEvent(740013, null)
        AppHolder.sendEvent(740015, null)
        var matching: DialogFragment? = null
        Screens.waitFor(screen) {
            matching = page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") as? DialogFragment
            // view?.isShown needs the dialog's view attached and visible; the APPLY check makes
            // sure the first try has arrived before it is decoded.
            matching?.view?.isShown == true && gw.received.any { it.messageType == APPLY }
        }
        val shown = matching!!.requireView()
        assertNotNull("the search", Screens.find(shown, "R3"))
        // Night Songs comes from the room answer in enterAsMaster.
        assertNotNull("this room", Screens.find(shown, "Night Songs"))
        val tried = KtvRoomPkApplyRequest.parseFrom(gw.received.first { it.messageType == APPLY }.payload)
        // Joining the three fields into one string lets a single failure message show all of them.
        assertEquals("a random match's first try (type, try, no room named)", "2 1 0", "${tried.pkType} ${tried.tryTime} ${tried.toRoomId}")

        // Tapping ep in the matching dialog is the cancel.
        shown.findViewById<View>(R.id.ep).performClick()
        Screens.waitFor(screen) { page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") == null }
        // This is checked only after the dialog is gone, so the CANCEL has had time to arrive.
        assertTrue("the application is withdrawn", gw.received.any { it.messageType == CANCEL })
        assertTrue("the dialog closes", page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") == null)
    }

    @Test
    fun anInviteTheOtherRoomRefusesEndsTheMatchingAndReopensTheInvites() {
        val (room, page) = enterAsMaster()
        val gw = gateway!!
        val screen = room.window.decorView
        // Queued before the pager opens, so the first tab's request for friends' rooms finds it.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/pk/friend-rooms", 200,
            "{\"dm_error\":0,\"data\":{\"call_back\":\"\",\"room_list\":[{\"id\":$OTHER,\"name\":\"Late Choir\"," +
                "\"host_name\":\"Ann Lee\",\"host_uid\":77}]}}")
        val client = otherRoomsHost(gw)

        // The pager's first tab lists the friends' rooms; Invite on one sends the invite to that room.
        AppHolder.sendEvent(740011, 0)
        var invite: View? = null
        // Each poll finds the Late Choir text and walks up its parents until one holds nq, the
        // row's Invite button.
        Screens.waitFor(screen) {
            val pager = (page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") as? DialogFragment)
                ?.dialog?.window?.decorView
            var row: View? = pager?.let { Screens.find(it, "Late Choir") }
            // If no ancestor has nq, row becomes null and the wait keeps polling.
            while (row != null && row.findViewById<View>(R.id.nq) == null) row = row.parent as? View
            invite = row?.findViewById(R.id.nq)
            invite?.isShown == true
        }
        invite!!.performClick()
        Screens.waitFor(screen) {
            page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") != null &&
                gw.received.any { it.messageType == APPLY }
        }
        // toRoomId must be OTHER, the id in the friend-rooms answer.
        assertEquals("the invite goes to the room picked", OTHER,
            KtvRoomPkApplyRequest.parseFrom(gw.received.first { it.messageType == APPLY }.payload).toRoomId)

        // The other room's host refuses it: the matching ends and the invites show again.
        client.send(REFUSE, KtvRoomPkRefuseRequest.newBuilder().setRoomToken("room-$OTHER").setRoomPkId("pk-1")
            .setBase(BaseRequest.newBuilder().setType(1)).build().toByteArray(), null)
        Screens.waitFor(screen) {
            page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment") == null &&
                page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") != null
        }
        assertNull("the matching dialog closes", page.childFragmentManager.findFragmentByTag("KtvRoomPkMatchingDialogFragment"))
        assertNotNull("the invites show again", page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment"))
        // The refusal is checked as the text of the latest toast.
        assertEquals("the refusal is told", "P3", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theHistoryTabListsTheRoomsPastPks() {
        val (room, page) = enterAsMaster()
        val screen = room.window.decorView
        // One record in which this room challenged OTHER and won 12 credits; the row is expected
        // to show +12.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/pk/history", 200,
            "{\"dm_error\":0,\"data\":{\"call_back\":\"\",\"room_rank_level_info\":{\"room_id\":$ROOM_ID,\"level_name\":\"Silver\"}," +
                "\"pk_record_list\":[{\"pk_time\":1700000000,\"from_room_id\":$ROOM_ID,\"to_room_id\":$OTHER," +
                "\"win_room_id\":$ROOM_ID,\"credits\":12}]}}")

        // The pager opens at the invites, as the menu opens it; its third tab is the room's history.
        AppHolder.sendEvent(740011, 0)
        var record: View? = null
        Screens.waitFor(screen) {
            val pager = page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") as? DialogFragment
            // Waits for the pager's adapter before selecting index 2, the third tab; the
            // currentItem check stops later polls from selecting it again.
            pager?.dialog?.window?.decorView?.findViewById<ViewPager>(R.id.Kw)?.takeIf { it.adapter != null }?.let {
                if (it.currentItem != 2) it.currentItem = 2
            }
            // The room's level heads the list; the user scrolls down to the records.
            val history = pager?.childFragmentManager?.fragments?.firstOrNull { it is KtvRoomPkHistoryListFragment }
                ?.view?.findViewById<RecyclerView>(R.id.v2)
            // Scrolls to the last item so the record below the level header is laid out; an empty
            // list skips the scroll.
            history?.adapter?.itemCount?.takeIf { it > 0 }?.let { history.scrollToPosition(it - 1) }
            record = history?.let { Screens.find(it, "+12") }
            record?.isShown == true
        }
        assertTrue("the past PK's row shows its credits", record!!.isShown)
        // The credits text sits two levels below the row view.
        val row = record!!.parent.parent as View
        // Up and xs are the row's two markers, and this room is both from_room_id and the winner.
        assertEquals("this room, the winner, is marked", View.VISIBLE, row.findViewById<View>(R.id.Up).visibility)
        assertEquals("the other room is not", View.GONE, row.findViewById<View>(R.id.xs).visibility)
    }

    @Test
    fun aRefusedSettingsChangeShowsTheServersMessage() {
        val (room, page) = enterAsMaster()
        // A 403 whose JSON body holds a message; the toast must show that message.
        ApiServer.answer("POST", "/party/room/pk/config", 403, "{\"error\":{\"code\":403,\"message\":\"PK settings are locked\"}}")

        // The pager's settings button opens its settings; the user turns PK invites off.
        AppHolder.sendEvent(740011, 0)
        var accept: CompoundButton? = null
        Screens.waitFor(room.window.decorView) {
            val pager = page.childFragmentManager.findFragmentByTag("KtvRoomPkPagerDialogFragment") as? DialogFragment
            val settings = pager?.childFragmentManager?.findFragmentByTag("KtvRoomPkSettingFragment")
            // Clicks V7 on each poll until the settings fragment exists, then reads its accept
            // switch.
            if (settings == null) pager?.dialog?.window?.decorView?.findViewById<View>(R.id.V7)?.performClick()
            accept = settings?.view?.findViewById(R.id.room_pk_settings_accept)
            accept != null
        }
        // Toggling the switch sends the POST that the 403 above answers.
        accept!!.performClick()

        // A toast has no view in the room to wait on, so idleUntil polls the toast shadow.
        Screens.idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("the server's message, not the HTTP status", "PK settings are locked", ShadowToast.getTextOfLatestToast().toString())
    }

    /** Another room's host (user 77; or another user [uid]), signed in on the gateway replacement. */
    private fun otherRoomsHost(gw: GatewayServer, uid: Long = 77L): SMGatewayClient {
        // Counted down on the first token update, which the wait below takes as the client being
        // signed in.
        val signedIn = CountDownLatch(1)
        val client = SMGateway.createClient(ConnectOptions.Builder().setHost(gw.host).setPort(gw.port).setUserId(uid).build())
        others.add(client)
        client.setListener(object : GatewayListener {
            override fun onError(type: Int, message: String) {}
            override fun onDisconnected(reason: Int, message: String) {}
            override fun onReconnected() {}
            override fun onTokenUpdated(token: String) = signedIn.countDown()
        })
        client.start()
        // Fails the test if sign-in takes longer than 10 seconds.
        assertTrue(signedIn.await(10, TimeUnit.SECONDS))
        return client
    }

    private companion object {
        const val ROOM_ID = 6501L
        const val OTHER = 6502L
        /**
         * Gateway message types, compared against messageType in gw.received.
         */
        const val APPLY = 33554720
        const val ACCEPT = 33554723
        const val CANCEL = 33554721
        const val REFUSE = 33554724
    }
}
