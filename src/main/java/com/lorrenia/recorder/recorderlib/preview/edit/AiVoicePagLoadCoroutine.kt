/*
 * Plays the AI voice icon animation once. It hides the static icon, shows the animation view,
 * loads the animation file asynchronously, then plays it.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import android.view.View
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import pag.PagFileLoader

internal fun aiVoicePagLoad(fragment:SongEditPublishPreVoiceFragment) {
    // INVISIBLE rather than GONE keeps the icon's space in the layout, so the animation can take
    // its place without shifting other views.
    fragment.bindingView.ivAiVoice.visibility = View.INVISIBLE
    fragment.bindingView.pagAnimAiVoice.setVisible()
    PagFileLoader.loadPagFile(fragment.requireContext(), "pag/ai_voice_icon.pag").subscribe {
        fragment.bindingView.pagAnimAiVoice.setComposition(it)
        // 播放一次、不循环播放
        fragment.bindingView.pagAnimAiVoice.setRepeatCount(1)
        fragment.bindingView.pagAnimAiVoice.play()
        // On end, this listener hides the animation view and restores the icon.
        fragment.bindingView.pagAnimAiVoice.addListener(AiVoicePagListener(fragment))
    }?.let { fragment.addToDisposables(it) }
}
