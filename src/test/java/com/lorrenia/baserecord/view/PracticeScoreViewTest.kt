/*
 * Sets a maximum of 1000 and a score of 780 on PracticeScoreView, then checks the shown number and
 * that only the A wave is visible and animating. It also checks the A wave's fill fraction, and
 * that reset empties the wave and stops it.
 */
package com.lorrenia.baserecord.view

import android.view.View
import android.widget.TextView
import com.lorrenia.quasato.shared.widget.ImageWaveProgressView
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The practice score shows the wave of the score's grade band, filled to the score's place in the band. */
@RunWith(RobolectricTestRunner::class)
class PracticeScoreViewTest {

    @Test
    fun aScoreShowsItsGradesWaveOnly() {
        val view = PracticeScoreView(RuntimeEnvironment.getApplication())
        view.setMaxScore(1000)
        view.setProgress(780)
        val a = view.findViewById<ImageWaveProgressView>(R.id.recorderlib_iwpv_a)
        assertEquals("780", view.findViewById<TextView>(R.id.score_text).text.toString())
        // A fill of 80/150 puts 780 at 80 points into a band 150 points wide. So the A band taken
        // here starts at 700 on this 1000-point scale.
        assertEquals(80f / 150f, a.getProgress(), 0.001f)
        assertTrue(a.visibility == View.VISIBLE && a.isAnimating())
        val others = listOf(R.id.recorderlib_iwpv_c, R.id.recorderlib_iwpv_b, R.id.recorderlib_iwpv_a_plus, R.id.recorderlib_iwpv_a_plusplus)
        // Each of the other bands' wave views must be GONE, not just INVISIBLE.
        assertTrue(others.all { view.findViewById<View>(it).visibility == View.GONE })
        view.reset()
        // After reset the fill must be exactly zero; a tolerance of 0 allows no rounding.
        assertEquals(0f, a.getProgress(), 0f)
        assertTrue(!a.isAnimating())
    }
}
