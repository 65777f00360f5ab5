package com.lorrenia.ktvlib.feature.relationbox.fragment

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.relationbox.bean.BoxInfo
import com.lorrenia.ktvlib.feature.relationbox.bean.RelationBoxBean
import com.lorrenia.ktvlib.feature.relationbox.bean.SubTitle
import com.lorrenia.live.model.BoxRelationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The relation box's buy dialog (nothing in the first commit opens it): it shows the box's title, its sub title with
 * the count put in, and its price; Buy asks the host whether the box's gift can be bought at its price, and with no
 * opening animation loaded reports the box opened (once) and closes, telling the host it closed.
 */
@RunWith(RobolectricTestRunner::class)
class RelationBoxOpenDialogFragmentTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun buyReportsTheBoxOpenedAndCloses() {
        val activity = Hosts.keep(Robolectric.buildActivity(FragmentActivity::class.java).setup()).get()
        val relation = BoxRelationInfo(relation = 2, color = "#FFFF6699", fromProfile = "", toProfile = "")
        val box = BoxInfo(giftId = 31, icon = "", price = 100)
        val asked = ArrayList<Pair<Int, Int>>()
        val opened = ArrayList<Pair<BoxRelationInfo, BoxInfo>>()
        var closed = 0
        val bean = RelationBoxBean(title = "Best friends box", subTitle = SubTitle(text = "{num} sent{icon}", num = 3),
            relation = relation, boxInfo = box)
        val dialog = RelationBoxOpenDialogFragment.newInstance(bean, object : RelationBoxOpenDialogFragment.OpenListener {
            override fun canBuy(giftId: Int, price: Int): Boolean = asked.add(giftId to price)
            override fun onOpen(relation: BoxRelationInfo, boxInfo: BoxInfo) { opened.add(relation to boxInfo) }
            override fun onClosed() { closed++ }
        })
        dialog.show(activity.supportFragmentManager, "relation_box")
        activity.supportFragmentManager.executePendingTransactions()
        val root = dialog.requireView()
        assertTrue(root.findViewById<TextView>(R.id.tv_title).text.endsWith("Best friends box"))
        assertEquals("3 sent{icon}", root.findViewById<TextView>(R.id.tv_sub_title).text.toString())
        assertEquals("(100gold_icon)", root.findViewById<TextView>(R.id.tv_price).text.toString())

        root.findViewById<View>(R.id.llyt_buy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(31 to 100), asked)
        assertEquals(listOf(relation to box), opened)
        assertTrue("the dialog closes", !dialog.isAdded)
        assertEquals(1, closed)
    }
}
