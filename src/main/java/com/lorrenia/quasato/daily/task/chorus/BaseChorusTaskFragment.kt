/*
 * Base fragment for chorus task screens that reuses the trend square playback fragment, adds an
 * onChorusCreated hook after onCreate, and stops and releases the players of both PlayerManager
 * classes whenever playback stops or is released.
 */
package com.lorrenia.quasato.daily.task.chorus

import android.os.Bundle
import com.lorrenia.quasato.playerold.PlayerManager
import com.lorrenia.quasato.trend.square.TrendSquarePlayFragment
import scroll.DefaultScrollHelper
import scroll.ScrollHelper

abstract class BaseChorusTaskFragment : TrendSquarePlayFragment() {
    override fun createScrollHelper(): ScrollHelper = DefaultScrollHelper()

    open fun onChorusCreated(state: Bundle?) {
    }

    override fun onVisibleAgain() {
    }

    override fun releasePlayer() {
        // Here the parent releases first and the players stop afterwards, whereas stopPlay stops
        // the players before calling the parent.
        super.releasePlayer()
        stopAndReleasePlayers()
    }

    override fun stopPlay() {
        stopAndReleasePlayers()
        super.stopPlay()
    }

    protected fun stopAndReleasePlayers() {
        PlayerManager.getInstance()?.player?.stop()
        PlayerManager.getInstance()?.player?.release()
        playback.PlayerManager.getInstance().stop()
        playback.PlayerManager.getInstance().release()
    }

    override fun shouldKeepPlaying(): Boolean {
        // Always true, since autoPlayEnabled has a constant getter.
        return autoPlayEnabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onChorusCreated(savedInstanceState)
    }

    private val autoPlayEnabled: Boolean
        get() {
            return true
        }
}
