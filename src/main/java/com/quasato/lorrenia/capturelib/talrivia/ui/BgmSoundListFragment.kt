/*
 * Shows one tab of background sounds, records analytics for what users see and tap, and forwards a
 * chosen sound to the picker. Every tracking callback sends its event under the page name
 * "choose_sounds_<tabKey>", with id, user and position parameters from buildTrackParams.
 * newInstance must set bgmUrl and tabKey before createPresenter runs, because the loader is built
 * from those two values. A chosen audio model is passed to the listener's openTrimmer. The "me"
 * tab gets its own empty-state message, and every tab uses the list background colour for its
 * empty and error states.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import analytics.AnalyticsTracker
import bgminteraction.BgmInteractionListener
import talrivia.TalriViaLoader
import bgmpresenter.BgmPresenter
import app.bgm.song.BgmSongAdapter
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.common.R as CommonR
import com.lorrenia.quasato.core.toolkit.MapUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class BgmSoundListFragment(interactionListener: BgmInteractionListener? = null)
    : BgmBaseFragment() {

    /**
     * Nullable; when it is null, returnAudioResult drops the chosen audio.
     */
    private val interactionListener = interactionListener
    /**
     * Set only inside newInstance's apply block, right after construction.
     */
    private var bgmUrl: String? = null
    private var tabKey: String? = null

    /**
     * Adds function "check_video" to the parameters; if buildTrackParams returns null, the ?.apply
     * is skipped and null is passed on.
     */
    override fun onVideoShown(item: BgmSongAdapter.BgmSongModel?) {
        AnalyticsTracker.getInstance().trackShow(
            "choose_sounds_$tabKey",
            "button",
            "choose_sounds",
            buildTrackParams(item)?.apply { put("function", "check_video") })
    }

    override fun onDetailRequested(item: BgmSongAdapter.BgmSongModel?) {
        AnalyticsTracker.getInstance().trackClick(
            "choose_sounds_$tabKey",
            "check_video",
            "choose_sounds",
            buildTrackParams(item)
        )
    }

    /**
     * Same page and parameters as onDetailRequested, but records the "use_shoot" element instead
     * of "check_video".
     */
    override fun trackItemButtonClick(item: BgmSongAdapter.BgmSongModel?) {
        AnalyticsTracker.getInstance().trackClick(
            "choose_sounds_$tabKey",
            "use_shoot",
            "choose_sounds",
            buildTrackParams(item)
        )
    }

    override fun onItemShown(item: BgmSongAdapter.BgmSongModel?) {
        AnalyticsTracker.getInstance().trackShow(
            "choose_sounds_$tabKey",
            "button",
            "choose_sounds",
            buildTrackParams(item)?.apply { put("function", "use_shoot") })
    }

    /**
     * The early return also skips super.onItemBound, so the base class's bind handling never runs
     * for selected items.
     */
    override fun onItemBound(item: BgmSongAdapter.BgmSongModel?) {
        // Items that are already selected are skipped
        if (selectedItems.contains(item)) return
        AnalyticsTracker.getInstance().trackShow(
            "choose_sounds_$tabKey",
            "recording",
            "choose_sounds",
            buildTrackParams(item)
        )
        super.onItemBound(item)

    }

    /**
     * Records the same "recording" click whether playback is starting or stopping.
     */
    override fun onItemPlayStateChanged(item: BgmSongAdapter.BgmSongModel?) {
        val params = buildTrackParams(item)
        AnalyticsTracker.getInstance().trackClick(
            "choose_sounds_$tabKey",
            "recording",
            "choose_sounds",
            params
        )
    }


    /**
     * With a null item, every value is null because of the ?. reads; an item at adapter position 3
     * gives an index of 3.
     */
    private fun buildTrackParams(item: BgmSongAdapter.BgmSongModel?): MutableMap<String, Any?>? {
        return MapUtils.build(
            "recording_id", item?.id,
            "user_id", item?.userId,
            "index", item?.adapterPosition
        )
    }

    /**
     * For example, a tabKey of "me" makes the loader fetch that tab's list from bgmUrl.
     */
    override fun createPresenter(): BgmPresenter {
        return BgmPresenter(TalriViaLoader(bgmUrl, tabKey))
    }

    override fun showEmpty() {
        // Only the "me" tab replaces the default empty message; the background is applied to every
        // tab.
        if (tabKey == "me") {
            contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.bgm_mine_empty))
        }
        contentContainer.setEmptyBackground(ResourceUtils.getColor(CommonR.color.bgm_list_background))
        super.showEmpty()
    }

    override fun showNetworkError() {
        contentContainer.setWarmingBackground(ResourceUtils.getColor(CommonR.color.bgm_list_background))
        super.showNetworkError()
    }

    override fun showError(msg: String) {
        contentContainer.setWarmingBackground(ResourceUtils.getColor(CommonR.color.bgm_list_background))
        super.showError(msg)
    }


    /**
     * Sends the pick up to the host, which stops playback and opens the trimmer.
     */
    override fun returnAudioResult(captureAudioModel: CaptureAudioModel) {
        interactionListener?.openTrimmer(captureAudioModel)
    }

    companion object {
        /**
         * Usage example: newInstance(url, "me", picker) gives a tab that tracks under
         * "choose_sounds_me" and reports picks to the picker.
         */
        fun newInstance(
            url: String?,
            tabKey: String?,
            listener: BgmInteractionListener?
        ): BgmSoundListFragment {
            return BgmSoundListFragment(listener).apply {
                bgmUrl = url
                this.tabKey = tabKey
            }
        }
    }
}
