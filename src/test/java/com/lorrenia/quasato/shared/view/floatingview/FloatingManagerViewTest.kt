/*
 * Subclasses FloatingManagerView with one plain child as both its magnet and its touch view,
 * records which listener callbacks fire, and feeds it two taps through onTouchEvent. The first
 * tap's down and up come back to back, while the second's are 200 ms apart in real time. Only
 * onClick and onTouchUp record anything, so the list tells the two outcomes apart.
 */
package com.lorrenia.quasato.shared.view.floatingview

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import host.Hosts
import magnet.MagnetViewListener
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The floating view's base (no built view extends it yet): a quick tap reports a click to its
 * listener, and a finger lifted after 150 ms reports a lift instead.
 */
@RunWith(RobolectricTestRunner::class)
class FloatingManagerViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aQuickTapIsAClickAndASlowOneALift() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val floating = object : FloatingManagerView(activity) {
            // The child is added to the view before getMagnetView or getTouchView can hand it out.
            val magnet = View(activity).also { addView(it) }
            override fun getMagnetView(): View = magnet
            override fun getTouchView(): View = magnet
        }
        val reported = mutableListOf<String>()
        floating.setMagnetViewListener(object : MagnetViewListener {
            override fun onDragStart(view: FloatingManagerView) {}
            override fun onAttached(view: FloatingManagerView) {}
            override fun onDetached(view: FloatingManagerView) {}
            override fun onTouchOutside(view: FloatingManagerView) {}
            override fun onTouchUp(view: FloatingManagerView) { reported += "up" }
            override fun onMagnetPressed(view: FloatingManagerView) {}
            override fun onClick(view: FloatingManagerView) { reported += "click" }
            override fun onRemove(view: FloatingManagerView, stopPlayer: Boolean, removeMode: String) {}
        })

        floating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // The event times passed here do not set the gesture's length, and this up follows the
        // down at once.
        floating.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        floating.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        Thread.sleep(200) // the view times the gesture by the wall clock
        // 200 ms is past the 150 ms limit, so this up counts as a lift.
        floating.onTouchEvent(MotionEvent.obtain(0, 300, MotionEvent.ACTION_UP, 10f, 10f, 0))

        // The quick tap gives only a click and the slow one only a lift, in that order.
        assertEquals(listOf("click", "up"), reported)
    }
}
