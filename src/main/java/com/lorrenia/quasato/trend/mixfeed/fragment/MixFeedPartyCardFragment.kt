/*
 * Hosts a voice-room card in a mix-feed item by building a child fragment through SharedBridge
 * from the current bean's data. Selection, unselection, mute state and mute events are forwarded
 * to the child only when it implements RoomFragmentLifecycle. Preload, stay-end and click are
 * reported through SharedBridge's reporter with the bean's data. It also listens for SvgaCallback
 * events on the EventBus and, when an event names the shown room, writes the new room mode and
 * sub-mode into the bean's data.
 */
package com.lorrenia.quasato.trend.mixfeed.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.shared.models.bean.OnlineRoomCardBean
import com.lorrenia.quasato.trend.mixfeed.bean.FeedItemPartyModel
import com.lorrenia.quasato.trend.mixfeed.MixFeedTrackable
import com.lorrenia.starmakerapp.R
import databinding.PartyCardBinding
import party.SharedBridge
import roomcard.RoomFragmentLifecycle
import roomevent.SvgaCallback
import rxbus.EventBus

class MixFeedPartyCardFragment : BaseMixFeedMuteItemFragment<PartyCardBinding, OnlineRoomCardBean, FeedItemPartyModel>(), MixFeedTrackable {
    /**
     * Stored as a plain Fragment; each call that forwards to it casts to RoomFragmentLifecycle and
     * is skipped when the cast fails.
     */
    private var cardFragment: Fragment? = null
    private val parentPageName: String
        get() = (parentFragment as? BaseFragment<*>)?.currentPageName() ?: ""

    private val parentEventPageName: String
        get() = (parentFragment as? BaseFragment<*>)?.eventPageName() ?: ""


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): PartyCardBinding {
        return PartyCardBinding.inflate(layoutInflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        addPartyCardFragment()
    }

    /**
     * Events for every room arrive here; updateRoomMode ignores those for other rooms, and the
     * subscription is handed to addDisposable.
     */
    override fun initObservers() {
        super.initObservers()
        EventBus.getDefault()
                .toObservable(SvgaCallback::class.java)
                .observeOn(q71.a_2.a())
                .subscribe {
                    updateRoomMode(it)
                }?.let {
                    addDisposable(it)
                }
    }

    private fun updateRoomMode(event: SvgaCallback) {
        // The modes are written into the bean's own data object, so later reads of currentBean see
        // them; if data is null, let skips the update even when the ids compare equal.
        if (this.currentBean?.data?.roomId == event.roomId()) {
            currentBean?.data?.let {
                it.roomMode = event.roomMode()
                it.subRoomMode = event.subRoomMode()
            }
        }
    }

    /**
     * No child is created when currentBean is null; the child is stored whether or not it
     * implements RoomFragmentLifecycle.
     */
    private fun addPartyCardFragment() {
        currentBean?.let {
            val data = it.data
            val cardFragment = SharedBridge.createPartyCardFragment(data, parentPageName, parentEventPageName)
            childFragmentManager.beginTransaction().replace(R.id.party_card_container, cardFragment).commit()
            this.cardFragment = cardFragment
        }
    }

    override fun onSelectChanged(isSelect: Boolean) {
        super.onSelectChanged(isSelect)
        (cardFragment as? RoomFragmentLifecycle)?.onRoomSelected()
    }

    override fun onFirstShow() {
        super.onFirstShow()
    }

    override fun onStayStart() {
        super.onStayStart()
    }

    override fun onStayEnd() {
        super.onStayEnd()
        currentBean?.run {
            // data is passed as it is, so stay-end and preload reports may carry null, unlike the
            // click report below.
            SharedBridge.partyCardReporter().reportStayEnd(data)
        }
    }

    override fun onFirstPreload(hasFirstPreloaded: Boolean) {
        super.onFirstPreload(hasFirstPreloaded)
        currentBean?.run {
            SharedBridge.partyCardReporter().reportPreload(data)
        }
    }

    override fun onUnselect(isUnSelect: Boolean) {
        super.onUnselect(isUnSelect)
        (cardFragment as? RoomFragmentLifecycle)?.onRoomUnselected()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    override fun applyMuteState(isMute: Boolean) {
        (cardFragment as? RoomFragmentLifecycle)?.onRoomMuteChanged(isMute)
    }

    override fun onCardClick() {
        currentBean?.run {
            // A click is reported only when the bean's data is non-null.
            data?.let { SharedBridge.partyCardReporter().reportClick(it) }
        }
    }

    override fun reportMuteEvent(isMute: Boolean, type: String) {
        (cardFragment as? RoomFragmentLifecycle)?.onRoomMuteEvent(isMute, type)
    }

    override fun getCardType(): String {
        // Fixed card type name returned for every voice-room card.
        return "voiceroomcard"
    }

    override fun getRecommendInfo(): String {
        return currentBean?.data?.rInfo ?: ""
    }

}
