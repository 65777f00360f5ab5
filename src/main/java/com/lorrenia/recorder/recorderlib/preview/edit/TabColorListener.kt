/*
 * Recolours a tab's title as tab selection changes, using the highlight colour in one callback and
 * the normal colour in another.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lorrenia.recorder.recorderlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R as SR

class TabColorListener : TabLayout.OnTabSelectedListener {
    /**
     * Left empty, so this callback changes no colour.
     */
    override fun c(tab: TabLayout.Tab) = Unit

    /**
     * Looks up tab_title in the view from e(). Nothing happens if either lookup gives null.
     */
    override fun a(tab: TabLayout.Tab) {
        tab.e()?.findViewById<TextView>(R.id.tab_title)
            ?.setTextColor(ResourceUtils.getColor(SR.color.tab_title_highlight))
    }

    override fun b(tab: TabLayout.Tab) {
        tab.e()?.findViewById<TextView>(R.id.tab_title)
            ?.setTextColor(ResourceUtils.getColor(SR.color.tab_title_normal))
    }
}
