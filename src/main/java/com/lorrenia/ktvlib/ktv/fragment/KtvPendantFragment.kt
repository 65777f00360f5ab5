/*
 * Manages the KTV room's pendant column: a call pendant driven by a call view model, and a
 * room-mode card inside a container sized to the pendant area. The pendant area height from the
 * room event view model sets the container's height. The card stays visible only when that height,
 * minus the pendant layout's height, still leaves room for it and room mode is off. Layout-change
 * listeners on the pendant layout and on the card re-run that check when their height changes. The
 * call pendant shows only when it is ready and its show flag is true, and each time it is shown
 * the view model is told.
 */
package com.lorrenia.ktvlib.ktv.fragment

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.base.fragment.BasePendantFragment
import com.lorrenia.ktvlib.ktv.bean.response.KtvCallGiftRsp
import com.lorrenia.ktvlib.ktv.view.KtvCallPendantView
import com.lorrenia.ktvlib.ktv.viewmodel.AlbumImageLoadUtil
import com.lorrenia.ktvlib.ktv.viewmodel.JsonUtils
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect as addPressEffect
import com.lorrenia.quasato.core.toolkit.ext.bindView
import wm.ServiceLocator

class KtvPendantFragment : BasePendantFragment(), KtvCallPendantView.Callback {

    private val callPendantView by bindView<KtvCallPendantView>(R.id.R0)
    private val callViewModel: AlbumImageLoadUtil = ServiceLocator.get(AlbumImageLoadUtil::class.java)
    private val ktvViewModel: JsonUtils = ServiceLocator.get(JsonUtils::class.java)

    override fun onResumeRefresh() {
        // On resume, a show flag that is already true makes the pendant visible again without
        // checking readiness, unlike updateCallPendantVisibility.
        if (callViewModel.getCallPendantShow().value == true) {
            callPendantView.isVisible = true
            callViewModel.onPendantShown()
        }
    }

    override fun onPendantClicked() {
        callViewModel.onCallPendantClick(activity, ktvViewModel.getRoomData())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.x2, container, false)
    }

    override fun setupPendantView() {
        super.setupPendantView()
        // The seventh and ninth lambda parameters are the old top and bottom, so the check re-runs
        // only when the view's height has changed. For example, old bounds 0..300 and a new height
        // of 280 trigger it.
        getPendantLayout().addOnLayoutChangeListener { v, _, _, _, _, _, top, _, bottom ->
            if (v.height != bottom - top) {
                updatePendantVisibility2()
            }
        }
        roomModePendantViewContainer.addOnLayoutChangeListener { v, _, _, _, _, _, top, _, bottom ->
            if (v.height != bottom - top) {
                updatePendantVisibility2()
            }
        }
        callPendantView.callback = this
        callPendantView.addPressEffect()
    }

    /**
     * Last pendant area height that was applied; a repeat of the same value skips resizing and
     * rechecking.
     */
    private var lastHeight = 0

    override fun observeViewModels() {
        super.observeViewModels()
        // All these observers are tied to viewLifecycleOwner, so they stop with the view.
        roomEventViewModel.getPendantAreaHeight().observe(viewLifecycleOwner, ::onHeightChanged)
        callViewModel.getCallGift().observe(viewLifecycleOwner, { onCallGiftUpdated(it) })
        callViewModel.getCallPendantShow().observe(viewLifecycleOwner, { onCallShowChanged(it) })
        callViewModel.getCostViewShow().observe(viewLifecycleOwner, { onCostShownChanged(it) })
        commonViewModel.getRoomModeEnabled().observe(viewLifecycleOwner, { onRoomModeChanged(it) })
    }

    override fun handleMessage(message: Message) {
        super.handleMessage(message)
        // Every message also goes to the call view model, after the base handling.
        callViewModel.handleMessage(message)
    }

    private fun onHeightChanged(height: Int) {
        // Zero, negative and unchanged heights are dropped. For example, 0 is ignored, 400 is
        // applied, and 400 again is ignored.
        if (height <= 0 || lastHeight == height) return
        lastHeight = height
        applyHeight2(height)
        updatePendantVisibility2()
    }

    private fun onCallGiftUpdated(gift: KtvCallGiftRsp?) {
        // A null gift is ignored. An unavailable one is filtered in bindCallGift, so the pendant
        // keeps its previous data in both cases.
        gift ?: return
        bindCallGift(gift)
    }

    private fun onCallShowChanged(isShown: Boolean) {
        updateCallPendantVisibility(isShown)
    }

    private fun onCostShownChanged(isShown: Boolean) {
        callPendantView.setCostViewShown(isShown)
    }

    private fun onRoomModeChanged(isEnable: Boolean) {
        updatePendantVisibility2()
    }

    private fun bindCallGift(gift: KtvCallGiftRsp) {
        if (!gift.isAvailable()) return
        callPendantView.setData(gift)
    }

    private fun updateCallPendantVisibility(isShow: Boolean) {
        // A show request while the pendant is not ready hides it instead.
        val realShow = callPendantView.ready && isShow

        callPendantView.isVisible = realShow
        if (realShow) {
            callViewModel.onPendantShown()
        }
    }

    private fun applyHeight2(height: Int) {
        // Assigning layoutParams back is what makes the new height take effect.
        val params = roomModePendantContainer.layoutParams
        params.height = height
        roomModePendantContainer.layoutParams = params
    }

    // Shows the room mode pendant only when it fits into the space left below the pendant layout
    private fun updatePendantVisibility2() {
        val pendantLayoutHeight = getPendantLayout().height
        val songWallHeight = roomEventViewModel.getPendantAreaHeight().value ?: 0
        val songWallCardHeight = roomModePendantViewContainer.height
        // Until a positive area height is known, the card's visibility is left as it is.
        if (songWallHeight <= 0) return
        val isRoomModeEnable = commonViewModel.getRoomModeEnabled().value ?: false
        // Example: an area of 600, a pendant layout of 350 and a card of 200 leave 250 ≥ 200, so
        // the card is visible if room mode is off. A card of 300 would be made invisible.
        // Invisible keeps the card's size, so its height stays available for later checks.
        if (songWallHeight - pendantLayoutHeight >= songWallCardHeight && !isRoomModeEnable) {
            roomModePendantViewContainer.isVisible = true
        } else {
            roomModePendantViewContainer.isInvisible = true
        }
    }

    private val roomModePendantContainer by bindView<ViewGroup>(R.id.Rl)
    private val roomModePendantViewContainer by bindView<ViewGroup>(R.id.Sl)
}
