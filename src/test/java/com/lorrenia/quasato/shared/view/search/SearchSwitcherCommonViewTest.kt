package com.lorrenia.quasato.shared.view.search

import android.app.Activity
import android.net.Uri
import android.widget.LinearLayout
import com.lorrenia.quasato.shared.models.search.HotKeywordBean
import com.lorrenia.quasato.shared.view.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import host.Hosts

/**
 * The common search bar (no built file shows it yet): a tap opens the search page with the bar's
 * source and entry and the hot word it shows.
 */
@RunWith(RobolectricTestRunner::class)
class SearchSwitcherCommonViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aTapOpensTheSearchWithTheShownHotWordAndTheSource() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val bar = SearchSwitcherCommonView(activity, null)
        bar.setHotWords(listOf(HotKeywordBean().apply { keyword = "ballad" }))
        bar.setSearchSource("sing_home", 5)

        bar.findViewById<LinearLayout>(R.id.q1).performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("sm://search"), intent.data)
        assertEquals(5, intent.getIntExtra("from", -1))
        assertEquals("sing_home", intent.getStringExtra("search_source"))
        assertEquals("ballad", intent.getStringExtra("hot_word"))
    }
}
