/*
 * Binds one FriendsPartyBean through a MultiTypeAdapter into a RecyclerView on a Robolectric
 * activity and checks the bound row. The room name, the friend's stage name and the online count
 * appear in their text views. The ns view stays hidden, and a tap hands the same bean to the click
 * listener. The activity is kept by Hosts and ended by endAll after the test.
 */
package com.lorrenia.ktvlib.binder

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.ktvlib.R
import com.lorrenia.quasato.general.view.recyclerview.multitype.MultiTypeAdapter
import com.lorrenia.quasato.ktv.bean.FriendsPartyBean
import host.Hosts
import listener.OnItemClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The party lobby's friends' rooms row (no list of the first commit registers it yet). */
@RunWith(RobolectricTestRunner::class)
class LobbyFriendsBinderTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aFriendsRoomShowsTheRoomAndTheFriendAndHandsOnATap() {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        var tapped: Any? = null
        // The listener only records the item and ignores its other two arguments; the last
        // constructor argument is false.
        val binder = LobbyFriendsBinder<LobbyFriendsBinder.ViewHolder>(activity,
            OnItemClickListener { _, item, _ -> tapped = item }, null, false)
        val friend = FriendsPartyBean().apply { name = "Larks"; stageName = "Ann"; onlineCount = 12; singerCount = 3; index = 8 }
        val adapter = MultiTypeAdapter(listOf<Any>(friend)).apply { register(FriendsPartyBean::class.java, binder) }
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Running the main looper lays out and binds the row before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val row = list.getChildAt(0)
        assertEquals("Larks", row.findViewById<TextView>(R.id.zE).text.toString())
        assertEquals("Ann", row.findViewById<TextView>(R.id.Oz).text.toString())
        assertEquals("12", row.findViewById<TextView>(R.id.ND).text.toString())
        // The binder was made without the room id: its row part is hidden.
        assertEquals(View.GONE, row.findViewById<View>(R.id.ns).visibility)
        row.performClick()
        // assertSame requires the very bean placed in the adapter's list, not an equal one.
        assertSame(friend, tapped)
    }
}
