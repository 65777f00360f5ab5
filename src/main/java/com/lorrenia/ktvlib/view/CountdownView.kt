/*
 * Shows a countdown label that is visible only while a positive duration remains and the view
 * model reports the mode as open. In every other case the whole countdown layout is hidden. The
 * view model is fetched from the service locator on first use.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import audio.AudioConfigProvider
import service.ServiceLocator
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import databinding.LeoCountdownBinding

class CountdownView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = LeoCountdownBinding.inflate(LayoutInflater.from(context), this, true)

    val leoViewModel: RoomLeoGameViewModel by lazy { ServiceLocator.get(RoomLeoGameViewModel::class.java) }

    fun hide() {
        binding.countdownLayout.setVisibility(View.INVISIBLE)
    }

    /**
     * Duration is taken as seconds and multiplied by 1000 before formatting, so 90 is passed to
     * formatDuration as 90000. INVISIBLE keeps the layout's space reserved, so surrounding views
     * do not shift when it toggles.
     */
    fun updateCountdown(duration: Long) {
        var visible = View.INVISIBLE
        if (duration > 0 && leoViewModel.isLeoOpen()) {
            binding.countdownText.setText(AudioConfigProvider.formatDuration(duration * 1000))
            visible = View.VISIBLE
        }
        binding.countdownLayout.setVisibility(visible)
    }
}
