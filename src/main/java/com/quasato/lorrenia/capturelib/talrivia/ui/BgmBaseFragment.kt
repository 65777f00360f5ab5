/*
 * Shows a paged list of background-music songs, lets the user preview them, and turns a chosen
 * song into a CaptureAudioModel. BgmSongAdapter callbacks rewrite the play-state flags on the
 * BgmSongModel entries and then repaint the whole list, while the presenter starts and stops
 * playback. Choosing a song opens a download dialog. When its DownloadCallback succeeds,
 * buildCaptureModel fills the model and passes it to returnAudioResult, which subclasses override.
 * selectedItems is shared with subclasses and emptied whenever the fragment is hidden.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import bgmlist.BgmListPresenter
import bgmlist.BgmListView
import app.bgm.song.BgmSongAdapter
import app.bgm.song.BgmSongAdapter.BgmSongModel
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.NetworkUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ToastUtils
import com.lorrenia.quasato.core.toolkit.ext.safeShow
import com.lorrenia.quasato.general.base.BasePageFragment
import download.DownloadListener
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import tracking.MusicDownloadTracker

abstract class BgmBaseFragment : BasePageFragment<Any, BgmListView, BgmListPresenter>(), BgmListView, BgmSongAdapter.Listener {
    /**
     * Filled by onItemBound and cleared on hide, so subclasses can tell whether an item was
     * already reported while visible.
     */
    protected val selectedItems = arrayListOf<BgmSongModel>()


    override fun onSelectSong(item: BgmSongModel?) {
        onDetailRequested(item)
        DeeplinkRouter.route(context, DeepLinks.getBgmVideoUrl(item?.id))
    }

    open fun onDetailRequested(item: BgmSongModel?) {}


    open fun onItemPlayStateChanged(adapterItem: BgmSongModel?) {}

    open fun trackItemButtonClick(adapterItem: BgmSongModel?) {}

    open fun returnAudioResult(audioModel: CaptureAudioModel) {}

    override fun onPause() {
        super.onPause()
        basePresenter.stopPlay()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            selectedItems.clear()
        }
    }

    override fun createAdapter(): com.quavarex.lego.LegoAdapter = LegoAdapter().apply {
        O(true)
        M(true)
        B(BgmSongAdapter(this@BgmBaseFragment))
    }

    /**
     * Loading a later page stops current playback before delegating; a first-page load leaves
     * playback running.
     */
    override fun requestData(firstPage: Boolean) {
        if (!firstPage) {
            basePresenter.stopPlay()
        }
        super.requestData(firstPage)
    }

    /**
     * Works as a play/stop toggle keyed on hasCover. Example: tapping an idle item (hasCover
     * false) runs selectItemExclusive, which flips hasCover to true, and then starts playback.
     * Tapping it again finds hasCover true, so it stops playback and clears its flags.
     * onItemPlayStateChanged runs after either branch and so sees the new hasCover. Without
     * network only a toast is shown.
     */
    override fun onAddToSing(item: BgmSongModel?) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(ResourceUtils.getString(R.string.f))
            return
        }
        if (item?.hasCover == true) {
            basePresenter.stopPlay()
            onItemStopped(item)
        } else {
            selectItemExclusive(item)
            basePresenter.startPlay(item)
        }
        onItemPlayStateChanged(item)
    }

    override fun onSongEdit(item: BgmSongModel?) {
        trackItemButtonClick(item)
        item?.let { showLyricDialog(item) }
    }

    override fun onSongPlay(item: BgmSongModel?) {

    }

    override fun onItemPlayStart(item: BgmSongModel?, loadingTime: Long) {

    }

    /**
     * Only the entry whose id matches gets autoPlay, hasCover, showUse and isPreparing set to
     * true, and every other entry gets them set to false. hasRecording is cleared on all entries.
     * A null item matches only entries with a null id.
     */
    override fun onItemPlaying(item: BgmSongModel?) {
        adapter.y()?.forEach {
            if (it is BgmSongModel) {
                it.autoPlay = it.id == item?.id
                it.hasCover = it.id == item?.id
                it.showUse = it.id == item?.id
                it.hasRecording = false
                it.isPreparing = it.id == item?.id
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onItemStopped(item: BgmSongModel?) {
        deselectItem(item)
    }

    override fun onItemBound(item: BgmSongModel?) {
        if (item != null) {
            selectedItems.add(item)
        }
    }

    override fun onItemShown(item: BgmSongModel?) {
    }

    /**
     * Only the matching entry gets hasRecording set to true, and autoPlay is turned off on every
     * entry.
     */
    override fun onItemLoading(item: BgmSongModel?) {
        adapter.y()?.forEach {
            if (it is BgmSongModel) {
                it.hasRecording = it.id == item?.id
                it.autoPlay = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun onVideoShown(item: BgmSongModel?) {
    }

    override val layoutId: Int
        get() = R.layout.fragment_base_page

    /**
     * The matching entry flips hasCover, copies it into showUse and sets hasRecording to the
     * opposite of its autoPlay. Every other entry has hasCover, showUse and isPreparing cleared
     * and hasRecording set.
     */
    private fun selectItemExclusive(item: BgmSongModel?) {
        adapter.y().forEach {
            if (it is BgmSongModel) {
                if (it.id == item?.id) {
                    it.isPreparing = true
                    it.hasCover = !it.hasCover
                    it.showUse = it.hasCover
                    it.hasRecording = !it.autoPlay
                } else {
                    it.isPreparing = false
                    it.hasRecording = true
                    it.hasCover = false
                    it.showUse = false
                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    private fun deselectItem(item: BgmSongModel?) {
        adapter.y().forEach {
            if (it is BgmSongModel) {
                if (it.id == item?.id) {
                    it.isPreparing = false
                    it.hasCover = false
                    it.hasRecording = false
                    it.showUse = false
                }
            }
        }

        adapter.notifyDataSetChanged()
    }

    open fun showLyricDialog(item: BgmSongModel) {
        fragmentManager?.let {
            val urls = arrayListOf(item.songUrl ?: "", item.song?.lyric_url ?: "")
            val dialog = DownloadBgmAudioFragment.newInstance(item.id.toString(), urls, DownloadCallback(item, this))
            dialog?.safeShow(it, DownloadBgmAudioFragment::class.java.name)

        }

    }

    /**
     * audioPaths needs at least one entry. Index 0 becomes the audio path, and index 1, if
     * present, the lyric path, otherwise null. Ids are parsed as decimal longs: a null song id
     * gives 0, and a null sub-song id leaves subId unset.
     */
    open fun buildCaptureModel(audioPaths: List<String>, song: BgmSongModel) {
        val audioModel = CaptureAudioModel(path = audioPaths[0]).apply {
            id = song.id?.let { java.lang.Long.parseLong(it) } ?: 0L
            name = song.song?.title
            author = song.userName
            duration = song.durationMs
            song.song?.id?.let { subId = java.lang.Long.parseLong(it) }
            lyricPath = audioPaths.getOrNull(1)
            coverUrl = song.coverUrl
            videoFile = song.isVideo == true
            trimStartTime = song.startTimeMs.toLong()
            lyricEndTime = song.lyricStartOffset
            idBusinessType = 0
        }
        returnAudioResult(audioModel)
    }

    private class DownloadCallback(private val song: BgmSongModel, private val owner: BgmBaseFragment) : DownloadListener {
        override fun onSuccess(audioPaths: List<String>) {
            MusicDownloadTracker.track(song.id)
            owner.buildCaptureModel(audioPaths, song)
        }

        override fun onFailed(msg: String) {
            ToastUtils.show(ResourceUtils.getString(R.string.g))
        }

    }
}
