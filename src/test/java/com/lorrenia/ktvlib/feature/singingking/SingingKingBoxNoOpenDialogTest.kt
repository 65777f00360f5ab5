/*
 * Checks that opening a singing-king box calls the API and swaps the box dialog for the rewards
 * dialog. The API replacement answers the box-reward POST with one reward. The test shows the
 * dialog for box 5 in room 4411, taps its button and steps the main looper until the rewards
 * dialog's tag appears. It then checks the request body, the rewards dialog and that the box
 * dialog has closed.
 */
package com.lorrenia.ktvlib.feature.singingking

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingBoxNoOpenDialog
import com.lorrenia.ktvlib.feature.singingking.dialog.SingingKingBoxOpenGetDialog
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * A singing-king box (SingingKingBoxNoOpenDialog, made by its create with the box and the room): its button opens the
 * box at the API replacement (`singing-king/box-reward`); after the opening animation the rewards' dialog shows
 * and the box dialog closes.
 */
@RunWith(RobolectricTestRunner::class)
class SingingKingBoxNoOpenDialogTest {

    @Before
    fun start() {
        ApiServer.start()
        ApiServer.reset()
    }

    @After
    fun stop() = ApiServer.stop()

    @Test
    fun openingTheBoxShowsItsRewards() {
        ApiServer.answer("POST", "/singing-king/box-reward", 200, """{"rewards":[{"name":"Crown","show_num":"x1"}]}""")
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val fm = controller.get().supportFragmentManager
        val box = SingingKingBoxNoOpenDialog.create(5, 4411L, null)
        box.show(fm, "SingingKingBoxNoOpenDialog")
        // The dialog's view must exist before its binding is used below.
        shadowOf(Looper.getMainLooper()).idle()

        box.binding.btn.performClick()
        // Each step moves the looper clock on by 50 ms, so the opening animation can run. The 10
        // ms sleep gives the HTTP reply time to arrive. The loop stops at 500 steps or once the
        // rewards dialog is found.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (fm.findFragmentByTag("SingingKingBoxOpenGetDialog") != null) break
            Thread.sleep(10)
        }
        // 5 is the box id given to create.
        assertTrue(ApiServer.received.first { it.path.endsWith("/singing-king/box-reward") }.body.contains("\"box_id\":5"))
        assertNotNull("the rewards' dialog", fm.findFragmentByTag("SingingKingBoxOpenGetDialog") as? SingingKingBoxOpenGetDialog)
        assertFalse("the box dialog closed", box.isAdded)
        // The activity is torn down here, not in an @After, so a failed assertion skips this line.
        controller.pause().stop().destroy()
    }
}
