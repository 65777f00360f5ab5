/*
 * Base page fragment that lists background-music items and drives their playback and download.
 * Clicks go through the BgmComponent listener methods here, which call the presenter to start or
 * stop playback and flip the per-item flags isActive, isPlaying, showUse, hasRecording and
 * shouldAutoPlay on every BgmItem in adapter.u(), then redraw the whole list. The use action opens
 * a DownloadBgmAudioFragment dialog for the item's audio and lyric URLs. BgmDownloadCallback hands
 * the downloaded paths back to onAudioDownloaded, which builds a CaptureAudioModel for the
 * overridable onAudioCaptured. Playback is stopped on pause and before the first visibility.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.talrivia.component.BgmComponent
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.showDialog
import com.lorrenia.quasato.general.base.BasePageFragment
import com.lorrenia.quasato.shared.resource.R as SharedR
import recording.BgmRecordingPresenter
import recording.BgmRecordingView
import router.CommunityRouter
import router.DeepLinkRouter

abstract class BaseBgmRecordingFragment : BasePageFragment<Any, BgmRecordingView, BgmRecordingPresenter>(), BgmRecordingView, BgmComponent.BgmSongInteractionListener {

    private val items = arrayListOf<BgmComponent.BgmItem>()

    override fun onTrimClick(item: BgmComponent.BgmItem) {

    }

    /**
     * 设置开始播放或暂停播放的唱歌的 item 为播放状态
     */
    private fun applySelection(item: BgmComponent.BgmItem?) {
        adapter.u().forEach {
            if (it is BgmComponent.BgmItem) {
                if (it.id == item?.id) {
                    it.isActive = true
                    // 查看底部 item 的播放按钮选中状态 和当前播放状态刚好相反
                    it.isPlaying = !it.isPlaying

                    //当处于播放状态的时候才显示斜角 使用功能
                    it.showUse = it.isPlaying

                    // shouldAutoPlay is set only by refreshSelection and cleared by updatePlaying,
                    // so an item marked for auto-play ends up with hasRecording false here.
                    it.hasRecording = !it.shouldAutoPlay
                } else {
                    it.isActive = false
                    it.hasRecording = true
                    it.isPlaying = false
                    it.showUse = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the item with a matching id is reset; every other item keeps its flags.
     */
    private fun clearSelection(item: BgmComponent.BgmItem?) {
        adapter.u().forEach {
            if (it is BgmComponent.BgmItem) {
                if (it.id == item?.id) {
                    it.isActive = false
                    it.isPlaying = false
                    it.hasRecording = false
                    it.showUse = false
                }
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun createAdapter(): LegoAdapter {
        val adapter = LegoAdapter().apply {
            // The adapter is built with this fragment passed to BgmComponent, so component clicks
            // arrive at the listener methods below.
            D(true)
            A(true)
        }
        adapter.x(BgmComponent(this))
        return adapter
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            items.clear()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the page leaves the foreground.
        presenter.stopPlaying()
    }

    override fun onVisible(isFirst: Boolean) {
        // On the first visibility the presenter is stopped before super runs, so nothing from an
        // earlier state keeps playing.
        if (isFirst) {
            //预先停止播放
            presenter.stopPlaying()
        }
        super.onVisible(isFirst)
    }

    override val layoutId: Int
        get() = R.layout.fragment_base_page

    override fun onItemClick(item: BgmComponent.BgmItem) {
        // Without a network connection the click only shows a toast; no flag changes and no
        // presenter call happen.
        if (!NetworkUtils.isConnected(context)) {
            ToastUtils.show(ResourceUtils.getString(SharedR.string.s2))
            return
        }
        presenter.apply {
            // A click on a playing item stops it. Any other click selects
            // and starts it.
            if (item != null && item.isPlaying) {
                stopPlaying()
                onItemDeselect(item)
            } else {
                // The item is not playing here, so applySelection flips it to playing before the
                // presenter starts it.
                applySelection(item)
                startPlaying(item)
            }
        }
    }

    override fun onUseClick(item: BgmComponent.BgmItem) {
        // A use click goes straight to the download, which can be overridden by subclasses.
        if (item != null) {
            downloadBgm(item)
        }
    }

    override fun onMoreClick(item: BgmComponent.BgmItem) {
        // Opens the user URL built by CommunityRouter from the item id.
        DeepLinkRouter.instance.open(context, CommunityRouter.instance.buildUserUrl(item?.id))
    }

    open fun downloadBgm(item: BgmComponent.BgmItem) {
        // A missing URL becomes an empty string. newInstance rejects any empty entry with a toast
        // and returns null, so no dialog is shown; for example, a song with no lyric_url gives the
        // list [bgmUrl, ""].
        val bgmUrl = item.bgmUrl ?: ""

        val lyricPath = item.song?.lyric_url ?: ""
        val list = arrayListOf(
                bgmUrl,
                lyricPath
        )
        // Nothing happens if fragmentManager is null or newInstance returns null. The dialog is
        // tagged with its class's simple name.
        fragmentManager?.let { DownloadBgmAudioFragment.newInstance(item.id.toString(), list, BgmDownloadCallback(item, this))?.showDialog(it, DownloadBgmAudioFragment::class.java.simpleName) }
    }

    override fun onItemDeselect(item: BgmComponent.BgmItem?) {
        clearSelection(item)
    }

    override fun updatePlaying(item: BgmComponent.BgmItem?) {
        // Only the given item gets hasRecording true, and shouldAutoPlay is cleared on all items.
        adapter.u()?.forEach {
            if (it is BgmComponent.BgmItem) {
                it.hasRecording = it.id == item?.id
                it.shouldAutoPlay = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun refreshSelection(item: BgmComponent.BgmItem?) {
        // Makes the given item the only active, playing and auto-play item with its use badge
        // shown. For ids A and B, refreshSelection(B) sets those four flags true on B and false on
        // A, and hasRecording false on both.
        adapter.u()?.forEach {
            if (it is BgmComponent.BgmItem) {
                it.shouldAutoPlay = it.id == item?.id
                it.isPlaying = it.id == item?.id
                it.showUse = it.id == item?.id
                it.hasRecording = false
                it.isActive = it.id == item?.id
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Hook for subclasses; the default does nothing with the model.
     */
    open fun onAudioCaptured(captureAudioModel: CaptureAudioModel) {

    }

    open fun onAudioDownloaded(paths: List<String>, item: BgmComponent.BgmItem) {
        // paths[0] is taken as the audio file, so an empty list throws here. A null item id
        // becomes 0, but a non-numeric id makes toLong throw.
        val captureAudioModel = CaptureAudioModel(paths[0]).apply {
            id = (item.id ?: "0").toLong()
            name = item.song?.title
            author = item.singerName
            duration = item.durationMs
            // subId is set only when the song and its id exist.
            item.song?.id?.let { subId = it.toLong() }
            // Stays null when only one path was returned.
            lyricPath = paths.getOrNull(1)
            coverUrl = item.coverImage
            videoFile = item.isVideo ?: false
            trimStartTime = item.lyricStartOffsetTime
            lyricEndTime = item.type.toLong()
            idBusinessType = 0
        }
        onAudioCaptured(captureAudioModel)
    }
}
