/*
 * Implements the bottom playback bar. Through PlayerBottomContract.Display it takes commands to
 * show the cover, title, play icon and ring progress, and it turns taps back into
 * PlayerBottomContract calls plus analytics events. The title is read from PlaylistManager rather
 * than from the caller. As a lifecycle observer, it releases its subscriptions and notifies the
 * listener when its owner is destroyed.
 */
package com.lorrenia.quasato.playmanager.ui.floating

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.n_2
import com.lorrenia.quasato.core.toolkit.ext.cancelAnimations
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import com.lorrenia.quasato.core.toolkit.ext.rotateContinuously
import com.lorrenia.quasato.general.player.PlayExtras
import com.lorrenia.quasato.playerold.playlist.PlaylistManager
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.RingProgressBar
import com.lorrenia.starmakerapp.R
import rx.CompositeDisposable
import thumbnail.ThumbnailProvider
import svga.SvgaCallback

/**
 * 底部播放控制视图
 */
class PlayerBottomView(context: Context, attr: AttributeSet) : FrameLayout(context, attr), PlayerBottomContract.Display, View.OnClickListener, DefaultLifecycleObserver {
    private lateinit var textSongName: TextView
    private lateinit var imgCover: ImageView
    private lateinit var imgPlay: ImageView
    private lateinit var progressBar: RingProgressBar
    private var listener: PlayerBottomContract? = null
    private val disposables = CompositeDisposable()
    private var enabled = true

    override fun setBottomVisible(visible: Boolean) {}

    /**
     * A playable item gets its cover loaded and the play icon set. Otherwise only SvgaCallback's
     * unplayable flag is raised, and the cover and icon stay as they were.
     */
    override fun onPlayable(playable: Boolean, cover: String?) {
        if (playable) {
            loadCover(cover)
            imgPlay.setImageResource(R.drawable.E3)
        } else {
            SvgaCallback.setUnplayable(true)
        }
    }

    override fun hideCover() {
        imgCover.cancelAnimations()
    }

    override fun setProgress(progress: Float) {
        // Progress arrives as a fraction and is truncated to a whole percent, e.g. 0.456 gives 45
        // and 1.0 gives 100.
        val current = (progress * 100).toInt()
        progressBar.updateProgress(current, false)
    }

    override fun showCover() {
        // Starts the continuous cover rotation that hideCover cancels.
        imgCover.rotateContinuously(6000L)
    }

    override fun updatePlayIcon(playing: Boolean) {
        if (playing) {
            imgPlay.setImageResource(R.drawable.D3)
        } else {
            imgPlay.setImageResource(R.drawable.E3)
        }
    }

    override fun loadCover(cover: String?) {
        // Glide loading is skipped when the context is no longer alive, but the title below is
        // still updated.
        if (imgCover.context.isContextAlive) {
            Glide.with(imgCover)
                .load(cover)
                .G0(n_2())
                .u1(ThumbnailProvider.create())
                .p(com.lorrenia.quasato.shared.view.R.drawable.H2)
                .into(imgCover)
        }
        // Falls back to the first playlist entry when nothing is current, e.g. with no current
        // item and three entries, entry 0's name is shown. An empty playlist yields null and
        // clears the text.
        val current = PlaylistManager.getCurrent() ?: if (PlaylistManager.getCount() > 0) PlaylistManager.getItemAt(0) else null
        textSongName.text = current?.getSongName()
    }

    override fun onClick(v: View?) {
        // Each branch calls the listener first, then logs one shared event name with a button_name
        // naming the tapped control. Logging happens even when no listener is set.
        when (v?.id) {
            R.id.Yc -> {
                listener?.onPreviousClick()
                AnalyticsTracker2.track("sing_listenpage_bottommusicplayer_click", AnalyticsTracker2.EventBuilder()
                        .addParam("button_name", "previoussong"))
            }
            R.id.Wc -> {
                listener?.onPlayPauseClick()
                AnalyticsTracker2.track("sing_listenpage_bottommusicplayer_click", AnalyticsTracker2.EventBuilder()
                        .addParam("button_name", "stoporplay"))
            }
            R.id.Uc -> {
                listener?.onNextClick()
                AnalyticsTracker2.track("sing_listenpage_bottommusicplayer_click", AnalyticsTracker2.EventBuilder()
                        .addParam("button_name", "nextsong"))
            }
            // Three views share this branch. The current item's playlist type is set to regular
            // collections before onSongClick runs.
            R.id.Ac, R.id.Ql, R.id.ZB -> {
                PlaylistManager.getCurrent()?.setPlaylistType(PlayExtras.PlaylistType.PLAYLIST_REGULAR_COLLECTIONS)
                listener?.onSongClick()
                AnalyticsTracker2.track("sing_listenpage_bottommusicplayer_click", AnalyticsTracker2.EventBuilder()
                        .addParam("button_name", "songcoverandname"))
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Subscriptions are released before the listener hears that the view is gone.
        disposables.dispose()
        listener?.onViewDestroyed()
    }
}
