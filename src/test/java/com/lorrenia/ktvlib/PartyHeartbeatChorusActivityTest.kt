package com.lorrenia.ktvlib

import android.Manifest
import android.content.Intent
import android.view.View
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import com.lorrenia.ktvlib.base.viewmodel.ChatViewModel
import com.lorrenia.ktvlib.bean.HeartbeatChorusPickMsg
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStatus
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusChatFragment
import com.lorrenia.ktvlib.heartchorus.fragment.HistoryGiftAnimView
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import locator.ServiceLocator
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.AppHolder
import app.prefs.AppPrefs
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusGameFragment
import com.lorrenia.ktvlib.heartchorus.fragment.HeartbeatChorusSettlementFragment
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.manage.KtvRoomServer
import fw.HeartbeatChorusManager
import com.lorrenia.quasato.online.proto.IncrSyncPacket
import com.lorrenia.quasato.online.proto.IncrSyncResponse
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import app.deeplink.DeeplinkRouter
import host.Screens
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.ApiServer
import server.GatewayServer

/**
 * The heartbeat chorus match page, opened by its link to match at once, finds a partner at the API replacement and
 * opens the room the match gave by the room page's link; the room page joins it at its gateway, and the room's
 * heartbeat_chorus sync from the game's start to its end leads to the settlement page.
 */
@RunWith(RobolectricTestRunner::class)
class PartyHeartbeatChorusActivityTest {

