package com.lorrenia.ktvlib.fragment

import android.os.Looper
import android.os.Message
import com.lorrenia.ktvlib.KtvLauncher
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.controller.RoomController
import com.lorrenia.ktvlib.manage.KtvRoomManager
import com.lorrenia.ktvlib.utils.MessageHandler
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.ktv.bean.RoomBean
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.model.UserModel
import host.Screens
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.ApiServer

/**
 * In the room page (PartyActivity, the room from the API replacement) the multi-voice room's seat menu (added by the
 * test: its mode page, MultiSeatRoomFragment, is not built): the drawer's turntable entry (category 12, handed to the
 * menu as the drawer hands a picked entry) asks the room for the turntable (message 770001) while no leo round is open.
 */
@RunWith(RobolectricTestRunner::class)
class MultiVoiceMenuFragmentTest {

    private var opened: ActivityController<PartyActivity>? = null

    @After
    fun stop() {
        opened?.pause()?.stop()?.destroy()
        KtvRoomManager.unbindRoom(ROOM_ID)
        RoomController.closeRoom(ROOM_ID)
        shadowOf(Looper.getMainLooper()).idle()
        UserManager.saveUser(null)
        ApiServer.stop()
    }

    @Test
    fun theDrawersTurntableEntryAsksTheRoomForTheTurntable() {
        ApiServer.start()
        ApiServer.reset()
        UserManager.saveUser(UserModel().apply { userID = "5" })
        ApiServer.answer("GET", "/party/room/$ROOM_ID", 200,
            "{\"room\":{\"id\":$ROOM_ID,\"name\":\"Team Songs\",\"room_mode\":1,\"stream_info\":[{\"type\":\"agora\"}]}}")
        val app = RuntimeEnvironment.getApplication()
        KtvLauncher.enterRoom(app, RoomBean().apply { id = ROOM_ID }, null, null, null, "native_party-home-feed-hot", "party_square_hot")
        val room = Robolectric.buildActivity(PartyActivity::class.java, shadowOf(app).nextStartedActivity).setup().also { opened = it }.get()
        Screens.waitFor(room.window.decorView) { room.getRoomInfo() != null }
        val menu = MultiVoiceMenuFragment.newInstance()
        room.supportFragmentManager.beginTransaction().add(android.R.id.content, menu).commitNow()
        val heard = ArrayList<Int>()
        room.getMessageCenter().register(object : MessageHandler {
            override fun handleMessage(message: Message) { heard.add(message.what) }
            override fun dispatchMessage(message: Message) {}
        })

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 12 })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("the room is asked for the turntable", heard.contains(770001))
    }

    private companion object {
        const val ROOM_ID = 94L
    }
}
