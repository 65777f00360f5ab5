/*
 * Shows a music-audio feed item as a cover image plus an animated template that
 * MusicAudioPlayViewModel prepares and pagPlayerLayout plays in step with the base fragment's play
 * progress. A DownloadState field gates loading. downloadAudio starts a prepare only from IDLE or
 * FAIL. Binding, selection changes, network reconnect events and player state changes all lead
 * back to it, mostly through retryDownloadIfNeeded. The cover stays visible until the template
 * surface reports its first frame update. inflateContentView must run before any member that
 * touches the lateinit playerAreaBinding.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.graphics.SurfaceTexture
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.G0
import com.bumptech.glide.Glide
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicAudioViewModel
import com.lorrenia.quasato.general.bean.tweet.TrendTweetMusicViewModel
import com.lorrenia.quasato.pag.PagPlayerContainer
import com.lorrenia.quasato.player.MediaPlayer
import com.lorrenia.quasato.player.template.PlayerController
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemMusicAudioViewModel
import com.lorrenia.quasato.trend.mixfeed.viewmodel.MusicAudioPlayViewModel
import com.lorrenia.quasato.core.toolkit.ext.isContextAlive
import binding.FeedItemBinding
import databinding.PlayerAreaBinding
import network.NetworkStateEvent
import eventbus.AppEventBus
import q71.a_2
import transform.CoverTransformation

@Suppress("LeakingThis")
class MixFeedItemMusicAudioTemplateFragment : MixFeedItemMusicBasePlayFragment<TrendTweetMusicAudioViewModel, FeedItemMusicAudioViewModel>() {

    /**
     * Scoped to this fragment, so each item fragment has its own play view model, which
     * onViewDestroyed releases.
     */
    private val playViewModel: MusicAudioPlayViewModel by lazy {
        ViewModelProvider(this).get(MusicAudioPlayViewModel::class.java)
    }

    /**
     * Tracks the template load for the bean that is currently bound. IDLE and FAIL allow a new
     * attempt, while DOWNLOADING and SUCCESS block one.
     */
    private var downloadState: DownloadState = DownloadState.IDLE

    private lateinit var playerAreaBinding: PlayerAreaBinding

    /**
     * Only frame updates do work here. Returning true from onSurfaceTextureDestroyed tells the
     * TextureView to release the SurfaceTexture itself.
     */
    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            // Runs on every frame, so the check writes GONE only once after each bind has made the
            // cover visible.
            if (playerAreaBinding.coverView.visibility == View.VISIBLE) {
                playerAreaBinding.coverView.visibility = View.GONE
            }
        }

    }

    override fun bindPlayerItem() {
        // The cover is made visible again on every bind, so it hides the surface until the new
        // template draws a frame.
        playerAreaBinding.coverView.visibility = View.VISIBLE
        // 展示背景图
        playerAreaBinding.coverView
                .takeIf { it.context.isContextAlive() }
                ?.let { Glide.with(it) }
                ?.load(getCurrentBean()?.data?.coverUrl)
                ?.G0(CoverTransformation(requireContext()))
                ?.into(playerAreaBinding.coverView)

        super.bindPlayerItem()

        // 加载音频，若网络无法加载则等网络
        downloadState = DownloadState.IDLE
        downloadAudio(getCurrentBean()?.data)
    }

    /**
     * No video texture is supplied, because this item's visuals come from the template in
     * pagPlayerLayout.
     */
    override fun getTextureView(): TextureView? {
        return null
    }

    override fun onSubscribeEvents() {
        super.onSubscribeEvents()
        // Passes a function reference, so the view model reads the current progress on demand
        // instead of holding a copied value.
        playViewModel.bindProgress(::getPlayProgress)
        // Registered through addDisposable, so the subscription's lifetime follows the base
        // fragment's disposables. Each connect event goes to handlePlayEvent.
        addDisposable(
            AppEventBus.getDefault()
                .ofType(NetworkStateEvent::class.java)
                .observeOn(a_2.a())
                .subscribe(this::handlePlayEvent)
        )
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): FeedItemBinding {
        val binding = super.inflateContentView(inflater, container)
        // Attached straight into binding.playerContainer, so it must run after super has inflated
        // the feed item binding.
        playerAreaBinding = PlayerAreaBinding.inflate(layoutInflater, binding.playerContainer, true)
        return binding
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        super.onContentViewCreated(savedInstanceState)
        playerAreaBinding.pagPlayerLayout.addSurfaceTextureListener(surfaceListener)
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        playerAreaBinding.pagPlayerLayout.resumePlayer()
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        // A prepare still in flight is treated as abandoned so that retryDownloadIfNeeded can
        // start a fresh one. A late onPagLoaded is still filtered by the data check.
        if (downloadState == DownloadState.DOWNLOADING) {
            downloadState = DownloadState.IDLE
        }
        retryDownloadIfNeeded()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
        playerAreaBinding.pagPlayerLayout.removeSurfaceTextureListener(surfaceListener)
        playViewModel.release()
    }

    private fun handlePlayEvent(event: NetworkStateEvent) {
        if (event.isConnected()) {
            // 网络恢复时，若处于下载失败或空闲状态则重试
            retryDownloadIfNeeded()
        }
    }

    private fun retryDownloadIfNeeded() {
        // For example, FAIL starts a new prepare, while SUCCESS or DOWNLOADING does nothing.
        if (downloadState == DownloadState.FAIL || downloadState == DownloadState.IDLE) {
            downloadAudio(getCurrentBean()?.data)
        }
    }

    private fun downloadAudio(data: TrendTweetMusicViewModel?) {
        // A null bean, or a load that is already running or finished, leaves the state unchanged.
        if (data == null
                || downloadState == DownloadState.DOWNLOADING
                || downloadState == DownloadState.SUCCESS) {
            return
        }
        downloadState = DownloadState.DOWNLOADING
        playViewModel.prepare(data, object : PlayerController.PlayCallback {
            override fun onPagLoaded(pagPlayerContainer: PagPlayerContainer) {
                // A callback for data that is no longer bound is dropped, so it neither plays the
                // wrong template nor marks the new bean SUCCESS.
                if (getCurrentBean()?.data != data) {
                    return
                }
                downloadState = DownloadState.SUCCESS
                // Passes the current progress and readiness, so the template starts at the audio's
                // position rather than from zero.
                playerAreaBinding.pagPlayerLayout.play(pagPlayerContainer, getPlayProgress(), isPlayingReady(), 1)
            }

            override fun onError(message: String?) {
                // Leaves FAIL so that a later reconnect, selection change or matching player state
                // can retry.
                downloadState = DownloadState.FAIL
            }
        })
    }

    override fun onStateChanged(mp: MediaPlayer, status: Int) {
        super.onStateChanged(mp, status)
        // For this status a loaded template is seeked to the current progress and started, and a
        // failed one is retried. Any other status only resumes an active template.
        if (status == 21) {
            if (downloadState == DownloadState.SUCCESS) {
                playerAreaBinding.pagPlayerLayout.seekAndStart(getPlayProgress())
            } else if (downloadState == DownloadState.FAIL) {
                retryDownloadIfNeeded()
            }
        } else {
            if (playerAreaBinding.pagPlayerLayout.isActive()) {
                playerAreaBinding.pagPlayerLayout.resumePlayer()
            }
        }

    }

    enum class DownloadState {
        IDLE,
        DOWNLOADING,
        SUCCESS,
        FAIL,
    }
}
