/*
 * Waits five seconds, then removes the tip image and text from their parent, clears the fragment's
 * references to both and tells the parent listener the tips were dismissed.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class TipsAutoHideCoroutine(
    private val attachView: ViewGroup?,
    private val tipsImg: ImageView,
    private val tipsTxt: TextView,
    private val fragment: SongEditPublishPreVoiceFragment
) {
    suspend fun run() {
        kotlinx.coroutines.delay(5000)
        attachView?.removeView(tipsImg)
        attachView?.removeView(tipsTxt)
        fragment.setCustomEffectTipView(null)
        fragment.setCustomEffectIconView(null)
        fragment.parentListener?.onTipsDismissed(true)
    }
}
