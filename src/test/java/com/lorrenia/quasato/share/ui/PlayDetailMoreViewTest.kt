/*
 * Builds PlayDetailMoreView with five actions and a PlayDetailShareView listener, with
 * download_free_channel set true in the app_config preferences. The five must be laid out as one
 * row of four and one row of one, in list order. Tapping the type-6 action reports that model
 * through onMoreShare and leaves the flag false. The more button reports onCancel. updateItem with
 * another type-6 model relabels the item view already in the row.
 */
package com.lorrenia.quasato.share.ui

import android.app.Activity
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrenia.quasato.share.model.PlayDetailMoreModel
import databinding.PlayDetailMoreBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/**
 * A recording's "more" panel (no built dialog shows it yet): rows of four, a tapped action goes to
 * the share view's listener and turns off its download-free mark, updateItem redraws the action
 * of that type, and the panel's button cancels.
 */
@RunWith(RobolectricTestRunner::class)
class PlayDetailMoreViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun theActionsFillRowsOfFourAndATapReportsItAndClearsItsMark() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val prefs = activity.getSharedPreferences("app_config", Context.MODE_PRIVATE)
        // commit writes synchronously, so the true value is stored before the view is built.
        prefs.edit().putBoolean("download_free_channel", true).commit()
        val view = PlayDetailMoreView(activity, Robolectric.buildAttributeSet().build())
        val shared = mutableListOf<Any>()
        view.listener = object : PlayDetailShareView.PlayDetailShareListener {
            override fun onItemShare(item: ShareItemModel) { shared += item }
            override fun onMoreShare(item: PlayDetailMoreModel) { shared += item }
            override fun onCancel() { shared += "cancel" }
        }
        // Kept so the assertion can require this very model in the listener's list.
        val channel = PlayDetailMoreModel("Channel", 0, 6)
        view.setMoreList(arrayListOf(PlayDetailMoreModel("Delete", 0, 9), channel,
            PlayDetailMoreModel("Report", 0, 1), PlayDetailMoreModel("Private", 0, 11), PlayDetailMoreModel("Pin", 0, 4)))

        val binding = PlayDetailMoreBinding.bind(view)
        val rows = (0 until binding.itemContainer.childCount).map { binding.itemContainer.getChildAt(it) as LinearLayout }
        // Five actions at four per row give two rows, with 4 and then 1 children.
        assertEquals(listOf(4, 1), rows.map { it.childCount })
        // Index 1 of the first row is the second model in the list, Channel, which shows the order
        // is kept.
        val channelItem = rows[0].getChildAt(1)
        channelItem.performClick()
        binding.moreButton.performClick()

        assertEquals(listOf(channel, "cancel"), shared)
        // The default is true, so false here means the tap wrote false, not that the key is
        // missing.
        assertFalse(prefs.getBoolean("download_free_channel", true))

        // The new model carries a different label but the same type, 6, and channelItem is the
        // view found before; the update must land on that existing view.
        view.updateItem(PlayDetailMoreModel("Channel (new)", 0, 6))
        assertEquals("Channel (new)", channelItem.findViewById<TextView>(com.melodi.android.melodi.R.id.play_detail_more_item_name).text.toString())
    }
}
