/*
 * Shows one tab of song picks whose presenter loads from a model built from the url and tab key.
 * The companion create sets those values and the listener on a new fragment, and createPresenter
 * reads them later, so they must be set before the presenter is made. Choosing a song logs a click
 * tagged with the tab key and passes the song to the listener. The empty and error states tint the
 * container before the base class shows them.
 */
package com.lorrenia.recorder.recorderlib.belvovel.ui

import analytics.AnalyticsTracker
import bgm.BgmInteractionListener
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import component.SongPickComponent
import model.PickSongSubPageModel
import presenter.PickSongSubPagePresenter

class BelvoVelSubPageFragment : BaseSongPickFragment() {
    /**
     * Set only by create; createPresenter reads both, and tabKey also forms the click label.
     */
    private var url: String? = null
    private var tabKey: String? = null
    private var bgmInteractionListener: BgmInteractionListener? = null

    override fun onSongChosen(bean: SongPickComponent.Model?) {
        // A null tabKey yields the label choose_song:null, since string concatenation prints null.
        AnalyticsTracker.getInstance().logClick("choose_song:" + tabKey, "sing", null, null)
        // With no listener nothing happens; a null bean still calls the listener, with a null
        // song.
        bgmInteractionListener?.onSongPicked(bean?.song)
    }

    override fun createPresenter(): PickSongSubPagePresenter {
        return PickSongSubPagePresenter(PickSongSubPageModel(url, tabKey))
    }

    fun setBgmInteractionListener(l: BgmInteractionListener?) {
        this.bgmInteractionListener = l
    }

    override fun showEmpty() {
        getContentContainer().setEmptyBackground(ResourceUtils.getColor(R.color.e0))
        super.showEmpty()
    }

    override fun showNetworkError() {
        // Network and general errors share the warning background, while the empty state uses its
        // own; tinting first means the state appears already colored.
        getContentContainer().setWarmingBackground(ResourceUtils.getColor(R.color.e0))
        super.showNetworkError()
    }

    override fun showError(error: String) {
        getContentContainer().setWarmingBackground(ResourceUtils.getColor(R.color.e0))
        super.showError(error)
    }

    companion object {
        fun create(url: String?, tabKey: String?, bgmInteractionListener: BgmInteractionListener?): BelvoVelSubPageFragment {
            val f = BelvoVelSubPageFragment()
            f.setBgmInteractionListener(bgmInteractionListener)
            f.url = url
            f.tabKey = tabKey
            return f
        }
    }
}
