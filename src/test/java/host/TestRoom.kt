package host

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.online.smgateway.SMGatewayManager
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import hosts.ServerHosts
import ixviria.GatewayConnector
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import server.GatewayServer
import java.util.concurrent.TimeUnit

/**
 * A KTV room that a test enters as the program does: [signIn] starts the API replacement for a signed-in user,
 * [connect] starts the gateway replacement and connects the room's gateway to it, [enter] has the API replacement give
 * the room and opens the room page (PartyActivity) through KtvLauncher, as a room list does. [leave] lets all of it go,
 * so that no room reaches the next test.
 */
class TestRoom(private val roomId: Long) {

    val server = TestRoomServer()
    var gateway: GatewayServer? = null
        private set
    private var opened: ActivityController<PartyActivity>? = null

    fun signIn(uid: String = "5", avatar: String? = null) {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = uid; if (avatar != null) this.avatar = avatar })
    }

    /** The gateway replacement, given its answers by [prepare] before the room connects. */
    fun connect(prepare: (GatewayServer) -> Unit = {}): GatewayServer {
        val started = GatewayServer(0).start().also { gateway = it }
        prepare(started)
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, started.host)
        GatewayConnector.connect(server, "ktv-gateway.room", started.port, 7, 0)
        assertTrue(server.loggedIn.await(10, TimeUnit.SECONDS))
        SMGatewayManager.setRoom(1, "room-$roomId")
        return started
    }

    /**
     * The room page for the room that the API replacement gives: its name, mode and other fields ([extra], JSON), and
     * the room's extras beside it ([roomExtra], JSON).
     */
    fun enter(name: String, mode: Int, extra: String = "", roomExtra: String = ""): PartyActivity {
        ApiServer.answer("GET", "/party/room/$roomId", 200, "{$roomExtra\"room\":{\"id\":$roomId,\"name\":\"$name\"," +
            "\"room_mode\":$mode,$extra\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = roomId }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
            .also { opened = it }.get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        return room
    }

    companion object {
        /** The page of [cls] that the room page shows (its content page, the mode page and their pages), once it has its view. */
        @JvmStatic
        fun <T : Fragment> shown(room: PartyActivity, cls: Class<T>): T {
            var page: T? = null
            Screens.waitFor(room.window.decorView) { page = find(room.supportFragmentManager, cls); page?.view != null }
            return checkNotNull(page) { "${cls.simpleName} isn't shown" }
        }

        private fun <T : Fragment> find(pages: FragmentManager, cls: Class<T>): T? = pages.fragments.firstNotNullOfOrNull {
            if (cls.isInstance(it)) cls.cast(it) else if (it.isAdded) find(it.childFragmentManager, cls) else null
        }
    }

    fun leave() {
        opened?.pause()?.stop()?.destroy()
        KtvRoomManager.unbindRoom(roomId)
        RoomController.closeRoom(roomId)
        shadowOf(Looper.getMainLooper()).idle()
        gateway?.let {
            GatewayConnector.disconnect(server)
            it.close()
        }
        UserManager.saveUser(null)
        ApiServer.stop()
    }
}
