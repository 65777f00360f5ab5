package host

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.AppHolder
import app.deeplink.DeeplinkRouter
import app.prefs.AppPrefs
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import hosts.ServerHosts
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer
import server.GatewayServer

/**
 * A KTV room that a test enters as the program does: [signIn] starts the API replacement for a signed-in user,
 * [connect] starts the gateway replacement and points the gateway_host setting at it, [enter] has the API replacement give
 * the room (naming that gateway, once connected) and opens the room page (PartyActivity) through KtvLauncher, as a room
 * list does; the program connects, logs in and joins the room there. [leave] lets all of it go,
 * so that no room reaches the next test.
 */
class TestRoom(private val roomId: Long) {

    var gateway: GatewayServer? = null
        private set
    private var opened: ActivityController<PartyActivity>? = null
    var byLink = false

    fun signIn(uid: String = "5", avatar: String? = null) {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = uid; if (avatar != null) this.avatar = avatar })
    }

    /** The gateway replacement, given its answers by [prepare], and the gateway_host setting pointed at it. */
    fun connect(prepare: (GatewayServer) -> Unit = {}): GatewayServer {
        val started = GatewayServer(0).start().also { gateway = it }
        prepare(started)
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, started.host)
        return started
    }

    /**
     * The room page for the room that the API replacement gives: its name, mode and other fields ([extra], JSON), and
     * the room's extras beside it ([roomExtra], JSON); with [byLink], by the room's link, as a room link in the app opens it.
     */
    fun enter(name: String, mode: Int, extra: String = "", roomExtra: String = ""): PartyActivity {
        // The gateway knows the room's mode and sub mode as the API gives them.
        gateway?.mode(roomId, mode, Regex("\"sub_room_mode\":(\\d+)").find(extra)?.groupValues?.get(1)?.toInt() ?: 0)
        val at = gateway?.let { "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${it.port}}," }.orEmpty()
        ApiServer.answer("GET", "/party/room/$roomId", 200, "{$roomExtra\"room\":{\"id\":$roomId,\"name\":\"$name\"," +
            "\"room_mode\":$mode,$at$extra\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        if (byLink) DeeplinkRouter.open(app, "sm://party_room?roomId=$roomId")
        else KtvLauncher.enterRoom(app, RoomBean().apply { id = roomId }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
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
        AppHolder.getRoomManager().setSeatList(null)
        gateway?.close()
        UserManager.saveUser(null)
        ApiServer.stop()
    }
}
