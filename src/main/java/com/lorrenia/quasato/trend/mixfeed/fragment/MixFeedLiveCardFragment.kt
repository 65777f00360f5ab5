/*
 * Hosts a live-stream card inside one mix-feed item by building a child fragment from the current
 * bean's data and relaying feed events to it. In initView the child is created by
 * FriendRelationFormatter, placed in live_card_container and, if it implements LiveCardListener,
 * kept in cardFragment after this fragment attaches itself as its host. Feed callbacks (first
 * show, stay start, select, unselect) and host resume, pause and stop are forwarded to that
 * listener. Preload data and the mute state go to FriendRelationFormatter, while mute events go to
 * the listener. cardFragment is cleared in onDestroyView, so later callbacks reach no child.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.AppLogger
import com.lorrenia.quasato.general.bean.FeedLiveCardModel
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemLiveModel
import com.lorrenia.quasato.trend.mixfeed.MixFeedCardHost
import com.lorrenia.quasato.trend.mixfeed.MixFeedTrackable
import com.lorrenia.starmakerapp.R
import databinding.LiveCardBinding
import livecard.FriendRelationFormatter
import livecard.LiveCardHost
import livecard.LiveCardListener

class MixFeedLiveCardFragment :
    BaseMixFeedMuteItemFragment<LiveCardBinding, FeedLiveCardModel, FeedItemLiveModel>(),
    LiveCardHost, MixFeedCardHost,
    MixFeedTrackable {

    /**
     * Set only when the created child implements LiveCardListener; while null, every forwarding
     * call below does nothing.
     */
    private var cardFragment: LiveCardListener? = null
    private val logTag = "MixFeedLiveCardFragment"

    /**
     * Empty string when the parent is not a BaseFragment; read once, when the child card is
     * created.
     */
    private val parentPageName: String
        get() = (parentFragment as? BaseFragment<*>)?.currentPageName() ?: ""

    private val parentEventPageName: String
        get() = (parentFragment as? BaseFragment<*>)?.eventPageName() ?: ""
    /**
     * True after onFirstShow or onStayStart, false after onStayEnd.
     */
    private var isShown: Boolean = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): LiveCardBinding {
        return LiveCardBinding.inflate(inflater, container, false)
    }

    override fun initData() {
        super.initData()
        AppLogger
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addLiveCardFragment()
    }

    /**
     * No child is created when currentBean is null; replace leaves at most one fragment in the
     * container, and commitAllowingStateLoss lets the commit go ahead even after the host's state
     * was saved.
     */
    private fun addLiveCardFragment() {
        currentBean?.let {
            val data = it.data
            val cardFragment = FriendRelationFormatter.createLiveCardFragment(data, parentPageName, parentEventPageName, it.index)
            childFragmentManager.beginTransaction().replace(R.id.live_card_container, cardFragment).commitAllowingStateLoss()
            (cardFragment as? LiveCardListener)?.let {
                this.cardFragment = it
                it.attachHost(this)
            }
        }
    }

    override fun onFirstPreload(hasFirstPreloaded: Boolean) {
        super.onFirstPreload(hasFirstPreloaded)
        AppLogger
        currentBean?.let {
            FriendRelationFormatter.onLivePreload(it.data)
        }
    }

    override fun onFirstShow() {
        super.onFirstShow()
        AppLogger
        isShown = true
        cardFragment?.onLiveFirstShow()
    }

    /**
     * Preload data is sent again on every stay start, not only on the first preload.
     */
    override fun onStayStart() {
        super.onStayStart()
        AppLogger
        isShown = true
        currentBean?.let {
            FriendRelationFormatter.onLivePreload(it.data)
            cardFragment?.onLiveStayStart()
        }
    }

    override fun onStayEnd() {
        super.onStayEnd()
        AppLogger
        isShown = false
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        AppLogger
        cardFragment?.onLiveUnselected()
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        AppLogger
        // post delays the child's selection callback to a later pass of the main message queue; if
        // the view is destroyed first, cardFragment is null and nothing happens.
        requireBinding().cardContainer.post { refreshCard() }
    }

    companion object {
        /**
         * Declared in the companion as an extension so it can still reach the private
         * cardFragment.
         */
        private fun MixFeedLiveCardFragment.refreshCard() {
            cardFragment?.onLiveCardSelected()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so callbacks after view destruction no longer reach the old child.
        cardFragment = null
    }

    /**
     * Mute is applied through FriendRelationFormatter rather than through the child card.
     */
    override fun applyMuteState(isMute: Boolean) {
        FriendRelationFormatter.setLiveMute(isMute)
    }

    override fun onCardClick() {
        val data = currentBean
        if (data != null) {
            // A click is reported only when both the bean and its data are non-null.
            data.data?.let { FriendRelationFormatter.onLiveCardClick(it) }
        }
    }

    override fun reportMuteEvent(isMute: Boolean, type: String) {
        cardFragment?.onLiveMuteEvent(isMute, type)
    }

    override fun getCardType(): String {
        return "livecard"
    }

    override fun getRecommendInfo(): String {
        // Empty string when the bean, its data or rInfo is null.
        return currentBean?.data?.rInfo ?: ""
    }
    override fun onHostResume() {
        // The qualified super selects MixFeedCardHost's implementation among the supertypes.
        super<MixFeedCardHost>.onHostResume()
        cardFragment?.onLiveHostResumed()
    }

    override fun onHostPause() {
        super<MixFeedCardHost>.onHostPause()
        cardFragment?.onLivePaused()
    }

    /**
     * Stop is relayed to the child the same way as pause, through onLivePaused.
     */
    override fun onHostStop() {
        super<MixFeedCardHost>.onHostStop()
        cardFragment?.onLivePaused()
    }

    override fun onAutoScroll() {
        isAutoScrollActive()
    }
}
