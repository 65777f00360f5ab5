package com.quasato.lorrenia.capturelib.talrivia.ui

import com.quasato.lorrenia.capturelib.talrivia.component.BgmSongInteractionListener
import bgmpresenter.ButtonKeyOrBuilder
import bgmsource.BucketViewModel
import com.quasato.lorrenia.capturefacade.bean.CaptureAudioModel
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.shared.resource.R

/**
 * The listener, url and tabKey are held in fields, not arguments, so a recreated instance has them
 * null.
 */
class NominateFragment(
    private val bgmInteractionListener: BgmSongInteractionListener? = null
) : BaseBgmRecordingFragment() {
    private var url: String? = null
    private var tabKey: String? = null

    override fun showEmptyState() {
        // Only the "me" tab gets its own empty message; other tabs keep the base message.
        if (tabKey == "me") {
            ivCurrShootCut.setEmptyViewMsg(ResourceUtils.getString(R.string.bgm_empty_mine))
        }
        ivCurrShootCut.setEmptyBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showEmptyState()
    }

    override fun showApiError(error: String) {
        ivCurrShootCut.setWarmingBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showApiError(error)
    }

    override fun showNetError() {
        ivCurrShootCut.setWarmingBackground(ResourceUtils.getColor(R.color.bgm_list_background))
        super.showNetError()
    }

    override fun onAudioCaptured(data: CaptureAudioModel) {
        bgmInteractionListener?.onBgmPicked(data)
    }

    override fun createRecordingConfig(): ButtonKeyOrBuilder {
        // Reads url and tabKey when called, so both are null unless set through newInstance.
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
