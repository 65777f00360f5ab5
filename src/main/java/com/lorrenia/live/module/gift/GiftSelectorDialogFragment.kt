package com.lorrenia.live.module.gift

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lorrenia.live.R
import com.lorrenia.live.model.GiftInfoModel
import com.lorrenia.live.module.gift.view.GiftSelectorView
import data.GiftBalanceStore
import io.reactivex.disposables.CompositeDisposable
import panel.GiftPanelActionListener
import panel.GiftPanelEventListener
import panel.GiftPanelListener
import panel.GiftPanelStateListener
import repository.GiftRepository

/**
 * The gift panel: a dialog at the bottom of the screen that holds the gift selector view. The
 * presenter hands it its listeners before each show; on show it loads the page's gifts and the
 * user's bank, and when it closes the combo's gifts are sent and a lucky win kept for later shows.
 */
class GiftSelectorDialogFragment : DialogFragment() {

    private var giftSelectorView: GiftSelectorView? = null
    private var panelListener: GiftPanelListener? = null
    private var actionListener: GiftPanelActionListener? = null
    private var stateListener: GiftPanelStateListener? = null
    private var eventListener: GiftPanelEventListener? = null
    private var lastSelected: GiftInfoModel? = null
    private var previousSelected: GiftInfoModel? = null
    private var showing = true
    private val disposables = CompositeDisposable()

    fun setSelectedGifts(lastSelected: GiftInfoModel?, previousSelected: GiftInfoModel?) {
        this.lastSelected = lastSelected
        this.previousSelected = previousSelected
    }

    fun setPanelListener(listener: GiftPanelListener?) {
        panelListener = listener
    }

    fun setActionListener(listener: GiftPanelActionListener?) {
        actionListener = listener
    }

    fun setStateListener(listener: GiftPanelStateListener?) {
        stateListener = listener
    }

    fun setEventListener(listener: GiftPanelEventListener?) {
        eventListener = listener
    }

    fun getGiftSelectorView(): GiftSelectorView? = giftSelectorView

    /** Whether the panel is up or only hidden (its dialog hidden while it stays added). */
    fun setShowing(showing: Boolean) {
        this.showing = showing
    }

    fun updateBalance(gold: Long, silver: Int) {
        giftSelectorView?.updateBalance(gold, silver)
    }

    fun resetCombo() {
        giftSelectorView?.resetCombo()
    }

    fun isComboRunning(): Boolean = giftSelectorView?.isComboRunning() == true

    /** Loads the page's gifts again and shows them, the gift picked last (else the one before) selected. */
    fun refreshGifts() {
        val view = giftSelectorView ?: return
        disposables.add(GiftRepository.loadGifts(view.page).subscribe({ gifts ->
            giftSelectorView?.showGifts(gifts, lastSelected ?: previousSelected)
        }, { giftSelectorView?.showGifts(emptyList(), null) }))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_gift_selector, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selector = view.findViewById<GiftSelectorView>(R.id.gift_selector_view)
        giftSelectorView = selector
        panelListener?.let { selector.bind(it, actionListener, stateListener, eventListener) }
        eventListener?.onGiftSelectorViewCreated(selector)
        selector.updateBalance(GiftBalanceStore.gold, GiftBalanceStore.silver)
        GiftBalanceStore.refresh { stateListener?.refreshBalance() }
        refreshGifts()
        stateListener?.onPanelShown()
    }

    override fun onStart() {
        super.onStart()
        // A panel that was hidden stays hidden when its window comes back.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        if (!showing) dialog?.hide()
    }

    override fun onDismiss(dialog: DialogInterface) {
        giftSelectorView?.release()
        super.onDismiss(dialog)
        eventListener?.showLuckyResult()
        stateListener?.scheduleRechargeCheck()
    }

    override fun onDestroyView() {
        disposables.clear()
        giftSelectorView = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): GiftSelectorDialogFragment = GiftSelectorDialogFragment()
    }
}
