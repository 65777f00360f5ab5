/*
 * Checks the room tag feed dialog against a local API replacement. Setup points the app at room 7
 * and answers the tag-info and filtered-room requests, and show() opens the dialog in a fresh
 * activity. Each test then waits on the screen and checks both what is listed and what the app
 * sent. The current room id, the room manager's room and the join-room answer are process-wide, so
 * teardown resets all three.
 */
package com.lorrenia.ktvlib.dialog

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.AppHolder
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.square.PartySquareRoomBean
import com.lorrenia.quasato.online.proto.KTVJoinRoomResponse
import com.lorrenia.quasato.online.proto.RoomRoles
import com.lorrenia.quasato.online.smgateway.bean.response.JoinRoomRes
import com.lorrenia.quasato.user.UserManager
import com.quavarex.lego.LegoAdapter
import databinding.DialogChooseRoomTagBinding
import databinding.DialogKtvRoomTagFeedBinding
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.ApiServer
import java.net.URLDecoder

/**
 * The room tag feed (no file of the first commit opens it): the room's tags from the API, the rooms of the first tag,
 * another tag's rooms on its tap; a room manager's Edit opens the tag chooser, whose Save sends the room's tags.
 */
@RunWith(RobolectricTestRunner::class)
class KtvRoomTagFeedDialogFragmentTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        // The dialog takes its room from these two places, so both hold ROOM_ID; the tag-info
        // query then carries room_id=7.
        AppHolder.currentRoomId = ROOM_ID; KtvRoomManager.getRoomExtra(ROOM_ID).room.id = ROOM_ID
        // The room's existing tags are Pop (key 3) and Rock (key 5), and the topic Music offers
        // Pop and Jazz (key 8). The existing tags become the feed's tabs, so Pop, with key 3, is
        // the first tag.
        ApiServer.answer("GET", TAG_INFO, 200, "{\"dm_error\":0,\"data\":{\"exist_tags\":[{\"key\":3,\"name\":\"Pop\"},"
            + "{\"key\":5,\"name\":\"Rock\"}],\"topic_tags\":[{\"topic\":\"Music\",\"tags\":[{\"key\":3,\"name\":\"Pop\"},"
            + "{\"key\":8,\"name\":\"Jazz\"}]}]}}")
        ApiServer.answer("GET", ROOMS, 200, "{\"dm_error\":0,\"data\":{\"room_list\":[{\"room_id\":11,\"room_name\":\"Night Songs\"}]}}")
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
        // Without clearing these, a manager role or room set by one test would carry into the
        // next.
        AppHolder.currentRoomId = 0L; KtvRoomManager.unbindRoom(ROOM_ID)
        AppHolder.setJoinRoomRes(null)
    }

    /**
     * executePendingTransactions commits the show at once, so the dialog's view exists as soon as
     * this returns.
     */
    private fun show(): Pair<FragmentActivity, KtvRoomTagFeedDialogFragment> {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val dialog = KtvRoomTagFeedDialogFragment.newInstance()
        dialog.show(activity.supportFragmentManager, "tag_feed")
        activity.supportFragmentManager.executePendingTransactions()
        return activity to dialog
    }

    /**
     * The query arrives URL-encoded, so the brackets in keys=[3] only match after decoding.
     */
    private fun roomsQuery(): String = URLDecoder.decode(ApiServer.lastTo(ROOMS)!!.query!!, "UTF-8")

    @Test
    fun theFeedListsTheRoomsOfTheTappedTag() {
        val (_, dialog) = show()
        val binding = DialogKtvRoomTagFeedBinding.bind(dialog.requireView())
        val rooms = binding.recyclerView.adapter as LegoAdapter
        // A room bean in the adapter means both the tag-info and the room requests have been
        // answered.
        Screens.waitFor(binding.root) { rooms.items.any { it is PartySquareRoomBean } }
        assertTrue("the room's tag info is asked", ApiServer.lastTo(TAG_INFO)!!.query!!.contains("room_id=$ROOM_ID"))
        assertTrue("the first tag's rooms", roomsQuery().contains("keys=[3]"))
        assertEquals(11L, (rooms.items.first { it is PartySquareRoomBean } as PartySquareRoomBean).roomId)
        Screens.waitFor(binding.root) { Screens.findShown(binding.tagRecyclerView, "Rock") != null }
        // This test sets no join answer, so the user holds no role in the room.
        assertTrue("a plain member has no Edit", !binding.tvEdit.isShown)

        // A different answer for the next room request, so room 21 showing proves the list was
        // loaded again after the tap.
        ApiServer.answer("GET", ROOMS, 200, "{\"dm_error\":0,\"data\":{\"room_list\":[{\"room_id\":21,\"room_name\":\"Loud\"}]}}")
        Screens.tap(Screens.findShown(binding.tagRecyclerView, "Rock"))
        Screens.waitFor(binding.root) { rooms.items.any { it is PartySquareRoomBean && it.roomId == 21L } }
        assertTrue("the tapped tag's rooms", roomsQuery().contains("keys=[5]"))
    }

    @Test
    fun aManagersEditOpensTheChooserWhichSavesTheTags() {
        // Role 2 for the signed-in user makes them a manager. It is set before show() because Edit
        // is checked right after the dialog opens.
        AppHolder.setJoinRoomRes(JoinRoomRes(KTVJoinRoomResponse.newBuilder()
            .addRoomRoleList(RoomRoles.newBuilder().setUid(UserManager.currentUserIdLong()).setRole(2)).build().toByteArray()))
        ApiServer.answer("POST", SAVE, 200, "{\"dm_error\":0}")
        val (activity, dialog) = show()
        val binding = DialogKtvRoomTagFeedBinding.bind(dialog.requireView())
        assertTrue("a manager sees Edit", binding.tvEdit.isShown)

        Screens.tap(binding.tvEdit)
        val pages = activity.supportFragmentManager
        // The chooser is a separate dialog under its own tag; the wait ends once its view is
        // built.
        Screens.waitFor(binding.root) { (pages.findFragmentByTag("choose_room_tag") as? ChooseRoomTagDialog)?.view != null }
        val chooser = pages.findFragmentByTag("choose_room_tag") as ChooseRoomTagDialog
        assertTrue("the feed closes", !dialog.isAdded)
        val tags = DialogChooseRoomTagBinding.bind(chooser.requireView())
        Screens.waitFor(tags.root) { Screens.findShown(tags.rvTags, "Jazz") != null }
        // The room's existing tags, Pop and Rock, start out chosen.
        assertEquals("the room's two tags are chosen", 2, tags.rvSelectedTags.adapter!!.itemCount)

        // Tapping Jazz adds it (2 to 3 chosen), and tapping Pop, already chosen, removes it (3 to
        // 2), which leaves Rock and Jazz.
        Screens.tap(Screens.findShown(tags.rvTags, "Jazz"))
        Screens.waitFor(tags.root) { tags.rvSelectedTags.adapter!!.itemCount == 3 }
        Screens.tap(Screens.findShown(tags.rvTags, "Pop"))
        Screens.waitFor(tags.root) { tags.rvSelectedTags.adapter!!.itemCount == 2 }
        Screens.tap(tags.tvSave)
        Screens.waitFor(tags.root) { !chooser.isAdded }
        val sent = ApiServer.lastTo(SAVE)!!.body
        // The saved body must name Jazz and Rock, leave out Pop, and carry room id 7.
        assertTrue(sent, sent.contains("Jazz") && sent.contains("Rock") && !sent.contains("Pop") && sent.contains("\"room_id\":$ROOM_ID"))
    }

    companion object {
        private const val ROOM_ID = 7L
        private const val TAG_INFO = "/live-go-service-v1/ktv/get-room-tag-info"
        private const val ROOMS = "/live-go-service-v1/feed/get-filter-tag-room"
        private const val SAVE = "/live-go-service-v1/ktv/update-room-tag"
    }
}
