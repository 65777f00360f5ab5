/*
 * Binds one BestRoomBean through a MultiTypeAdapter into a real RecyclerView on a Robolectric
 * activity, then checks the bound row. The name carries a single coloured span over the search
 * keyword, and the online count is shown. The room is marked as shown once bound, and a long press
 * reaches the listener with the wrapped room. Hosts.keep holds the activity so that endAll in the
 * teardown ends it after each test.
 */
package com.lorrenia.ktvlib.binder

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.ktv.bean.BestRoomBean
import com.lorrenia.quasato.ktv.bean.RoomBean
import host.Hosts
import listener.OnItemLongClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The room search's best match row (no list of the first commit registers it yet). */
@RunWith(RobolectricTestRunner::class)
class BestRoomSearchBinderTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theBestMatchShowsTheKeywordInItsNameAndHandsOnALongPress() {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        var pressed: Any? = null
        // The keyword "Lark" is the text the binder must find in the room's name; the listener
        // records the item it gets and returns true.
        val binder = BestRoomSearchBinder<BestRoomSearchBinder.ViewHolder>(activity, "search", "Lark", null,
            OnItemLongClickListener { _, item -> pressed = item; true })
        val room = RoomBean().apply { name = "The Larks"; index = 8; onlineCount = 12; singerCount = 3 }
        val adapter = MultiTypeAdapter(listOf<Any>(BestRoomBean(room, 85))).apply { register(BestRoomBean::class.java, binder) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Running the main looper lets the RecyclerView lay out and bind its row before
        // getChildAt(0) reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val row = list.getChildAt(0)
        val title = row.findViewById<TextView>(R.id.mF).text as Spanned
        assertEquals("The Larks", title.toString())
        // The keyword is coloured where it stands in the name.
        val span = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        // "Lark" starts at index 4 of "The Larks", and its four letters end the span at 8,
        // exclusive.
        assertEquals(4, title.getSpanStart(span)); assertEquals(8, title.getSpanEnd(span))
        assertEquals("12", row.findViewById<TextView>(R.id.ND).text.toString())
        assertTrue(room.isShowed)
        // performLongClick returns true only because the listener returned true. The item it got
        // is the RoomBean inside the BestRoomBean, not the wrapper.
        assertTrue(row.performLongClick())
        assertSame(room, pressed)
    }
}
