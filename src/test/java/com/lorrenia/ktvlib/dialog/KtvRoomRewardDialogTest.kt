package com.lorrenia.ktvlib.dialog

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.lorrenia.quasato.online.bean.ButtonActionType
import com.lorrenia.quasato.online.bean.ButtonConfig
import com.lorrenia.quasato.online.bean.KtvRoomRewardPopup
import com.lorrenia.quasato.online.bean.PopupConfig
import databinding.DialogKtvRoomRewardBinding
import host.Hosts
import host.Screens
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.ApiServer
import java.time.Duration

/**
 * The room reward popup (nothing in the first commit opens it): a reward without an animation shows its title and its
 * button; the button of action "get" asks the room's API for the reward (the popup's reward data) and the popup shows
 * the reward the API gives.
 */
@RunWith(RobolectricTestRunner::class)
class KtvRoomRewardDialogTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() {
        Hosts.endAll()
        ApiServer.stop()
    }

    @Test
    fun theGetButtonTakesTheRewardAndShowsIt() {
        ApiServer.answer("POST", "/party/room/reward", 200,
            "{\"dm_error\":0,\"data\":{\"title\":\"Well sung\",\"reward_content\":\"Iron badge\"}}")
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        var dismissed = false
        val reward = KtvRoomRewardPopup(popupConfig = PopupConfig(title = "A gift for the room",
            button = ButtonConfig(text = "Open", actionType = ButtonActionType(type = "get"))), rewardData = "box-7")
        val dialog = KtvRoomRewardDialog.create(reward) { dismissed = true }
        dialog.show(activity.supportFragmentManager, "reward")
        activity.supportFragmentManager.executePendingTransactions()
        val root = dialog.requireView()
        val binding = DialogKtvRoomRewardBinding.bind(root)
        Screens.waitFor(root) { Screens.findShown(root, "Open") != null }
        // The title fades in 200 ms after the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertEquals("A gift for the room", Screens.find(root, "A gift for the room")?.text?.toString())

        Screens.tap(Screens.findShown(root, "Open"))
        Screens.waitFor(root) { binding.contentView.visibility == View.VISIBLE }
        assertTrue("the popup shows the reward the API gives", Screens.find(binding.contentView, "Iron badge") != null)
        assertTrue("the reward asked is the popup's", ApiServer.lastTo("/party/room/reward")!!.body.contains("box-7"))
        assertTrue("the popup is still open", !dismissed)
    }
}
