package com.lorrenia.ktvlib.chorus.fragment

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.AppHolder
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.chorus.viewmodel.ChorusRoomViewModel
import com.lorrenia.quasato.general.bean.SongBean
import com.lorrenia.quasato.online.proto.KTVChorusSongConfirmRequest
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.GatewayServer

/**
 * A chorus room (mode 1, sub-mode 103) entered as a room list does: the room's content page shows the chorus mode page
 * (ChorusRoomFragment) with its pages; on the gateway replacement the user's song has its turn (readying: the singer
 * shown, the user asked to confirm), and the user's confirm starts it (the sing page, with the song).
 */
@RunWith(RobolectricTestRunner::class)
class ChorusRoomFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private var gateway: GatewayServer? = null

    @After
    fun leave() {
        testRoom.leave()
        gateway?.close()
    }

    @Test
    fun aChorusRoomRunsFromReadyingToSinging() {
        testRoom.signIn()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        val room = testRoom.enter("Duet Night", 1,
            "\"sub_room_mode\":103,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},")
        val screen = room.window.decorView
        Screens.waitFor(screen) { AppHolder.getJoinRoomRes() != null }
        TestRoom.shown(room, ChorusRoomFragment::class.java)
        val interact = TestRoom.shown(room, ChorusRoomInteractFragment::class.java)
        TestRoom.shown(room, ChorusRoomStandbyFragment::class.java)

        // The user's picked song goes to the room's list (as the page adds it for a seated user): its turn comes.
        ServiceLocator.get(ChorusRoomViewModel::class.java).belvoVel(SongBean().apply {
            id = "77"; title = "Duet"; artist = "Both"; cover_image = ""; duration = 1000
        })
        val readying = TestRoom.shown(room, ChorusRoomReadyingFragment::class.java)
        var confirm: DialogFragment? = null
        Screens.waitFor(screen) {
            confirm = interact.childFragmentManager.findFragmentByTag("ConfirmToSingDialog") as? DialogFragment
            confirm?.dialog?.isShowing == true
        }
        Screens.tap(confirm!!.requireDialog().findViewById(R.id.secondary_button))

        val sing = TestRoom.shown(room, ChorusRoomSingFragment::class.java)
        val songName = sing.requireView().findViewById<TextView>(R.id.tv_song_name)
        Screens.waitFor(screen) { songName.text.toString() == "Duet" }
        assertTrue("the readying page gave way", readying.isHidden)
        val sent = gw.received.first { it.messageType == 33555296 }
        assertEquals("the confirm names the song's turn", 1L, KTVChorusSongConfirmRequest.parseFrom(sent.payload).singId)
    }

    private companion object {
        const val ROOM_ID = 9403L
    }
}
