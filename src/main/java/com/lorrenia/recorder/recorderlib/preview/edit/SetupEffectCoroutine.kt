/*
 * Hands the audio effect list from a price result to the fragment's effect pager, together with
 * the fragment's lifecycle scope, the default effect type and the smart path.
 */
package com.lorrenia.recorder.recorderlib.preview.edit

import androidx.lifecycle.lifecycleScope
import com.lorrenia.quasato.audio.SMAudioPriceResult
import com.lorrenia.quasato.core.toolkit.ext.isEmptyOrNull

internal class SetupEffectCoroutine(
    private val result: SMAudioPriceResult,
    private val fragment: SongEditPublishPreVoiceFragment,
    private val defaultEffectType: String?,
    private val smartPath: String?
) {
    fun run() {
        // When the list is null or empty nothing is set up and the pager keeps its current state.
        if (!result.audioEffectList.isEmptyOrNull()) {
            fragment.bindingView.effectViewPager.setupEffects(
                fragment.lifecycleScope,
                result.audioEffectList ?: emptyList(),
                defaultEffectType,
                smartPath
            )
        }
    }
}
