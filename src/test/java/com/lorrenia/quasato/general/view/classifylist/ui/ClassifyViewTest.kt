/*
 * Sets three groups of items on a ClassifyView and reads back getSelectedIds. The result walks the
 * groups and their items in order and keeps only the items built as selected.
 */
package com.lorrenia.quasato.general.view.classifylist.ui

import android.app.Activity
import classifymodel.ClassifyGroup
import classifymodel.ClassifyItem
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import host.Hosts

/** The classify list view (no built file shows it yet): the picked items' ids, group by group. */
@RunWith(RobolectricTestRunner::class)
class ClassifyViewTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun thePickedIdsComeGroupByGroupInItemOrder() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val view = ClassifyView(activity)
        view.secondClassifyData = arrayListOf(
            ClassifyGroup(listOf(ClassifyItem(3, true), ClassifyItem(1), ClassifyItem(7, true))),
            ClassifyGroup(listOf(ClassifyItem(2))),
            ClassifyGroup(listOf(ClassifyItem(5, true))),
        )

        // Items 1 and 2 use the one-argument constructor and are left out. The ids come back as
        // Long, so the expected list uses 3L, 7L and 5L.
        assertEquals(listOf(3L, 7L, 5L), view.getSelectedIds())
    }
}
