/*
 * Signs in, connects to the gateway replacement and enters room 94 in mode 1 through TestRoom. It
 * adds a song through AppHolder, then opens MultiPlayerListActivity for the room and waits for
 * that song's name. A second song is then added and a 900405 notify is pushed through the room's
 * controller, after which the list must show both names.
 */
package com.lorrenia.ktvlib

import android.content.Intent
import app.AppHolder
import com.lorrenia.ktvlib.feature.mutliplayer.bean.req.MultiPlayerAddSongRequest
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerNotify
import com.lorrenia.quasato.online.smgateway.bean.MultiPlayerStatus
import host.Screens
import host.TestRoom
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The room's multi-player playlist screen (MultiPlayerListActivity, from its intent with the room; no file of the first
 * commit starts it): it lists the room's playlist from the gateway replacement, and the room's playlist notify (900405,
 * a song added) has it read the list again.
 */
@RunWith(RobolectricTestRunner::class)
class MultiPlayerListActivityTest {

    /**
     * The test uses one TestRoom, and stop leaves it.
     */
    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        // The current room id is set back to 0 so that a later test does not start inside room 94.
        AppHolder.currentRoomId = 0L
        testRoom.leave()
    }

    private fun addSong(id: Long, name: String) {
        // The success callback sets this flag, and the loop below reads it between looper idles.
        var added = false
        // Errors from the add go to an empty handler.
        AppHolder.addSong(MultiPlayerAddSongRequest().apply { songId = id; songName = name; duration = 200 })
            .subscribe({ added = true }, { })
        // Waits at most 500 rounds of an idle plus 10 ms. On an error or a timeout it simply
        // returns, and the waitFor that follows is what fails.
        for (i in 0 until 500) {
            if (added) return
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theRoomsPlaylistShowsAndFollowsItsNotifies() {
        testRoom.signIn()
        testRoom.connect()
        // The song is added after entering the room and before the list screen opens, so the
        // screen's first read already includes it.
        testRoom.enter("Open Mic", 1)
        addSong(101L, "Blue Moon")

        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(MultiPlayerListActivity::class.java,
            Intent(app, MultiPlayerListActivity::class.java).putExtra("roomId", ROOM_ID)).setup()
        val screen = controller.get()
        val root = screen.window.decorView
        // The screen loads the list from the gateway, so the name appears only after that read
        // returns.
        Screens.waitFor(root) { Screens.find(root, "Blue Moon") != null }
        assertNotNull("the room's playlist shows", Screens.find(root, "Blue Moon"))

        // The second song is added before the notify, so the reread finds it.
        addSong(102L, "Night Train")
        // Type 0 and seqId 1 are the only fields set on the notify.
        KtvRoomManager.getRoomController(ROOM_ID).sendMessage(900405, MultiPlayerNotify().apply {
            multiPlayerNotifyType = 0
            multiPlayerStatus = MultiPlayerStatus().apply { seqId = 1 }
        })
        Screens.waitFor(root) { Screens.find(root, "Night Train") != null }
        assertNotNull("a song added: the list is read again", Screens.find(root, "Night Train"))
        // The reread keeps the first song as well.
        assertNotNull(Screens.find(root, "Blue Moon"))
        // The screen is torn down before @After leaves the room.
        controller.pause().stop().destroy()
    }

    private companion object {
        /**
         * The room id used for TestRoom, the screen's extra and the controller lookup.
         */
        const val ROOM_ID = 94L
    }
}
