/*
 * Shows one of two guide pictures with their captions: GuideMode.METAL shows the metal picture and
 * text, and GuideMode.HALL shows the hall picture and text.
 */
package com.lorrenia.recorder.recorderlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import databinding.ViewSuperAudioEffectGuidePicBinding as ActivityPublishPostBinding

class SuperAudioEffectGuidePicView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    enum class GuideMode {
        METAL,
        HALL
    }
    private val binding: ActivityPublishPostBinding

    init {
        binding = ActivityPublishPostBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setData(mode: GuideMode) {
        // Each pair is visible only for its own mode, so exactly one pair is shown after every
        // call.
        binding.vMetal.isVisible = mode == GuideMode.METAL
        binding.tvMetal.isVisible = mode == GuideMode.METAL
        binding.vHall.isVisible = mode == GuideMode.HALL
        binding.tvHall.isVisible = mode == GuideMode.HALL
    }
}
