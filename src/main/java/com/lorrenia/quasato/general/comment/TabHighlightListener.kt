/*
 * Highlights the tab that matches the selected ViewPager2 page by giving it the selected-tab
 * drawable and making the other two tabs' backgrounds transparent.
 */
package com.lorrenia.quasato.general.comment

import android.graphics.Color
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.lorrenia.quasato.general.R

class TabHighlightListener(private val heartTab: View, private val gifTab: View, private val emojiTab: View) :
    ViewPager2.OnPageChangeCallback() {
    /**
     * Position 0 maps to emoji and 1 to GIF, and any other position, including 2, maps to heart.
     * Each branch clears the other two tabs, so only one tab shows the selected background.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                heartTab.setBackgroundColor(Color.TRANSPARENT)
                gifTab.setBackgroundColor(Color.TRANSPARENT)
                emojiTab.setBackgroundResource(R.drawable.bg_emoji_tab_selected)
            }

            1 -> {
                heartTab.setBackgroundColor(Color.TRANSPARENT)
                emojiTab.setBackgroundColor(Color.TRANSPARENT)
                gifTab.setBackgroundResource(R.drawable.bg_emoji_tab_selected)
            }

            else -> {
                emojiTab.setBackgroundColor(Color.TRANSPARENT)
                gifTab.setBackgroundColor(Color.TRANSPARENT)
                heartTab.setBackgroundResource(R.drawable.bg_emoji_tab_selected)
            }
        }
    }
}