    private val roomId = 31L
    private lateinit var gateway: GatewayServer
    private var screen: ActivityController<PartyHeartbeatChorusActivity>? = null
    private var matchPage: ActivityController<PartyHeartbeatMatchActivity>? = null

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5"; stageName = "Me" })
        gateway = GatewayServer(0).start()
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gateway.host)
    }

    @After
    fun stop() {
        screen?.pause()?.stop()?.destroy()
        matchPage?.pause()?.stop()?.destroy()
        KtvRoomServer.stop(roomId)
        KtvRoomManager.unbindRoom(roomId)
        AppHolder.setJoinRoomRes(null)
        AppHolder.currentRoomId = 0L
        UserManager.saveUser(null)
        gateway.close()
        ApiServer.stop()
    }

    /** One heartbeat_chorus packet of the room's sync (33554947), as the gateway pushes it: its type and JSON. */
    private fun sync(type: Int, json: String) {
        val msg = ByteString.newOutput()
        CodedOutputStream.newInstance(msg).apply { writeEnum(1, type); writeString(2, json); flush() }
        val res = IncrSyncResponse.newBuilder()
            .addPacket(IncrSyncPacket.newBuilder().setType("heartbeat_chorus").setData(msg.toByteString())).build()
        assertEquals(1, gateway.notify(33554947, res.toByteArray(), 0L))
    }

    /** The application, online and with the microphone granted, as the match page asks before it matches. */
    private fun onlineWithTheMic(): android.app.Application {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        return app
    }

    /** The match page, opened by its link to match at once, gets the room at the API replacement and opens its room page. */
    private fun openRoomFromMatch(): PartyHeartbeatChorusActivity {
        val app = onlineWithTheMic()
        ApiServer.answer("POST", "/heartbeat-chorus/match", 200,
            """{"data":{"state":1,"room_id":$roomId,"gateway":{"addr":"ktv-gateway.room:${gateway.port}","group":7},"match_uid":11}}""")
        assertTrue(DeeplinkRouter.openUrl(app, "sm://heartbeat_chorus?is_match=true&match_source=1"))
        val link: Intent = shadowOf(app).getNextStartedActivity()
        assertEquals(PartyHeartbeatMatchActivity::class.java.name, link.resolveActivity(app.packageManager)?.className)
        matchPage = Robolectric.buildActivity(PartyHeartbeatMatchActivity::class.java, link).setup()

        // The match asked at the API gives the room, which the match page opens by the room page's link.
        Screens.waitFor(matchPage!!.get().window.decorView) { shadowOf(app).peekNextStartedActivity() != null }
        assertTrue(ApiServer.lastTo("/heartbeat-chorus/match")!!.body.contains("\"match_source\":\"1\""))
        val opened: Intent = shadowOf(app).getNextStartedActivity()
        assertEquals(roomId, opened.getLongExtra("roomId", 0L))
        assertEquals(PartyHeartbeatChorusActivity::class.java.name, opened.resolveActivity(app.packageManager)?.className)
        screen = Robolectric.buildActivity(PartyHeartbeatChorusActivity::class.java, opened).setup()
        val page = screen!!.get()
        val root = page.window.decorView

        // Joined at the room's gateway, the page shows the game.
        Screens.waitFor(root) { page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusGameFragment }
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusGameFragment)
        return page
    }

    @Test
    fun aMatchFromTheMatchPageOpensTheRoomAndItsSettlementAtTheGameEnd() {
        val page = openRoomFromMatch()
        val root = page.window.decorView

        // The game starts with the user and a partner, then ends with its result shown: the settlement page.
        sync(1, """{"game_id":"g1","user_info":[{"uid":5,"nick":"Me"},{"uid":11,"nick":"Partner"}]}""")
        sync(2, """{"is_show":true,"stop_type":3,"match_time":60,"user_info_list":[{"uid":5,"nickName":"Me"},{"uid":11,"nickName":"Partner"}]}""")
        Screens.waitFor(root) { page.supportFragmentManager.findFragmentById(R.id.j6) is HeartbeatChorusSettlementFragment }
        val settlement = page.supportFragmentManager.findFragmentById(R.id.j6)
        assertTrue(settlement is HeartbeatChorusSettlementFragment)
        assertTrue(settlement!!.requireView().isShown)
        assertEquals("the game's partner, masked", "P***", settlement.requireView().findViewById<TextView>(R.id.tv_chorus_name).text.toString())
    }

    /** A match answered before its page collects (a fast answer while the page is still being made) keeps its room for the page. */
    @Test
    fun aMatchAnsweredBeforeThePageCollectsKeepsItsRoom() {
        ApiServer.answer("POST", "/heartbeat-chorus/match", 200,
            """{"data":{"state":1,"room_id":$roomId,"gateway":{"addr":"ktv-gateway.room:${gateway.port}","group":7},"match_uid":11}}""")
        val matching = HeartbeatChorusViewModel()
        matching.startMatch(false)
        Screens.idleUntil { !matching.matchingState.value }

        val room = runBlocking { withTimeoutOrNull(5_000) { matching.roomInfoFlow().first() } }
        assertEquals(roomId, room?.roomId)
    }

    /** A match the server refuses for want of coins (10006, no recharge link) asks the user to recharge and ends the matching. */
    @Test
    fun aMatchRefusedForWantOfCoinsAsksTheUserToRecharge() {
        val app = onlineWithTheMic()
        ApiServer.answer("POST", "/heartbeat-chorus/match", 200, """{"error_msg":"Too few coins","data":{"state":0,"error_code":10006}}""")
        assertTrue(DeeplinkRouter.openUrl(app, "sm://heartbeat_chorus?is_match=true&match_source=1"))
        matchPage = Robolectric.buildActivity(PartyHeartbeatMatchActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        val page = matchPage!!.get()

        val ask = app.getString(com.lorrenia.quasato.shared.resource.R.string.qe0)
        Screens.waitFor(page.window.decorView) { ShadowDialog.getLatestDialog()?.let { Screens.find(it.window!!.decorView, ask) } != null }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("the recharge ask shows", dialog.isShowing && Screens.find(dialog.window!!.decorView, ask) != null)
        assertTrue("the matching has ended", !ViewModelProvider(page)[HeartbeatChorusViewModel::class.java].matchingState.value)
        Screens.find(dialog.window!!.decorView, app.getString(com.lorrenia.quasato.shared.resource.R.string.Qd0))!!.performClick()
        val opened: Intent = shadowOf(app).getNextStartedActivity()
        assertEquals("its recharge opens the home screen", com.lorrenia.quasato.activity.MainActivity::class.java.name,
            opened.resolveActivity(app.packageManager)?.className)
    }

    /** An invite from the match page opens the user's own room (its master), whose partner seat shows the invite to a friend. */
    @Test
    fun anInviteOpensTheUsersOwnRoomWhosePartnerSeatInvitesAFriend() {
        val app = onlineWithTheMic()
        ApiServer.answer("GET", "/heartbeat-chorus/config", 200, """{"data":{}}""")
        ApiServer.answer("POST", "/heartbeat-chorus/invite", 200,
            """{"data":{"state":1,"room_id":$roomId,"gateway":{"addr":"ktv-gateway.room:${gateway.port}","group":7}}}""")
        gateway.role(roomId, 5L, 2)
        assertTrue(DeeplinkRouter.openUrl(app, "sm://heartbeat_chorus"))
        matchPage = Robolectric.buildActivity(PartyHeartbeatMatchActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        val root = matchPage!!.get().window.decorView
        Screens.waitFor(root) { HeartbeatChorusManager.getConfig() != null }
        Screens.tap(root.findViewById(R.id.iv_invite_friend))
        Screens.waitFor(root) { shadowOf(app).peekNextStartedActivity() != null }

        screen = Robolectric.buildActivity(PartyHeartbeatChorusActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        val room = screen!!.get().window.decorView
        Screens.waitFor(room) { room.findViewById<View>(R.id.partner_user_view)?.findViewById<View>(R.id.invite)?.visibility == View.VISIBLE }
    }

    /** In the room, the heart chip of a pick in its chat (the partner picked first) opens the game page's pick prompt. */
    @Test
    fun theHeartOfAPickInTheChatOpensThePickPrompt() {
        val page = openRoomFromMatch()
        val root = page.window.decorView
        KtvRoomManager.getViewModel(roomId, HeartbeatChorusViewModel::class.java).getGameStatus().heartType =
            HeartbeatChorusGameStatus.HeartType.TYPE_HEART_OTHER
        val game = page.supportFragmentManager.findFragmentById(R.id.j6)!!
        fun chat() = game.childFragmentManager.fragments.firstOrNull { it is HeartbeatChorusChatFragment && it.view != null }
        Screens.waitFor(root) { chat() != null }
        val list = chat()!!.requireView().findViewById<RecyclerView>(R.id.room_chat_list)
        ServiceLocator.get(ChatViewModel::class.java).addMessage(
            HeartbeatChorusPickMsg().apply { roomId = this@PartyHeartbeatChorusActivityTest.roomId; fromUser = UserInfo(11L, "Partner"); toUser = UserInfo(5L, "Me") })
        fun line(): Spanned? = (0 until list.childCount).firstNotNullOfOrNull { list.getChildAt(it).findViewById<TextView>(R.id.Iz)?.text as? Spanned }
        Screens.waitFor(root) { line() != null }
        val before = ShadowDialog.getLatestDialog()

        line()!!.let { it.getSpans(0, it.length, ClickableSpan::class.java).last().onClick(list) }
        Screens.waitFor(root) { ShadowDialog.getLatestDialog() !== before }
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(prompt is HistoryGiftAnimView)
        assertTrue(prompt.isShowing)
        prompt.dismiss()
    }

    /**
     * A first match tap with no song chosen (the settings say so) opens the playlist sheet: its playlist page shows the
     * user's songs, its Add the recommended songs, and a recommended song's add goes to the API replacement.
     */
    @Test
    fun theFirstMatchTapOpensThePlaylistWhereARecommendedSongIsAdded() {
        val app = RuntimeEnvironment.getApplication()
        ApiServer.answer("GET", "/heartbeat-chorus/config", 200, """{"data":{"is_chose_song":false}}""")
        ApiServer.answer("GET", "/heartbeat-chorus/user-songs", 200, """{"data":{"list":[{"id":"s1","title":"Duet"}],"song_num":1}}""")
        ApiServer.answer("GET", "/heartbeat-chorus/recommend-songs", 200, """{"song_list":[{"id":"s2","title":"Two"}]}""")
        ApiServer.answer("POST", "/heartbeat-chorus/user-songs/add", 200, "{}")
        assertTrue(DeeplinkRouter.openUrl(app, "sm://heartbeat_chorus"))
        matchPage = Robolectric.buildActivity(PartyHeartbeatMatchActivity::class.java, shadowOf(app).getNextStartedActivity()).setup()
        val page = matchPage!!.get()
        val root = page.window.decorView
        Screens.waitFor(root) { HeartbeatChorusManager.getConfig() != null }
        Screens.tap(root.findViewById(R.id.cl_match_btn))

        fun sheet() = page.supportFragmentManager.findFragmentByTag("HeartbeatMyPlaylistWrapFragment") as? DialogFragment
        fun songs(holder: View?) = holder?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.itemCount ?: 0
        Screens.waitFor(root) { songs(sheet()?.dialog?.window?.decorView) == 1 }
        Screens.tap(sheet()!!.dialog!!.findViewById(R.id.tv_btn_add))
        val recommend = { sheet()!!.childFragmentManager.findFragmentByTag("HeartbeatMyPlaylistRecommendFragment")?.view }
        Screens.waitFor(root) { songs(recommend()) == 1 }
        Screens.tap(recommend()!!.findViewById<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById(R.id.iv_action))
        Screens.waitFor(root) { ApiServer.lastTo("/heartbeat-chorus/user-songs/add") != null }
        assertEquals("""{"song_id":"s2"}""", ApiServer.lastTo("/heartbeat-chorus/user-songs/add")!!.body)
        sheet()!!.dismissAllowingStateLoss()
    }
}
