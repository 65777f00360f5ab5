/*
 * Starts PurseTaskActivity with a TaskMsgBean and a task name in its intent, then waits for the
 * dialog it shows. The dialog's window is read by walking its view tree: texts gathers every shown
 * TextView's text depth-first, and find returns the first shown TextView whose text matches
 * exactly. Clicking the found button and idling the looper lets the page finish. The activities it
 * started are then drained from the application's shadow.
 */
package com.lorrenia.quasato.growth.purse

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import host.Hosts
import host.Screens.waitFor
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The purse task's reward page (manifest entry; no first-commit file starts it) shows the task's reward
 * dialog with its text and money; the dialog's action opens the task's link, and the page closes with
 * the dialog.
 */
@RunWith(RobolectricTestRunner::class)
class PurseTaskActivityTest {

    @After
    fun endScreens() = Hosts.endAll()

    /**
     * Button labels are included, since buttons are TextViews. A TextView that is not shown, or
     * that sits in a hidden parent, adds nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun theRewardDialogsActionOpensTheTaskAndClosesThePage() {
        val task = TaskMsgBean().apply {
            text = "You sang your first song"
            awardMoney = "0.50 coins"
            buttonText = "Sing again"
            deepLink = "sm://platformtasks"
        }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, PurseTaskActivity::class.java).putExtra("PARAM_TASK_INFO", task).putExtra("PARAM_TASK_NAME", "sing")
        val page = Hosts.keep(Robolectric.buildActivity(PurseTaskActivity::class.java, intent).setup()).get()
        // The dialog may appear only after setup returns, so the test waits until the latest
        // dialog reports that it is showing.
        waitFor(page.window.decorView) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val shown = texts(dialog.window!!.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("You sang your first song", "0.50 coins", "Sing again")))

        find(dialog.window!!.decorView, "Sing again")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(page.isFinishing)
        // Drains every started activity recorded on the application and keeps their data strings,
        // since the task link need not be the first activity started.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.dataString }.toList()
        assertTrue(started.toString(), "sm://platformtasks" in started)
    }
}
