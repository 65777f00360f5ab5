/*
 * Centres a TextView horizontally over an indicator view and lifts it above a baseline, mirroring
 * the offset for right-to-left layouts. It then stores the tab on the fragment.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

class TabIndicatorPositionRunnable(
    private val textView: TextView,
    private val baseY: Float,
    private val containerWidth: Int,
    private val startX: Float,
    private val indicatorView: View,
    private val fragment: SongEditPublishPreFragment,
    private val tab: TabLayout.i_2
) : Runnable {
    override fun run() {
        // Sizes are read when the runnable runs, so the view must already be laid out or both are
        // zero.
        val w = textView.width
        val h = textView.height
        // Puts the text's bottom 8 dp above baseY, as 2 dp plus 6 dp.
        val baseTop = baseY - 2.dpToPx() - h - 6.dpToPx()
        if (ResourceUtils.isRtl()) {
            // Mirror the horizontal offset for right-to-left layouts
            val centerX = containerWidth.toFloat() - (startX + (indicatorView.width * 1F) / 2 + (w * 1F) / 2)
            textView.translationX = -centerX
        } else {
            // Example: startX 100, indicator width 40 and text width 60 give 100 + 20 - 30 = 90.
            val centerX = startX + (indicatorView.width * 1F) / 2 - (w * 1F) / 2
            textView.translationX = centerX
        }
        textView.translationY = baseTop
        fragment.targetView2 = tab
    }
}
