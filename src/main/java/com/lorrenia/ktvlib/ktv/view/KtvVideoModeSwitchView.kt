/*
 * Shows a two-option switch between micro mode and video mode and reports the user's choice
 * through ModeChangeListener. The starting selection comes from UserStore.isCameraOn. Clicks go
 * through dispatchModeChange, which only notifies the listener and never changes the shown mode
 * itself, so the host must call setVideoMode to move the selection.
 */
package com.lorrenia.ktvlib.ktv.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.user.UserStore
import databinding.ViewKtvVideoModeSwitchBinding
import factory.FragmentFactory

class KtvVideoModeSwitchView : LinearLayout {

    interface ModeChangeListener {
        /**
         * Called when the user clicks a mode other than the current one
         * @param isVideoMode true if video mode was clicked
         */
        fun onModeChanged(isVideoMode: Boolean)
    }

    private val binding: ViewKtvVideoModeSwitchBinding
    /**
     * Holds the mode last applied by setVideoMode, and dispatchModeChange compares each click
     * against it.
     */
    private var isVideoMode = false
    private var modeChangeListener: ModeChangeListener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val layoutInflater: LayoutInflater = LayoutInflater.from(context)
        binding = ViewKtvVideoModeSwitchBinding.inflate(layoutInflater, this)

        // This runs before the click handlers and listener exist, so the starting state is applied
        // without notifying anyone.
        setVideoMode(UserStore.isCameraOn)

        binding.tvModeMicro.setOnDebouncedClick {
            onMicroModeClicked()
        }
        binding.tvModeVideo.setOnDebouncedClick {
            onVideoModeClicked()
        }
    }

    private fun onMicroModeClicked() {
        dispatchModeChange(false)
    }

    private fun onVideoModeClicked() {
        val user = FragmentFactory
        // A video click is dropped when FragmentFactory.canOpenVideo(context) returns false, so
        // the listener never hears about it.
        if (!user.canOpenVideo(context)) {
            return
        }
        dispatchModeChange(true)
    }

    private fun dispatchModeChange(isVideoMode: Boolean) {
        // Clicking the mode already shown does nothing. While no listener is set, clicks are also
        // dropped without effect.
        if(isVideoMode == this.isVideoMode) {
            return
        }
        this.modeChangeListener?.onModeChanged(isVideoMode)
    }

    /**
     * 设置显示模式
     * @param isMicroOpened true to show video mode, false to show micro mode
     */
    fun setVideoMode(isMicroOpened: Boolean) {
        isVideoMode = isMicroOpened
        UserStore.setBannedFromChat(isMicroOpened)
        // Exactly one of the two labels ends up selected: true selects video and false selects
        // micro.
        binding.tvModeMicro.isSelected = !isMicroOpened
        binding.tvModeVideo.isSelected = isMicroOpened
    }

    fun setModeChangeListener(listener: ModeChangeListener) {
        this.modeChangeListener = listener
    }
}
