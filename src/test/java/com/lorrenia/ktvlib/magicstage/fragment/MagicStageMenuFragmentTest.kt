/*
 * Builds a real room page with Robolectric, then calls the menu bar's drawer callback directly
 * instead of tapping the drawer. The quality sheet is read back as the latest dialog. The room and
 * the character view model are fields so the teardown can dismiss the sheet, clear the quality and
 * leave the room, in that order.
 */
package com.lorrenia.ktvlib.magicstage.fragment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.magicstage.viewmodel.MagicStageCharacterViewModel
import com.lorrenia.live.module.drawer.bean.DrawerInfoEntity
import host.Screens
import host.TestRoom
import locator.ServiceLocator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The magic stage's menu bar (MagicStageMenuFragment, as the magic stage room's mode page shows it): its drawer's effect
 * quality entry (category 42) opens the quality sheet, whose pick goes to the stage's characters and moves the sheet's
 * check mark.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["api"])
class MagicStageMenuFragmentTest {

    private val testRoom = TestRoom(ROOM_ID)
    /**
     * The pick is checked through this view model's quality value.
     */
    private val character = ServiceLocator.get(MagicStageCharacterViewModel::class.java)

    @After
    fun stop() {
        // Dismisses whichever dialog was shown last; the ?. skips this when the test stopped
        // before any dialog showed.
        ShadowDialog.getLatestDialog()?.dismiss()
        // Clears the quality that the pick set, so a later test does not start with it.
        character.quality.value = null
        testRoom.leave()
    }

    @Test
    fun theDrawersQualityEntryOpensTheSheetAndAPickSetsTheQuality() {
        testRoom.signIn()
        // Starts a gateway for the room and sets it up before the room is entered: mode 1 with
        // sub-mode 104, and an opened magic stage.
        val gateway = testRoom.connect { it.mode(ROOM_ID, 1, 104); it.magicStage.open(ROOM_ID) }
        val room = testRoom.enter("Magic Night", 1,
            "\"sub_room_mode\":104,\"group\":7,\"gateway\":{\"host\":\"ktv-gateway.room\",\"port\":${gateway.port}},")
        val menu = TestRoom.shown(room, MagicStageMenuFragment::class.java)

        // Only the category is set on the entry, and the list that would normally carry it is
        // bypassed.
        menu.onDrawerItemClick(DrawerInfoEntity().apply { category = 42 })
        // The sheet is read right after the call, without idling the looper, so it must show at
        // once.
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue("the quality sheet shows", sheet.isShowing)
        val rows = sheet.findViewById<RecyclerView>(R.id.Ok)
        // Waits for the list to lay out all three rows before searching them.
        Screens.waitFor(rows) { rows.childCount == 3 }
        // The low row is found by its text key rather than its position; the later checks then
        // expect it as the third child, at index 2.
        val low = (0 until rows.childCount).map { rows.getChildAt(it) }.first { Screens.find(it, "M4") != null }
        low.performClick()
        // Runs pending main-looper work so the click reaches the view model before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        // The low quality is stored as 0.
        assertEquals("the stage's characters take the low quality", 0, character.quality.value)
        // The check mark moves only after the rows rebind, so the test waits for row 2's mark to
        // show before checking that row 0's is gone.
        Screens.waitFor(rows) { rows.getChildAt(2).findViewById<View>(R.id.pa).visibility == View.VISIBLE }
        assertEquals("the low row is checked", View.VISIBLE, rows.getChildAt(2).findViewById<View>(R.id.pa).visibility)
        assertEquals(View.GONE, rows.getChildAt(0).findViewById<View>(R.id.pa).visibility)
    }

    private companion object {
        const val ROOM_ID = 89L
    }
}
