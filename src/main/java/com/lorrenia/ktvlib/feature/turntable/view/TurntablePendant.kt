/*
 * A FrameLayout that inflates its pendant layout into itself and lets callers show or hide the red
 * dot image inside it.
 */
package com.lorrenia.ktvlib.feature.turntable.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import databinding.TurntablePendantBinding

class TurntablePendant(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val binding: TurntablePendantBinding

    init {
        binding = TurntablePendantBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setRedDotShown(isShown: Boolean) {
        // GONE frees the dot's space when hidden.
        binding.imgRecoveryDot.visibility = if (isShown) VISIBLE else GONE
    }
}
