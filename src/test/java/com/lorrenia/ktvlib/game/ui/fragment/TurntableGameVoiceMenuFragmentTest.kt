package com.lorrenia.ktvlib.game.ui.fragment

import android.os.Looper
import android.view.View
import app.AppHolder
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.fragment.KtvInputCommentDialogFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import webbridge.WebBridge

/**
 * In a turntable game room (PartyActivity, the room from the API replacement), the room's seat menu (added by the
 * test: TurntableGameFragment, which adds it, isn't built yet): while the room's web game takes the chat, a comment
 * typed in the menu goes to the game with the seated users it mentions, not to the room.
 */
@RunWith(RobolectricTestRunner::class)
class TurntableGameVoiceMenuFragmentTest {

    private var opened: ActivityController<PartyActivity>? = null

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy()
        WebBridge.listen("chatForward", null)
        AppHolder.getRoomManager().setSeatList(null)
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun whileTheWebGameTakesTheChatACommentGoesToItWithTheUsersItMentions() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5"; avatar = "https://img.example/5.png" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Spin Night\",\"room_mode\":2,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        val root = room.window.decorView
        Screens.waitFor(root) { room.getRoomInfo() != null }
        AppHolder.getRoomManager().setSeatList(listOf(
            SeatItem().apply { seatId = 301; userId = 6L; userName = "Ann" },
            SeatItem().apply { seatId = 302; userId = 7L; userName = "Bo" }))
        val menu = TurntableGameVoiceMenuFragment()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        // The room's web game listens for the chat.
        val forwarded = ArrayList<Map<String, Any?>>()
        WebBridge.listen("chatForward") { forwarded.add(it) }

        menu.requireView().findViewById<View>(R.id.aw).performClick()
        Screens.waitFor(root) { menu.childFragmentManager.findFragmentByTag(KtvInputCommentDialogFragment::class.java.name)?.isAdded == true }
        val input = menu.childFragmentManager.findFragmentByTag(KtvInputCommentDialogFragment::class.java.name) as KtvInputCommentDialogFragment
        input.getInputView()!!.setText("@Ann spin it!")
        input.send()

        assertEquals(listOf(mapOf("text" to "@Ann spin it!", "user_list" to listOf(6L))), forwarded)
    }

    private companion object {
        const val ROOM_ID = 8835L
    }
}
