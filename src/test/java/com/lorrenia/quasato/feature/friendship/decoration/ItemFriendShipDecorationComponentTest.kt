/*
 * Binds two decoration rows into a real RecyclerView inside a bare host activity and checks their
 * views. One tool is marked selected and has no red dot; the other is unselected and has one. The
 * component gets a lambda that records each picked model, so tapping both rows and comparing the
 * record shows which taps reach it.
 */
package com.lorrenia.quasato.feature.friendship.decoration

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.friendship.bean.IntimacyTool
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoAdapter
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/** The friendship decoration row: what a tool shows, and which taps pick it. */
@RunWith(RobolectricTestRunner::class)
class ItemFriendShipDecorationComponentTest {

    @After
    fun endScreens() = Hosts.endAll()

    /**
     * Builds a tool with every other field null and fixed unlock and validity texts; only the
     * selected flag and the red dot flag vary between rows.
     */
    private fun tool(select: Boolean, redDot: Boolean) = IntimacyTool(
        omName = null, icon = null, type = null, unlockIntimacyScore = null, createdOn = null, updatedOn = null,
        deletedOn = null, expirationTime = null, isShowRedDot = redDot, unlockIcon = null, unlockDesc = "Intimacy 100",
        validityDesc = "7 days", validityPeriod = "7d", topPartBg = null, boxBackground = null,
        backgroundEffects = null, profilePendant = null, boxPendant = null, isSelect = select
    )

    @Test
    fun aRowShowsItsToolAndOnlyAnUnselectedOneIsPicked() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        // A fixed 600 by 2000 size leaves room for both rows, so getChildAt finds each one after
        // layout.
        activity.setContentView(list, FrameLayout.LayoutParams(600, 2000))
        val picked = mutableListOf<ItemFriendShipDecorationComponent.ItemModel>()
        val adapter = LegoAdapter()
        adapter.B(ItemFriendShipDecorationComponent { picked.add(it) })
        list.adapter = adapter
        val worn = ItemFriendShipDecorationComponent.ItemModel(tool(select = true, redDot = false))
        val fresh = ItemFriendShipDecorationComponent.ItemModel(tool(select = false, redDot = true))
        adapter.q(listOf<Any>(worn, fresh))
        // Measuring and laying out by hand makes the list create and bind its child rows without
        // waiting for a frame.
        list.measure(0, 0)
        list.layout(0, 0, 600, 2000)

        val wornRow = list.getChildAt(0)
        val freshRow = list.getChildAt(1)
        assertEquals("Intimacy 100", wornRow.findViewById<TextView>(R.id.unlock_desc_view).text.toString())
        assertEquals(View.VISIBLE, wornRow.findViewById<View>(R.id.selected_view).visibility)
        // The validity view shows validityPeriod, 7d, not validityDesc.
        assertEquals("7d", wornRow.findViewById<TextView>(R.id.validity_view).text.toString())
        // A new tool's red dot takes the validity's place.
        assertEquals(View.VISIBLE, freshRow.findViewById<View>(R.id.red_dot_view).visibility)
        assertEquals(View.GONE, freshRow.findViewById<View>(R.id.validity_view).visibility)

        wornRow.performClick()
        freshRow.performClick()
        // Only the unselected row reached the lambda; tapping the selected one added nothing.
        assertEquals(listOf(fresh), picked)
    }
}
