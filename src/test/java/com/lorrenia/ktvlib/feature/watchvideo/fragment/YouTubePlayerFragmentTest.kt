package com.lorrenia.ktvlib.feature.watchvideo.fragment

import android.os.Looper
import app.AppHolder
import app.prefs.AppPrefs
import callback.GatewayListener
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.viewmodel.MultiWatchPlayerViewModel
import com.lorrenia.quasato.online.proto.BaseRequest
import com.lorrenia.quasato.online.proto.KTVWatchVideoOperationRequest
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import gateway.ConnectOptions
import gateway.SMGateway
import gateway.SMGatewayClient
import host.Screens
import host.TestRoom
import hosts.ServerHosts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.GatewayServer
import service.ServiceLocator
import youtube.player.PlaybackRate
import youtube.player.PlayerState
import youtube.player.YouTubePlayer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The watch-video room's player page (YouTubePlayerFragment, which no built page opens: the test adds it to the room
 * page, PartyActivity with the room from the API replacement and its gateway the gateway replacement). The web player
 * can't play here, so the test hands the page a player that keeps the commands it is given. The room's seat answer
 * (720001) on the host seat makes the user the host, whose speed change goes to the room as a video operation (33555235),
 * which the gateway spreads back as the room's video notify (700233); a viewer loads the video that another member's
 * operation names, at the host's place, and a viewer more than five seconds off the host is brought back to it.
 */
@RunWith(RobolectricTestRunner::class)
class YouTubePlayerFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    private val watch get() = ServiceLocator.get(MultiWatchPlayerViewModel::class.java)
    private var gateway: GatewayServer? = null
    private var host: SMGatewayClient? = null

    @After
    fun stop() {
        host?.let { SMGateway.closeClient(it) }
        AppHolder.getRoomManager().setSeatList(null)
        testRoom.leave()
        gateway?.close()
        watch.reset()
    }

    /** The room, joined at the gateway replacement, with the player page added and handed [player]. */
    private fun openPage(player: YouTubePlayer): Pair<YouTubePlayerFragment, GatewayServer> {
        val gw = GatewayServer(0).start().also { gateway = it }
        AppPrefs.getPrefs().putString(ServerHosts.GATEWAY_HOST, gw.host)
        testRoom.signIn()
        AppHolder.getRoomManager().setSeatList(null)
        AppHolder.setJoinRoomRes(null)
        watch.reset()
        val room: PartyActivity = testRoom.enter("Movie Night", 1,
            "\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gw.port}},")
        Screens.waitFor(room.window.decorView) { AppHolder.getJoinRoomRes()?.token == "room-$ROOM_ID" }
        val page = zx.FragmentFactory.newInstance(YouTubePlayerFragment::class.java, ROOM_ID, 0)
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        page.onReady(player)
        return page to gw
    }

    @Test
    fun theHostsSpeedChangeGoesToTheRoom() {
        val player = RecordingPlayer()
        val (page, gw) = openPage(player)
        assertFalse("off the seats the user is a viewer", watch.isHost)
        gw.seats.layout(ROOM_ID, listOf(100), seated = mapOf(100 to 5L))
        AppHolder.refreshSeats()
        Screens.waitFor(page.requireView()) { watch.isHost }
        assertTrue("the seat answer on the host seat makes the user the host", watch.isHost)
        page.onReady(player)
        page.onVideoId(player, "dQw4w9WgXcQ")
        page.onVideoDuration(player, 212.6f)
        page.onStateChange(player, PlayerState.PLAYING)

        page.onPlaybackRateChange(player, PlaybackRate.RATE_1_5)
        Screens.waitFor(page.requireView()) { watch.hostStatus == 12 }
        assertEquals("the room's video notify: playing", 12, watch.hostStatus)
        val sent = KTVWatchVideoOperationRequest.parseFrom(gw.received.last { it.messageType == OPERATION }.payload)
        assertEquals("op_play", sent.opType)
        assertEquals("dQw4w9WgXcQ", sent.videoId)
        assertEquals("the length in whole seconds", 212L, sent.duration)
        assertEquals(1.5f, sent.videoSpeed)
        assertTrue("the host's page plays on its own", player.commands.none { it.startsWith("load ") || it.startsWith("seek ") })
    }

    @Test
    fun aViewerFollowsTheHostsVideoAndPlace() {
        val player = RecordingPlayer()
        val (page, gw) = openPage(player)
        watch.playAllowed = true

        // Another member, on the host seat, plays a video 125 s in.
        val signedIn = CountDownLatch(1)
        val client = SMGateway.createClient(ConnectOptions.Builder().setHost(gw.host).setPort(gw.port).setUserId(77L).build())
        host = client
        client.setListener(object : GatewayListener {
            override fun onError(type: Int, message: String) {}
            override fun onDisconnected(reason: Int, message: String) {}
            override fun onReconnected() {}
            override fun onTokenUpdated(token: String) = signedIn.countDown()
        })
        client.start()
        assertTrue(signedIn.await(10, TimeUnit.SECONDS))
        client.send(OPERATION, KTVWatchVideoOperationRequest.newBuilder().setBase(BaseRequest.newBuilder().setType(1))
            .setRoomToken("room-$ROOM_ID").setOpType("op_play").setVideoId("M7lc1UVf-VE").setDuration(300)
            .setCurProgress(125).setVideoSpeed(1f).build().toByteArray(), null)

        Screens.waitFor(page.requireView()) { player.commands.any { it.startsWith("load ") } }
        assertTrue("the room's video notify loads the host's video", player.commands.any { it.startsWith("load ") })
        val load = player.commands.single { it.startsWith("load ") }.split(" ")
        assertEquals("M7lc1UVf-VE", load[1])
        assertTrue("at the host's place", load[2].toFloat() in 125f..127f)

        player.commands.clear()
        page.onCurrentSecond(player, 118f)
        shadowOf(Looper.getMainLooper()).idle()
        val seek = player.commands.first().split(" ")
        assertEquals("seek", seek[0])
        assertTrue("back to the host's place", seek[1].toFloat() in 125f..127f)
        assertEquals("play", player.commands[1])

        player.commands.clear()
        page.onCurrentSecond(player, 123f)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("within five seconds it plays on", player.commands.isEmpty())
    }

    /** A player that keeps the commands the page sends it. */
    private class RecordingPlayer : YouTubePlayer {
        val commands = ArrayList<String>()
        override fun loadVideo(videoId: String, startSeconds: Float) { commands.add("load $videoId $startSeconds") }
        override fun cueVideo(videoId: String, startSeconds: Float) { commands.add("cue $videoId $startSeconds") }
        override fun play() { commands.add("play") }
        override fun pause() { commands.add("pause") }
        override fun nextVideo() {}
        override fun previousVideo() {}
        override fun playVideoAt(index: Int) {}
        override fun setLoop(loop: Boolean) {}
        override fun setShuffle(shuffle: Boolean) {}
        override fun mute() {}
        override fun unMute() {}
        override fun setVolume(volumePercent: Int) {}
        override fun seekTo(time: Float) { commands.add("seek $time") }
        override fun setPlaybackRate(playbackRate: PlaybackRate) { commands.add("rate $playbackRate") }
        override fun toggleFullscreen() {}
        override fun addListener(listener: YouTubePlayerListener) = false
        override fun removeListener(listener: YouTubePlayerListener) = false
    }

    private companion object {
        const val ROOM_ID = 95L
        const val OPERATION = 33555235
    }
}
