/*
 * Drives a CommonPendantContainer inside a plain Robolectric activity through one full cycle. A
 * pendant is added and the main looper is idled so layout and posted work run. Then collapse() and
 * a click are each followed by a second of looper time, so their slides finish before translationX
 * and the arrow visibilities are read. The content view and the arrow views are found by id under
 * the container, so the container must inflate those ids itself.
 */
package com.lorrenia.quasato.general.pendant.view

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.lorrenia.quasato.core.toolkit.ext.dpToPx
import com.melodi.android.melodi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import host.Hosts

/**
 * The pendants' container (no built file shows it yet): a pendant added to it goes into its
 * content, whose arrow strip then shows; collapsed, it slides aside until only the arrow stays,
 * and a tap slides it back.
 */
@RunWith(RobolectricTestRunner::class)
class CommonPendantContainerTest {

    /**
     * Calls Hosts.endAll after each test, pairing with the Hosts.keep call that wraps the activity
     * controller.
     */
    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun itCollapsesToItsArrowAndATapExpandsIt() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val container = CommonPendantContainer(activity, null)
        activity.setContentView(container, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val pendant = View(activity)
        // The pendant is added to the container itself, yet it is expected to end up in the inner
        // content view, as checked below.
        container.addView(pendant, FrameLayout.LayoutParams(200, 100))
        shadowOf(Looper.getMainLooper()).idle()

        val content = container.findViewById<ViewGroup>(R.id.common_pendant_view_container)
        assertSame(content, pendant.parent)
        val arrows = container.findViewById<View>(R.id.common_pendant_arrow_container)
        assertEquals(View.VISIBLE, arrows.visibility)
        // The arrow strip takes the content view's laid-out width, so it spans exactly the
        // pendants it sits with.
        assertEquals(content.width, arrows.layoutParams.width)

        container.collapse()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(container.isCollapsed())
        // Collapsed, the container is shifted right by its width minus 18dp, leaving an 18dp strip
        // in view. For example, a 240px container with 18dp at 18px sits at translationX 222.
        assertEquals((container.width - 18.dpToPx()).toFloat(), container.translationX)
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.common_pendant_arrow_expand).visibility)
        assertEquals(View.GONE, container.findViewById<View>(R.id.common_pendant_arrow_collapse).visibility)

        container.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(container.isCollapsed())
        assertEquals(View.VISIBLE, container.findViewById<View>(R.id.common_pendant_arrow_collapse).visibility)
    }
}
