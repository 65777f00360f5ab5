/*
 * Runs the trial entrance on a plain Robolectric activity. Filled data shows the view with its
 * text and font colour and builds a GradientDrawable from the colour list. A click on the root
 * starts an activity whose data is the info's webUrl, and setData(null) afterwards hides the view
 * again.
 */
package com.lorrenia.quasato.share.trial

import host.Screens
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import com.lorrenia.quasato.user.model.UserBdFloatingInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The floating trial entrance (no built file shows it yet): two background colours draw a
 * left-to-right gradient, a tap opens the info's page, and no info hides it.
 */
@RunWith(RobolectricTestRunner::class)
class TrialBdEntranceViewTest {

    /**
     * Ends the activity kept through Hosts.keep after each test, so it does not carry over into
     * the next test.
     */
    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aTwoColourEntranceDrawsAGradientAndOpensItsPage() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val entrance = TrialBdEntranceView(activity)
        activity.setContentView(entrance)
        entrance.setData(
            UserBdFloatingInfo(
                text = "Try it free", fontColor = "#FF0000",
                bgColorList = listOf("#112233", "#445566"), webUrl = "sm://trial_bd?from=profile"
            )
        )

        assertEquals(View.VISIBLE, entrance.visibility)
        assertEquals("Try it free", Screens.shownText(entrance.binding.tvText))
        // The font colour string "#FF0000" has to arrive as the same int as Color.RED.
        assertEquals(Color.RED, entrance.binding.tvText.currentTextColor)
        val bg = entrance.binding.rootEntrance.background as GradientDrawable
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, bg.orientation)
        // The drawable keeps the list's order: "#112233" is the first colour and "#445566" the
        // second, matching the LEFT_RIGHT orientation checked above.
        assertArrayEquals(intArrayOf(Color.parseColor("#112233"), Color.parseColor("#445566")), bg.colors)

        entrance.binding.rootEntrance.performClick()
        // The started intent is read from the activity's shadow, and its data must equal the whole
        // webUrl parsed as a Uri, query string included.
        assertEquals(Uri.parse("sm://trial_bd?from=profile"), shadowOf(activity).nextStartedActivity.data)

        // The same view is reused: null data must hide the entrance that was just shown, not only
        // leave it unfilled.
        entrance.setData(null)
        assertEquals(View.GONE, entrance.visibility)
    }
}
