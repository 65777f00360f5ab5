/*
 * Binds a PresetStyleOptionComponent row twice and a StylizeIconOptionComponent row once. All of
 * them report to one OnItemClickListener that appends each tap's data to a list, and each row is
 * then tapped once. The list's order and contents show which model each row held when it was
 * tapped.
 */
package com.lorrenia.quasato.shared.sticker.component

import host.Screens
import android.app.Activity
import android.widget.FrameLayout
import host.Hosts
import mj0.OnItemClickListener
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The sticker text panel's style rows (no built panel lists them yet): a tapped row reports the
 * style bound to it last, and a stylize row shows its name.
 */
@RunWith(RobolectricTestRunner::class)
class StyleOptionComponentsTest {

    @After
    fun endScreens() = Hosts.endAll()

    @Test
    fun aTappedRowReportsTheStyleBoundLast() {
        val activity = Hosts.keep(Robolectric.buildActivity(Activity::class.java).setup()).get()
        val parent = FrameLayout(activity)
        val tapped = mutableListOf<Any?>()
        // Only the data argument is kept; the other two are ignored.
        val listener = OnItemClickListener { _, data, _ -> tapped += data }

        val preset = PresetStyleOptionComponent(listener)
        val presetRow = preset.getViewHolder(parent)
        preset.onBindData(presetRow, PresetStyleOptionComponent.Model(1, 0))
        // The second bind replaces the first on the same holder, so the tap should report Model(2,
        // 0).
        preset.onBindData(presetRow, PresetStyleOptionComponent.Model(2, 0))
        presetRow.binding.root.performClick()

        val stylize = StylizeIconOptionComponent(listener)
        val stylizeRow = stylize.getViewHolder(parent)
        // Only the stylize row goes on screen, since its name text is read back below.
        activity.setContentView(stylizeRow.itemView)
        stylize.onBindData(stylizeRow, StylizeIconOptionComponent.Model(5, "", "Neon"))
        stylizeRow.binding.root.performClick()

        // assertEquals compares the models by value, as the expected ones are new instances equal
        // to the bound ones.
        assertEquals(listOf(PresetStyleOptionComponent.Model(2, 0), StylizeIconOptionComponent.Model(5, "", "Neon")), tapped)
        assertEquals("Neon", Screens.shownText(stylizeRow.binding.name))
    }
}
