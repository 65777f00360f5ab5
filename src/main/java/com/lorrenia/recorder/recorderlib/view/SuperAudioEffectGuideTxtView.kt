/*
 * Shows a title and a description under it, filled from string resource ids through ResourceUtils.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import databinding.ViewSuperAudioEffectGuideTxtBinding as LocalCache

class SuperAudioEffectGuideTxtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {
    private val binding: LocalCache

    init {
        binding = LocalCache.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Both arguments are string resource ids rather than text, and each call replaces whatever was
     * shown before.
     */
    fun setContent(title: Int, desc: Int) {
        binding.tvTitle.text = ResourceUtils.getString(title)
        binding.tvDesc.text = ResourceUtils.getString(desc)
    }
}
