package com.lorrenia.ktvlib.feature.roomfeed.ui.fragment

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.prefs.AppPrefs
import appinfo.AppInfo
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.multiseat.fragment.MultiSeatRoomFragment
import com.lorrenia.ktvlib.roommode.defaultfeed.FeedUnsupportModeFragment
import com.lorrenia.quasato.activity.MainActivity
import com.lorrenia.quasato.manager.MainTabsManager
import com.lorrenia.quasato.online.proto.KTVJoinRoomRequest
import hosts.ServerHosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import server.ApiServer
import server.GatewayServer
import java.time.Duration

/**
 * The music square (the trend page's mixed-flow tab) lists a KTV room as its party card, whose room card joins the
 * room on its gateway and shows the room's mode page; joined, its tap enters the room. A room the server refuses
 * shows the refusal on the card, which then enters nothing.
 */
@RunWith(RobolectricTestRunner::class)
class FeedRoomContainerFragmentTest {
    private val roomId = 91L
    private var gateway: GatewayServer? = null
    private var main: ActivityController<MainActivity>? = null

    @After
    fun leave() {
        main?.pause()?.stop()?.destroy()
        RoomController.closeRoom(roomId)
        KtvRoomManager.unbindRoom(roomId)
        gateway?.close()
        AppInfo.variant = ""
        MainTabsManager.reBuildMainTabs()
        ApiServer.stop()
    }

    @Test
    fun theMusicSquaresPartyCardShowsItsRoomsModePageAndEntersTheRoom() {
        val activity = openSquare(200)
        val root = activity.window.decorView
        var page: MultiSeatRoomFragment? = null
        Screens.waitFor(root) { page = find(activity.supportFragmentManager, MultiSeatRoomFragment::class.java); page?.view != null }

        assertNotNull("the party card's room card shows the room's mode page", page?.view)
        assertNotNull("with the room's name", Screens.findShown(root, "Night Songs"))
        val join = gateway!!.received.lastOrNull { it.messageType == GatewayServer.JOIN_ROOM }
        assertEquals("the card joined the room on its gateway", roomId, join?.let { KTVJoinRoomRequest.parseFrom(it.payload).roomId })

        // Joined, the card's tap enters the room, from the music square's feed page id.
        val link = tapCard(activity)?.data
        assertEquals("the room's link opens", true, link?.toString()?.startsWith("sm://party_room?roomId=$roomId&"))
        assertEquals("entered from the mixed flow", "mixedflow", link?.getQueryParameter("enter_source"))
    }

    @Test
    fun aRoomWhoseJoinNamesAnotherModeSwitchesToThatModesPage() {
        // Loaded as a KTV room (which the card shows as its unsupported mode), the room is a multi-seat room by its join.
        val activity = openSquare(200, loadedMode = 0)
        val root = activity.window.decorView
        var page: MultiSeatRoomFragment? = null
        Screens.waitFor(root) { page = find(activity.supportFragmentManager, MultiSeatRoomFragment::class.java); page?.view != null }

        assertNotNull("the content page switched to the joined mode's page", page?.view)
        assertNull("the loaded mode's page is gone", find(activity.supportFragmentManager, FeedUnsupportModeFragment::class.java))
    }

    @Test
    fun aRoomTheServerRefusesShowsItsErrorOnTheCardAndIsNotEntered() {
        val activity = openSquare(404)
        val root = activity.window.decorView
        Screens.waitFor(root) { Screens.findShown(root, "404") != null }

        assertNotNull("the card shows the refusal's code", Screens.findShown(root, "404"))
        assertNull("no mode page shows", find(activity.supportFragmentManager, MultiSeatRoomFragment::class.java))
        assertNull("the card's tap opens nothing", tapCard(activity))
        assertEquals("the tap tells the room can't be entered", "Ck", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRoomRefusedForTheUsersLimitOpensTheUpgradeOnTap() {
        val activity = openSquare(403, "{\"error\":{\"code\":100406,\"message\":\"limit\"}}")
        val root = activity.window.decorView
        val limit = activity.getString(com.lorrenia.quasato.shared.resource.R.string.Ek)
        Screens.waitFor(root) { Screens.findShown(root, limit) != null }

        assertNotNull("the card shows the limit's refusal, by the server's own code", Screens.findShown(root, limit))
        assertEquals("the card's tap opens the app's store page", "market", tapCard(activity)?.data?.scheme)
    }

    /**
     * The moment variant's trend page on its music square, whose feed lists room [roomId], which the API replacement answers
     * with [status] (and [refusal]'s body; the room of mode [loadedMode]), a multi-seat room by its join on the gateway.
     */
    private fun openSquare(status: Int, refusal: String? = null, loadedMode: Int = 1): MainActivity {
        val url = ApiServer.start()
        ApiServer.reset()
        val gw = GatewayServer(0).start().also { gateway = it }
        gw.mode(roomId, 1, 0)
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        val at = "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}}"
        ApiServer.answer("GET", "/moment/tab-config", 200, "{\"tabs\":[{\"id\":\"3\",\"tab_id\":\"3\",\"key\":\"mixedflow\"," +
            "\"name\":\"Square\",\"url\":\"$url/moment/feed/mixed\"}],\"default_tab_id\":3}")
        ApiServer.answer("GET", "/moment/feed/mixed", 200, "{\"items\":[{\"container_type\":\"ktv\",\"container_id\":\"k1\"," +
            "\"ktv_room\":{\"room_id\":$roomId,\"room_name\":\"Night Songs\",\"room_mode\":1,\"sub_room_mode\":0,$at}}]}")
        ApiServer.answer("GET", "/party/room/$roomId", status, refusal ?: ("{\"room\":{\"id\":$roomId,\"name\":\"Night Songs\"," +
            "\"room_mode\":$loadedMode,$at,\"stream_info\":[{\"type\":\"agora\"}]}}"))
        AppInfo.variant = AppInfo.MOMENT
        MainTabsManager.reBuildMainTabs()
        // The phone is online (a feed page asks for its first page only then).
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)

        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "moment")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { main = it }.get()
        val root = activity.window.decorView
        Screens.waitFor(root) { root.findViewById<View>(com.melodi.android.melodi.R.id.sing_view_pager) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)) // the tab loads 200 ms after it shows
        Screens.waitFor(root) { find(activity.supportFragmentManager, FeedRoomContainerFragment::class.java)?.view != null }
        return activity
    }

    /** Taps the party card's room card; the page it opens, if any. */
    private fun tapCard(activity: MainActivity): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        app.clearNextStartedActivities()
        val card = find(activity.supportFragmentManager, FeedRoomContainerFragment::class.java)!!
        card.requireView().findViewById<View>(com.lorrenia.ktvlib.R.id.feed_room_entry).performClick()
        return app.nextStartedActivity
    }

    private fun <T : Fragment> find(pages: FragmentManager, cls: Class<T>): T? = pages.fragments.firstNotNullOfOrNull {
        if (cls.isInstance(it)) cls.cast(it) else if (it.isAdded) find(it.childFragmentManager, cls) else null
    }
}
