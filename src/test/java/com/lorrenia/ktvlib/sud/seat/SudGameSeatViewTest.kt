/*
 * Builds SudGameSeatView in a bare FragmentActivity and checks its RecyclerView grid: the span
 * count, one item for each seat in the list, a manual seat update shown on the seat with the same
 * id, and a tap that reaches the SeatListener with that seat and the user put on it.
 */
package com.lorrenia.ktvlib.sud.seat

import android.view.View
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.online.smgateway.bean.UserInfo
import com.lorrenia.quasato.online.smgateway.bean.multichat.SeatItem
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts
import seat.SeatListener

/**
 * The Sud game room's seat grid (SudGameSeatView, no page of the first commit hosts it yet): its seats eight a row, a
 * tap on a seat goes to the room's seat listener, and a seat change puts the user on the grid's seat of that id.
 */
@RunWith(RobolectricTestRunner::class)
class SudGameSeatViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aSeatChangeShowsOnItsSeatAndATapTellsTheListener() {
        // Hosts.keep holds the activity controller so that Hosts.endAll ends it after the test.
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val grid = SudGameSeatView(activity)
        activity.setContentView(grid)
        var tapped: SeatItem? = null
        grid.setSeatListener(object : SeatListener {
            override fun onSeatClick(seatItem: SeatItem?) {
                tapped = seatItem
            }
        })
        // Twelve seats, 301–308 and 401–404; with a span of 8 that makes one full row of eight and
        // a second row of four.
        grid.setSeatListData((301..308).map { SeatItem(it) } + (401..404).map { SeatItem(it) })
        // The update carries only id 303 and a user, and 303 is the third seat in the list, at
        // position 2.
        grid.manualUpdateSeat(SeatItem(303).apply { userInfo = UserInfo(5L, "me") })
        // The RecyclerView creates its rows only during layout, so without this
        // findViewByPosition(2) would find no row.
        layOut(grid)

        val list = grid.findViewById<RecyclerView>(R.id.Wt)
        assertEquals("eight seats a row", 8, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals("all twelve seats", 12, list.adapter!!.itemCount)
        val third = list.layoutManager!!.findViewByPosition(2)!!.findViewById<View>(R.id.seat_view)
        assertEquals("the changed seat shows its user", "me", third.findViewById<TextView>(R.id.sD).text.toString())
        third.performClick()
        assertEquals("the tap names the seat", 303, tapped!!.seatId)
        // The tapped seat holds the update's user, uid 5, so the update was applied to the grid's
        // own seat item.
        assertEquals("the user taken onto the grid's seat", 5L, tapped!!.userInfo.uid)
    }

    private fun layOut(view: View) {
        view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }
}
