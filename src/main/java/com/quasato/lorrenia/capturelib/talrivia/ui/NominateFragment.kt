/*
 * A BaseBgmRecordingFragment for one url and tab key that recolours the base empty, error and
 * network-error states and forwards captured audio to an optional BgmSongInteractionListener.
 */
package com.quasato.lorrenia.capturelib.talrivia.ui

import bgminteraction.BgmInteractionListener as BgmSongInteractionListener
import bgmpresenter.ButtonKeyOrBuilder
import bgmsource.BucketViewModel
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

class NominateFragment(
    private val bgmInteractionListener: BgmSongInteractionListener? = null
) : BaseBgmRecordingFragment() {
    private var url: String? = null
    private var tabKey: String? = null

    override fun showEmpty() {
        // Only the "me" tab gets the mine-empty message; other tabs keep the base message, while
        // every tab gets the list background.
        if (tabKey == "me") {
            contentContainer.setEmptyViewMsg(ResourceUtils.getString(R.string.bgm_mine_empty))
        }
        contentContainer.setEmptyBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showEmpty()
    }

    override fun showError(error: String) {
        contentContainer.setWarmingBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showError(error)
    }

    override fun showNetworkError() {
        contentContainer.setWarmingBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showNetworkError()
    }

    override fun onAudioCaptured(data: CaptureAudioModel) {
        // With no listener the captured audio is dropped.
        bgmInteractionListener?.openTrimmer(data)
    }

    override fun createPresenter(): ButtonKeyOrBuilder {
        // newInstance sets url and tabKey only after the constructor returns, so they reach
        // BucketViewModel only if this runs later; either may be null.
        return ButtonKeyOrBuilder(BucketViewModel(url, tabKey))
    }

    companion object Factory {
        fun newInstance(
            url: String?,
            tabKey:String?,
            bgmInteractionListener: BgmSongInteractionListener?,
        ): NominateFragment {
            return NominateFragment(bgmInteractionListener).apply {
                this.url = url
                this.tabKey = tabKey
            }
        }
    }
}
