/*
 * Plays the live status PAG animation from assets, loading it once and only resuming it on later
 * starts, and stops it when the view is detached from the window.
 */
package com.lorrenia.chatlib.view

import android.content.Context
import android.util.AttributeSet
import org.libpag.PAGFile
import org.libpag.PAGView

class LiveStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PAGView(context, attrs) {
    /**
     * This flag is set after the first load attempt, so later startAnimation calls only call play,
     * and only when the view is not already playing.
     */
    private var started = false

    init {
        setRepeatCount(-1)
    }

    private fun playAsset(url: String) {
        try {
            val file = PAGFile.Load(context.assets, url)
            if (file != null) {
                composition = file
                play()
            } else {
                stop()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            stop()
        }
    }

    fun startAnimation() {
        if (!started) {
            playAsset("pag/pag_live_status.pag")
            started = true
        } else if (!isPlaying) {
            play()
        }
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

}
