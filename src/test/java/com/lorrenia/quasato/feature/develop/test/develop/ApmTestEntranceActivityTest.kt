/*
 * Builds the performance switches page directly, finds its CommonItem rows by title and clicks two
 * checkboxes. Each click must write its flag to AppPrefs, and reset sets both flags back to false.
 */
package com.lorrenia.quasato.feature.develop.test.develop

import android.view.View
import android.view.ViewGroup
import app.prefs.AppPrefs
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/** The other version's performance switches page (no opener: the developer screen opens the built copy): its boxes keep their settings. */
@RunWith(RobolectricTestRunner::class)
class ApmTestEntranceActivityTest {

    @After
    fun reset() {
        Hosts.endAll()
        AppPrefs.isShowChangTips = false
        AppPrefs.videoPreloadTestEnabled = false
    }

    /**
     * Collects every CommonItem in the tree depth-first. It stops at each CommonItem without
     * searching that item's children.
     */
    private fun rows(view: View): List<CommonItem> = when (view) {
        is CommonItem -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theLeakAndPreloadBoxesKeepTheirSettings() {
        val page = Hosts.keep(Robolectric.buildActivity(ApmTestEntranceActivity::class.java).setup()).get()
        val all = rows(page.window.decorView)
        // The Leak Canary box must start unchecked, and its click must set
        // AppPrefs.isShowChangTips.
        val leak = all.first { it.title.text == "Leak Canary" }.checkbox
        val preload = all.first { it.title.text == "视频预加载测试" }.checkbox
        assertFalse(leak.isChecked)
        leak.performClick()
        assertTrue(AppPrefs.isShowChangTips)
        // Both flags start false because of reset, so one click on each box must store true.
        preload.performClick()
        assertTrue(AppPrefs.videoPreloadTestEnabled)
    }
}
