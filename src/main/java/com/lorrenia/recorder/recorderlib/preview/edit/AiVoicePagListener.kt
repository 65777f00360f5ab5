/*
 * Swaps the AI voice animation back to the static icon when playback ends, then asks the fragment
 * to shake the play tips; the other animation callbacks do nothing.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.setGone
import org.libpag.PAGView

internal class AiVoicePagListener(private val fragment:SongEditPublishPreVoiceFragment): PAGView.PAGViewListener {
    override fun onAnimationUpdate(pagView: PAGView?) {
    }

    /**
     * The icon was made invisible while the animation played, so it must be shown again here,
     * before the tips shake.
     */
    override fun onAnimationEnd(pagView: PAGView?) {
        fragment.bindingView.pagAnimAiVoice.setGone()
        fragment.bindingView.ivAiVoice.visibility = View.VISIBLE
        fragment.callPlayTipsShake()
    }

    override fun onAnimationCancel(pagView: PAGView?) {
    }

    override fun onAnimationStart(pagView: PAGView?) {
    }

    override fun onAnimationRepeat(pagView: PAGView?) {
    }
}
