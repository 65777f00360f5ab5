package com.lorrenia.live.module.gift.view

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.model.GiftTabConfig
import com.lorrenia.live.model.response.GiftBackpackResponse
import com.lorrenia.live.module.gift.adapter.BaseGiftAdapter
import com.lorrenia.live.module.gift.adapter.GiftAdapter
import com.lorrenia.live.module.gift.component.BaggageGiftComponent
import com.lorrenia.live.module.gift.component.DebrisComponent
import com.lorrenia.live.module.gift.component.GiftComponent
import com.lorrenia.live.module.gift.model.BaseGiftComponentModel
import data.GiftBalanceStore
import giftview.IGiftViewSendToUser
import listener.GiftActionListener
import panel.GiftPanelActionListener
import panel.GiftPanelEventListener
import panel.GiftPanelListener
import panel.GiftPanelStateListener
import repository.GiftRepository
import java.util.UUID

/**
 * The gift panel's view: the page's gifts or the user's backpack in a grid, the receiver's card,
 * the balance, the count chooser and the send button. A send goes to the panel's action listener
 * at once (the gift plays); taps on send within the combo time continue one combo, and when the
 * combo ends the gifts sent in it go to the server as one batch.
 */
class GiftSelectorView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val userCard: TextView
    private val tabGifts: TextView
    private val tabBackpack: TextView
    private val list: RecyclerView
    private val empty: TextView
    private val balance: TextView
    private val countView: TextView
    private val sendView: TextView

    /** The panel's page (GiftPanelListener.getGiftPage): the scene its requests and reports name. */
    var page = 0
        private set

    private var source: String? = null
    private var sendToUser: IGiftViewSendToUser? = null
    private var panelListener: GiftPanelListener? = null
    private var actionListener: GiftPanelActionListener? = null
    private var stateListener: GiftPanelStateListener? = null
    private var eventListener: GiftPanelEventListener? = null

    private var showingBackpack = false
    private var selected: GiftInfoModel? = null
    private var countIndex = 0
    private var comboId: String? = null
    private var comboCount = 0
    private val handler = Handler(Looper.getMainLooper())
    private val endCombo = Runnable { finishCombo() }

    private val giftAdapter: GiftAdapter by lazy { createAdapter(TAB_GIFTS) }
    private val backpackAdapter: GiftAdapter by lazy { createAdapter(TAB_BACKPACK) }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_gift_selector, this, true)
        userCard = findViewById(R.id.gift_selector_user)
        tabGifts = findViewById(R.id.gift_selector_tab_gifts)
        tabBackpack = findViewById(R.id.gift_selector_tab_backpack)
        list = findViewById(R.id.gift_selector_list)
        empty = findViewById(R.id.gift_selector_empty)
        balance = findViewById(R.id.gift_selector_balance)
        countView = findViewById(R.id.gift_selector_count)
        sendView = findViewById(R.id.gift_selector_send)
        list.layoutManager = GridLayoutManager(context, 4)
        tabGifts.setOnClickListener { showTab(false) }
        tabBackpack.setOnClickListener { showTab(true) }
        findViewById<View>(R.id.gift_selector_recharge).setOnClickListener { actionListener?.onRechargeClick() }
        countView.setOnClickListener {
            countIndex = (countIndex + 1) % COUNTS.size
            countView.text = context.getString(R.string.gift_selector_count, COUNTS[countIndex])
        }
        countView.text = context.getString(R.string.gift_selector_count, COUNTS[countIndex])
        sendView.setOnClickListener { sendSelected() }
        sendView.isEnabled = false
    }

    /** Hands the view the panel's listeners; the page is the panel's. */
    fun bind(panel: GiftPanelListener, action: GiftPanelActionListener?, state: GiftPanelStateListener?, event: GiftPanelEventListener?) {
        panelListener = panel
        actionListener = action
        stateListener = state
        eventListener = event
        page = panel.getGiftPage()
        showReceiver()
    }

    fun setSource(source: String?) {
        this.source = source
    }

    fun setUserDataCardVisible(visible: Boolean) {
        userCard.visibility = if (visible) VISIBLE else GONE
    }

    /** A group's panel: the receiver's card shows, naming the member the gift goes to. */
    fun setGroupMode(group: Boolean) {
        if (group) setUserDataCardVisible(true)
    }

    /** Whether the count chooser shows; without it each send is one gift. */
    fun setOptionEnabled(enabled: Boolean) {
        countView.visibility = if (enabled) VISIBLE else GONE
        if (!enabled) countIndex = 0
    }

    fun setIGiftViewSendToUser(sendToUser: IGiftViewSendToUser?) {
        this.sendToUser = sendToUser
        showReceiver()
    }

    private fun showReceiver() {
        val name = sendToUser?.getUserName() ?: panelListener?.getToUser()?.stageName
        userCard.text = context.getString(R.string.gift_selector_to_user, name ?: "")
    }

    fun updateBalance(gold: Long, silver: Int) {
        balance.text = context.getString(R.string.gift_selector_balance, gold, silver)
    }

    /** The page's gifts, with the gift picked before (if it is among them) selected. */
    fun showGifts(gifts: List<GiftInfoModel>, lastSelected: GiftInfoModel?) {
        giftAdapter.q(gifts.map { GiftComponent.GiftItem(it.gift_id, it, false) })
        if (list.adapter == null) showTab(false)
        if (!showingBackpack) empty.visibility = if (gifts.isEmpty()) VISIBLE else GONE
        if (lastSelected != null) select(giftAdapter, lastSelected)
    }

    fun cacheBackpack(response: GiftBackpackResponse?) {
        GiftBalanceStore.backpackCache = response
        GiftBalanceStore.backpackCached = response != null
    }

    /** The backpack's gifts (free gifts first); null shows it empty. */
    fun showBackpack(response: GiftBackpackResponse?, scrollTop: Boolean) {
        val gifts = if (response == null) emptyList() else response.free_gifts + response.other_gifts
        if (response != null) GiftRepository.setFreeGifts(response.free_gifts)
        backpackAdapter.q(gifts.map {
            if (it.isDesbrisGift) DebrisComponent.DebrisModel(it.gift_id, it, selected?.isSameGift(it) == true)
            else BaggageGiftComponent.GiftItemModel(TAB_BACKPACK, it, selected?.isSameGift(it) == true)
        })
        if (showingBackpack) empty.visibility = if (gifts.isEmpty()) VISIBLE else GONE
        if (scrollTop) list.scrollToPosition(0)
    }

    /** Selects the gift in the gift list when the request is for this panel's page, else keeps [previous]. */
    fun selectGift(page: Int, gift: GiftInfoModel, previous: GiftInfoModel?) {
        if (page != this.page) return
        showTab(false)
        val found = giftAdapter.findGiftInfo(gift)
        if (found != null) select(giftAdapter, found) else if (previous != null) select(giftAdapter, previous)
    }

    fun clearSelection() {
        selected = null
        sendView.isEnabled = false
        for (adapter in listOf(giftAdapter, backpackAdapter)) {
            adapter.u()?.forEachIndexed { index, item ->
                if (item is BaseGiftComponentModel && item.isSelected) {
                    item.isSelected = false
                    adapter.notifyItemChanged(index, "select_update")
                }
            }
        }
    }

    /** A send of [gift] was refused ([code]): its combo ends and its cell shows its count again. */
    fun onSendFailed(gift: GiftInfoModel?, code: Int) {
        resetCombo()
        currentAdapter().refreshComponent(gift)
    }

    fun refreshBackpackGift(gift: GiftInfoModel) {
        backpackAdapter.updateGiftNum(gift)
    }

    fun refreshFreeGift(gift: GiftInfoModel) {
        giftAdapter.updateGiftNum(gift)
        backpackAdapter.updateGiftNum(gift)
    }

    /** Sends the gift again with the same count (after an expired gift was renewed). */
    fun resendGift(gift: GiftInfoModel, count: Int) {
        send(gift, count)
    }

    /** Debris were merged into a gift: the debris selection goes, the backpack reloads with the new gift. */
    fun onDebrisMerged() {
        clearSelection()
    }

    fun isComboRunning(): Boolean = comboId != null

    /** Ends the combo without sending its batch (the sends already failed). */
    fun resetCombo() {
        handler.removeCallbacks(endCombo)
        comboId = null
        comboCount = 0
    }

    /** The panel closes: the combo's gifts go to the server now, and the send target is told. */
    fun release() {
        if (isComboRunning()) finishCombo()
        sendToUser?.onDismiss()
    }

    private fun createAdapter(tab: Int): GiftAdapter = GiftAdapter(source, giftTabId = tab).apply {
        listener = object : GiftActionListener {
            override fun onGiftClick(adapterItem: GiftInfoModel, position: Int) {
                select(this@apply, adapterItem)
            }

            override fun onActivityGiftClick(deeplink: String) {
                actionListener?.openGiftLink(context as? Activity, deeplink)
            }
        }
    }

    private fun currentAdapter(): BaseGiftAdapter = if (showingBackpack) backpackAdapter else giftAdapter

    private fun showTab(backpack: Boolean) {
        showingBackpack = backpack
        tabGifts.isSelected = !backpack
        tabBackpack.isSelected = backpack
        list.adapter = currentAdapter()
        empty.visibility = if (currentAdapter().itemCount == 0) VISIBLE else GONE
        if (backpack) stateListener?.loadBackpack()
    }

    private fun select(adapter: BaseGiftAdapter, gift: GiftInfoModel) {
        if (selected?.isSameGift(gift) != true) resetComboAndSend()
        selected = adapter.selectGift(gift)?.second ?: gift
        sendView.isEnabled = true
        eventListener?.onGiftSelected(selected)
    }

    private fun sendSelected() {
        val gift = selected ?: return
        if (stateListener?.isGiftEnabled(gift) == false) return
        send(gift, COUNTS[countIndex])
    }

    private fun send(gift: GiftInfoModel, count: Int) {
        val action = actionListener ?: return
        when {
            gift.isDesbrisGift -> action.mergeGiftDebris(gift.gift_id, count)
            gift.isKtvRoomExpCard || gift.isKtvRoomOnlineLimitCard -> action.sendProps(gift)
            gift.boxId > 0 -> action.sendLuckyBox(gift)
            else -> {
                val id = comboId ?: UUID.randomUUID().toString()
                if (action.sendGift(gift, count, id, comboCount + 1)) {
                    comboId = id
                    comboCount++
                    handler.removeCallbacks(endCombo)
                    handler.postDelayed(endCombo, COMBO_MILLIS)
                }
            }
        }
    }

    private fun resetComboAndSend() {
        if (isComboRunning()) finishCombo()
    }

    private fun finishCombo() {
        resetCombo()
        actionListener?.sendBatchGift()
    }

    companion object {
        const val TAB_GIFTS = GiftTabConfig.TYPE_GIFT
        const val TAB_BACKPACK = GiftTabConfig.TYPE_BACKPACK
        private const val COMBO_MILLIS = 3000L
        private val COUNTS = intArrayOf(1, 10, 99)
    }
}
