/*
 * Enters a test room through TestRoom, finds its menu fragment, and drives it either by clicking
 * its views or by calling onDrawerItemClick with a drawer category. Each test registers the API
 * answers it needs. It then checks what reached the gateway or ApiServer, and what the opened page
 * shows. Activities started along the way are kept with Hosts.keep, so teardown can end them with
 * Hosts.endAll before the room is left.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.KtvStageModeActivity
import com.lorrenia.ktvlib.PartyActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.dialog.KtvStageFullStarChooseDialog
import com.lorrenia.ktvlib.feature.applyseat.fragment.ApplySeatListDialogFragment
import com.lorrenia.ktvlib.fragment.KtvInputCommentDialogFragment
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import com.lorrenia.quasato.online.proto.SendRoomMessageRequest
import com.lorrenia.quasato.online.proto.TinyPacket
import host.Hosts
import host.Screens
import host.TestRoom
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingConfigDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.ApiServer
import server.GatewayServer

/**
 * In the room page (PartyActivity, the room from the API replacement), the KTV room's menu bar (shown by its mode
 * page, KtvFragment): its message button opens the comment input, and a comment sent there
 * goes to the room as a room message on the gateway replacement; its drawer's stage mode entry (category 37) opens
 * the stage mode page, which shows the room's stage settings from the API replacement and sends its switch.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class KtvMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)

    @After
    fun stop() {
        Hosts.endAll()
        testRoom.leave()
    }

    /**
     * Signs in, enters the room, and returns the room activity together with the menu fragment it
     * shows. The comment test connects the gateway before calling this.
     */
    private fun openMenu(): Pair<PartyActivity, KtvMenuFragment> {
        testRoom.signIn(avatar = "https://img.example/5.png")
        val room = testRoom.enter("Night Songs", 0)
        val menu = TestRoom.shown(room, KtvMenuFragment::class.java)
        return room to menu
    }

    @Test
    fun aCommentTypedInTheMenuGoesToTheRoom() {
        val gw = testRoom.connect()
        val (room, menu) = openMenu()
        val root = room.window.decorView

        menu.requireView().findViewById<View>(R.id.aw).performClick()
        // The comment input may be added to either the activity's or the menu's fragment manager,
        // so the wait searches both before the input is read from the menu's manager by its
        // class-name tag.
        Screens.waitFor(root) {
            (room.supportFragmentManager.fragments + menu.childFragmentManager.fragments).any { it is KtvInputCommentDialogFragment && it.isAdded }
        }
        val input = menu.childFragmentManager.findFragmentByTag(KtvInputCommentDialogFragment::class.java.name) as KtvInputCommentDialogFragment
        input.getInputView()!!.setText("Lovely song!")
        input.send()

        Screens.waitFor(root) { gw.received.any { it.messageType == GatewayServer.ROOM_MESSAGE } }
        // The last room message is parsed. Its message data holds a TinyPacket whose content must
        // be the typed text.
        val sent = SendRoomMessageRequest.parseFrom(gw.received.last { it.messageType == GatewayServer.ROOM_MESSAGE }.payload)
        // For ROOM_ID 8811, the expected token is room-8811.
        assertEquals("room-$ROOM_ID", sent.roomToken)
        assertEquals("to the whole room", 0L, sent.toUid)
        assertEquals("Lovely song!", TinyPacket.parseFrom(sent.message.data).content)
        room.finish()
    }

    @Test
    fun theDrawersStageEntryOpensTheStageModePage() {
        val (room, menu) = openMenu()
        // The config starts closed, with target 30 among the levels 10, 30 and 50, and has two
        // rules: one text and one image. It is answered after the room opens but before the drawer
        // click that leads to its fetch.
        ApiServer.answer("GET", "/party/room/$ROOM_ID/stage-config", 200,
            "{\"dm_error\":0,\"data\":{\"is_open\":false,\"target_starlight\":30,\"starlight_list\":[10,30,50]," +
                "\"rules\":[{\"type\":\"text\",\"content\":\"Sing to light the stars\"},{\"type\":\"image\",\"content\":\"https://img.example/stage.png\"}]}}")
        ApiServer.answer("POST", "/party/room/$ROOM_ID/stage-config/open", 200, "{\"dm_error\":0}")
        val app = RuntimeEnvironment.getApplication()

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 37 })
        // The drawer click only records an intent. The test builds the stage activity from that
        // intent and keeps it for teardown.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(KtvStageModeActivity::class.java.name, started.component!!.className)
        val stage = Hosts.keep(Robolectric.buildActivity(KtvStageModeActivity::class.java, started).setup()).get()
        val stageRoot = stage.window.decorView
        Screens.waitFor(stageRoot) { stageRoot.findViewById<TextView>(R.id.cs).text.toString() == "30" }
        assertEquals("the room's full-star target", "30", stageRoot.findViewById<TextView>(R.id.cs).text.toString())
        Screens.waitFor(stageRoot) { Screens.find(stageRoot, "Sing to light the stars") != null }
        assertNotNull("the rules are listed", Screens.find(stageRoot, "Sing to light the stars"))
        val rules = stageRoot.findViewById<RecyclerView>(R.id.Qk)
        // There is one row per rule, and the image rule is the second, at index 1.
        Screens.waitFor(stageRoot) { rules.childCount == 2 }
        assertNotNull("the image rule shows its picture", rules.getChildAt(1).findViewById<View>(R.id.n6))

        val switch = stageRoot.findViewById<CheckBox>(R.id.Y0)
        switch.performClick()
        Screens.waitFor(stageRoot) { ApiServer.lastTo("/stage-config/open") != null }
        // The config said closed, so the click must send is_open=true in the form body.
        assertTrue(ApiServer.lastTo("/stage-config/open")!!.body.contains("is_open=true"))

        // The full-star target opens its chooser with the config's levels; the one picked and confirmed is sent.
        ApiServer.answer("POST", "/party/room/$ROOM_ID/stage-config/target-starlight", 200, "{\"dm_error\":0}")
        stageRoot.findViewById<View>(R.id.cs).performClick()
        var chooser: KtvStageFullStarChooseDialog? = null
        // The chooser is captured inside the wait so it can be used afterwards. The wait ends only
        // when its level 50 is shown.
        Screens.waitFor(stageRoot) {
            chooser = stage.supportFragmentManager.fragments.firstOrNull { it is KtvStageFullStarChooseDialog } as? KtvStageFullStarChooseDialog
            chooser?.view?.let { Screens.find(it, "50")?.isShown } == true
        }
        val levels = chooser!!.requireView()
        (Screens.find(levels, "50")!!.parent as View).performClick()
        levels.findViewById<View>(R.id.mp).performClick()
        Screens.waitFor(stageRoot) { stageRoot.findViewById<TextView>(R.id.cs).text.toString() == "50" }
        // Picking 50 and confirming must send target_starlight=50 and change the shown target from
        // 30 to 50.
        assertTrue(ApiServer.lastTo("/stage-config/target-starlight")!!.body.contains("target_starlight=50"))
        assertEquals("the new target shows", "50", stageRoot.findViewById<TextView>(R.id.cs).text.toString())
        assertTrue("the server took the open (its answer came before the target's): the switch stays on", switch.isChecked)
        stage.finish()
        room.finish()
    }

    @Test
    fun theDrawersSingingKingEntryOpensTheRoomsGameSettings() {
        testRoom.signIn()
        // The room extra gives one game model, id 3 with hour 1, and a stopped status, so the
        // settings' first option is model 3.
        val room = testRoom.enter("Night Songs", 0, roomExtra = "\"singingKingInfo\":{\"conf\":{\"models\":[{\"id\":3,\"hour\":1}]}," +
            "\"status\":{\"is_start\":false,\"king_id\":9}},")
        val menu = TestRoom.shown(room, KtvMenuFragment::class.java)
        ApiServer.answer("POST", "/singing-king/switch", 200, "{\"dm_error\":0}")

        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 61 })
        val settings = TestRoom.shown(room, SingingKingConfigDialog::class.java)
        settings.requireView().findViewById<View>(R.id.ex).performClick()
        Screens.waitFor(room.window.decorView) { ApiServer.lastTo("/singing-king/switch") != null }
        val sent = ApiServer.lastTo("/singing-king/switch")!!.body
        // The switch body is JSON and must carry ROOM_ID and model_id 3.
        assertTrue("the room's game, on its first time option: $sent", sent.contains("\"room_id\":$ROOM_ID") && sent.contains("\"model_id\":3"))
        room.finish()
    }

    @Test
    fun theApplySeatButtonListsTheRoomsOwnApplications() {
        val (room, menu) = openMenu()
        ApiServer.answer("GET", "/party/room/$ROOM_ID/apply-seat-list", 200,
            "{\"dm_error\":0,\"data\":{\"can_manage\":true,\"user_list\":[{\"uid\":12,\"nickName\":\"Bob\"}]}}")

        menu.requireView().findViewById<View>(R.id.I8).performClick()
        // This is a lambda, so each call looks the dialog up again; the dialog does not exist
        // until the click's work has run.
        val shown = { menu.childFragmentManager.findFragmentByTag("fm_tag_apply_seat_list") as? ApplySeatListDialogFragment }
        Screens.waitFor(room.window.decorView) { shown()?.view?.let { Screens.find(it, "Bob") } != null }
        assertEquals("the list is the menu's room's", ROOM_ID, shown()!!.roomId)
        assertNotNull("its applicants came from the room's own list", shown()!!.view?.let { Screens.find(it, "Bob") })
        // Checks that no list was fetched for room 0 in place of the menu's room.
        assertTrue("no list was asked for room 0", ApiServer.received.none { it.path.endsWith("/party/room/0/apply-seat-list") })
        shown()!!.dismiss()
        room.finish()
    }

    private companion object {
        const val ROOM_ID = 8811L
    }
}
