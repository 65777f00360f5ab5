/*
 * Shows a sound prompt with an animation; tapping the text or the close button dismisses it.
 */
package com.lorrenia.ktvlib.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import databinding.SoundPromptBinding

class SoundPromptView(
    context: Context, attrs: AttributeSet? = null
) : BaseElementView(context, attrs) {

    private val binding = SoundPromptBinding.inflate(LayoutInflater.from(context), this)

    private var callback: (() -> Unit)? = null

    init {
        binding.promptText.applyPressEffect()
        binding.promptText.setOnClickListener { dismiss() }
        binding.closeButton.applyPressEffect()
        binding.closeButton.setOnClickListener { dismiss() }
    }

    @SuppressLint("SetTextI18n")
    fun showPrompt(callBack: () -> Unit) {
        callback = callBack
        show()
        binding.animView.play()
    }

    /**
     * The callback runs before hiding and is then cleared, so it runs at most once per showPrompt
     * call even if dismiss is called again.
     */
    override fun dismiss() {
        callback?.invoke()
        super.dismiss()
        callback = null
    }
}
