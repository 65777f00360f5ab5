/*
 * Taps KtvTucaiTestActivity's buttons through its binding and reads the results as texts found
 * anywhere in the singer PK layout.
 */
package com.lorrenia.ktvlib

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The chorus PK developer page shows the singers' PK at its stake and adds each side's points to it. */
@RunWith(RobolectricTestRunner::class)
class KtvTucaiTestActivityTest {

    @Test
    fun showingThePkThenAddingToEachSideScoresThem() {
        val controller = Robolectric.buildActivity(KtvTucaiTestActivity::class.java).setup()
        try {
            val page = controller.get().requireBinding()
            // Showing the PK makes the layout visible and puts the stake text, 100000, inside it.
            page.tvBtnShowPk.performClick()
            assertEquals(View.VISIBLE, page.singerPkLayout.visibility)
            assertNotNull("the stake", host.Screens.find(page.singerPkLayout, "100000"))
            // After one tap on each side, the test expects 6 on the left and 5 on the right, found
            // as texts in the layout.
            page.tvBtnAddLeft.performClick()
            page.tvBtnAddRight.performClick()
            assertNotNull("the left side's points", host.Screens.find(page.singerPkLayout, "6"))
            assertNotNull("the right side's points", host.Screens.find(page.singerPkLayout, "5"))
        } finally {
            // Runs even on failure, so the activity is always torn down.
            controller.pause().stop().destroy()
        }
    }
}
