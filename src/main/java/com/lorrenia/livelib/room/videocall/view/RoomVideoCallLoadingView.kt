package com.lorrenia.livelib.room.videocall.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import imageloader.ImageLoader

/**
 * A live call tile's waiting face: the caller's avatar, a connecting animation that ends after
 * [LOADING_MS] (then its listener hears onLoadingFinished and onCallAccepted) and a sound-wave
 * level (-1 when the room shows no wave).
 */
class RoomVideoCallLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    interface LoadingStateListener {
        fun onLoadingFinished() {}

        fun onCallAccepted() {}
    }

    private val avatar = ImageView(context).also { addView(it, LayoutParams(-1, -1)) }
    private var listener: LoadingStateListener? = null
    private val finish = Runnable {
        listener?.onLoadingFinished()
        listener?.onCallAccepted()
    }

    /** The sound wave's level; -1 hides it. */
    var waveLevel: Int = 0
        private set

    fun setListener(listener: LoadingStateListener?) {
        this.listener = listener
    }

    fun setUserAvatar(url: String?) = ImageLoader.loadAvatar(avatar, url)

    fun start() = startLoading()

    fun startLoading() {
        removeCallbacks(finish)
        postDelayed(finish, LOADING_MS)
    }

    fun startWave() = setWaveLevel(0)

    fun setWaveLevel(level: Int) {
        waveLevel = level
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(finish)
        super.onDetachedFromWindow()
    }

    companion object {
        const val LOADING_MS = 1500L
    }
}
