/*
 * A frame layout that inflates the play status bar layout and animates its wave bar while the
 * player is playing. When the view is attached it subscribes to playing events from the default
 * event bus and then applies the player's current state, so the bar is correct before the first
 * event arrives. When it is detached, the subscriptions it holds are disposed. Each state change
 * shows the wave bar only if playback is on and the bar is visible; otherwise it stops it.
 */
package com.lorrenia.quasato.general.player

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R
import com.lorrenia.quasato.shared.models.player.PlayerControllerIsPlayingEvent
import com.lorrenia.quasato.shared.view.MusicWaveBar
import playback.IntentFactory
import r71.a_2
import rxtools.EventBus

open class PlayStatusBar @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyleAttr : Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val tag = PlayStatusBar::class.java.simpleName

    protected val mMusicWaveBar : MusicWaveBar by bindView(R.id.music_wave_bar)

    /**
     * Holds the subscription added in subscribePlayingEvents; unsubscribe disposes it when the
     * view is detached.
     */
    protected var mCompositeDisposable: a_2 = a_2()

    init {

        // Passing true attaches the inflated children to this view, so the wave bar bound by id
        // below can be found among them.
        LayoutInflater.from(context).inflate(R.layout.play_status_bar, this, true)
    }


    @SuppressLint("CheckResult")
    open fun subscribePlayingEvents() {
        // Every PlayerControllerIsPlayingEvent posted after this call reaches updatePlayingState,
        // while the subscription is held in mCompositeDisposable.
        mCompositeDisposable.add(EventBus.getDefault().toFlowable(PlayerControllerIsPlayingEvent::class.java)
                .observeOn(q71.a_2.a())
                .subscribe { event ->
                    updatePlayingState(event.isPlaying)
                })
    }

    private fun unsubscribe() {
        mCompositeDisposable.dispose()
    }

    private fun updatePlayingState(isPlaying: Boolean) {
        // Visibility is checked too, so a hidden bar is stopped even while playing; for example,
        // isPlaying true with the bar GONE takes the stop branch.
        if (isPlaying && mMusicWaveBar.visibility == View.VISIBLE) {
            mMusicWaveBar.show()
        } else {
            mMusicWaveBar.stop()
        }
    }

    /**
     * Subscribing happens before reading the player's current state.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // 订阅播放事件
        subscribePlayingEvents()

        // 设置初始的播放状态
        updatePlayingState(IntentFactory.player.isPlaying)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        unsubscribe()
    }

    fun setWaveBgColor(@ColorInt color : Int) {
        mMusicWaveBar.setBackgroundColor(color)
    }

    fun setWaveColor(@ColorInt color : Int) {
        mMusicWaveBar.setColor(color)
    }

}
