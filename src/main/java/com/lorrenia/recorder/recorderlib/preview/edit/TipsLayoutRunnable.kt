/*
 * Positions a tip text above an anchor view, then records that the audio effect tips were shown
 * and notifies the parent listener with the anchor.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import android.widget.TextView
import config.AppConfig
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.dpToPx

class TipsLayoutRunnable(
    private val textView: TextView,
    private val baseY: Float,
    private val rightEdge: Int,
    private val leftX: Float,
    private val anchorView: View,
    private val fragment: SongEditPublishPreVoiceFragment
) : Runnable {
    override fun run() {
        // Sizes are read here, so they are only meaningful once the text view has been measured.
        val textViewWidth = textView.width
        val textViewHeight = textView.height
        // Puts the text above baseY with 2dp and 6dp gaps; with baseY 500, height 40 and 1dp = 2px
        // this gives 500 - 4 - 40 - 12 = 444.
        var rightY = baseY - dpToPx(2) - textViewHeight - dpToPx(6)
        // Centre the tip horizontally over the anchor, mirrored for right-to-left layouts
        if (ResourceUtils.isRtl()) {
            // Measured from rightEdge: with rightEdge 400, anchor width 100, leftX 50 and text
            // width 60 this gives -(400 - 130) = -270.
            textView.translationX = -(rightEdge - (anchorView.width * 1f / 2 + leftX + textViewWidth * 1f / 2))
        } else {
            // With anchor width 100, leftX 50 and text width 60 this gives 50 + 50 - 30 = 70.
            textView.translationX = anchorView.width * 1f / 2 + leftX - textViewWidth * 1f / 2
        }
        textView.translationY = rightY
        AppConfig.setAudioEffectTipsShown(true)
        fragment.parentListener?.onTipsShown(anchorView)
    }
}
