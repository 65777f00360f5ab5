/*
 * Builds the bottom menu for a three-seat heartbeat chorus room and keeps the comment entry and
 * quick-gift row dimmed and disabled until the notify flow of HeartbeatChorusViewModel delivers a
 * HeartbeatChorusGameStartNotify. onViewCreated subscribes to that flow first. It then builds a
 * horizontal gift list from the HeartbeatChorusManager config, and each click goes through
 * onGiftClick to OuterGiftViewModel.sendGift, but only while the list is enabled. Seat handling is
 * routed to HeartbeatChorusSeatViewModel through getSeatManagerViewModel and dialogViewModel.
 * Comment sends are tagged with room-id analytics params.
 */
package com.lorrenia.ktvlib.heartchorus.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bw.HeartbeatChorusUtils
import com.quavarex.lego.LegoAdapter
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BaseSeatMenuFragment
import com.lorrenia.ktvlib.base.viewmodel.BaseSeatViewModel
import com.lorrenia.ktvlib.component.MenuBarGiftComponent
import com.lorrenia.ktvlib.controller.KtvDrawerController
import com.lorrenia.ktvlib.controller.MenuController
import com.lorrenia.ktvlib.heartchorus.bean.HeartbeatChorusGameStartNotify
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusSeatViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.HeartbeatChorusViewModel
import com.lorrenia.ktvlib.heartchorus.viewmodel.OuterGiftViewModel
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ext.setVisible
import com.lorrenia.quasato.ktv.bean.OuterGiftBean
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import fw.HeartbeatChorusManager
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class HeartbeatChorusMenuFragment : BaseSeatMenuFragment() {
    /**
     * Lazy delegates resolve on first access, which for this one happens in onViewCreated when the
     * flow is subscribed.
     */
    private val heartbeatViewModel by lazy { obtainViewModel(HeartbeatChorusViewModel::class.java) }
    private val outerGiftViewModel by lazy { getViewModel((OuterGiftViewModel::class.java)) }
    private val chorusViewModel by lazy { getViewModel(HeartbeatChorusSeatViewModel::class.java) }
    private val commentView: View? by bindView(R.id.aw)
    private val giftIconView: View? by bindView(R.id.hw)
    private val rvOuterGiftList: RecyclerView? by bindView(R.id.rv_outer_gift_list)
    private var adapter: LegoAdapter? = null

    override fun getSeatManagerViewModel(): BaseSeatViewModel = chorusViewModel

    /**
     * Reported to the base fragment as a fixed value.
     */
    override val seatCount: Int
        get() = 3

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled, and only the game-start message re-enables it; nothing in this class
        // disables it again.
        updateEnabledState(false)
        // The flow is collected on the fragment lifecycle, not the view lifecycle, with CREATED as
        // the minimum state, so collection continues while stopped and is cancelled on destroy.
        // Message types other than HeartbeatChorusGameStartNotify fall through the when and are
        // ignored.
        heartbeatViewModel.notifyFlow()
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { msg ->
                when (msg) {
                    is HeartbeatChorusGameStartNotify -> {
                        updateEnabledState(true)
                    }
                }
            }.launchIn(lifecycleScope)
        // A horizontal LinearLayoutManager lays the quick gifts out in one scrolling row.
        rvOuterGiftList?.let {
            it.layoutManager = LinearLayoutManager(it.context).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        }
        adapter = LegoAdapter().apply {
            // The bound reference passes onGiftClick to the component, so every item click goes
            // through the enabled check below.
            x(MenuBarGiftComponent(this@HeartbeatChorusMenuFragment::onGiftClick))
        }
        rvOuterGiftList?.adapter = adapter
        // If the config is null, its quickGiftList is null, or the list is empty, the adapter gets
        // no items and the list's visibility is left as the layout set it.
        HeartbeatChorusManager.getConfig()?.quickGiftList?.let {
            if (it.isNotEmpty()) {
                adapter?.q(it)
                rvOuterGiftList?.setVisible()
            }
        }
    }

    private fun onGiftClick(bean: OuterGiftBean) {
        // The gift list is only enabled once the game has started
        if (rvOuterGiftList?.isEnabled != true) return
        outerGiftViewModel.sendGift(activity, roomBean(), bean)
    }

    private fun updateEnabledState(enabled: Boolean) {
        // For example, a false value gives alpha 0.5 on both views, and the game-start message
        // raises them to 1.
        val alpha = if (enabled) 1f else 0.5f
        commentView?.apply {
            isEnabled = enabled
            this.alpha = alpha
        }
        rvOuterGiftList?.apply {
            this.isEnabled = enabled
            this.alpha = alpha
        }
    }

    val isAutoSeatEnabled: Boolean
        get() = false

    /**
     * super runs first, so the base send happens before the analytics event is logged.
     */
    override fun onSendComment(comment: String, isDanmu: Boolean, isAnnouncement: Boolean) {
        super.onSendComment(comment, isDanmu, isAnnouncement)
        AnalyticsTracker2.logEvent("voice_rtchorusmatchsccdpage_senddm_click", HeartbeatChorusUtils.buildLogParams(getRoomId()))
    }

    fun onGiftIconExposed() {
        AnalyticsTracker2.logEvent("voice_rtchorusmatchsccdpage_gifticon_click", HeartbeatChorusUtils.buildLogParams(getRoomId()))
    }

    fun onSeatStateChanged(inSeat: Boolean) {
        giftIconView?.visibility = View.VISIBLE
    }

    override fun createDrawerController(context: Context): KtvDrawerController {
        // Both controllers get the same room id and the same numeric argument, with this fragment
        // passed in.
        return KtvDrawerController(context, getRoomId(), 2, roomBean().subRoomMode, this, null)
    }

    override fun createPanelController(context: Context): MenuController {
        return MenuController(context, getRoomId(), 2, this)
    }

    val dialogViewModel: BaseSeatViewModel
        get() = chorusViewModel

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework attaches the returned view.
        return inflater.inflate(R.layout.fragment_heartbeat_chorus_menu, container, false)
    }
}
