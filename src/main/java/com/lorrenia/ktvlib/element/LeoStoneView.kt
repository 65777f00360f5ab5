/*
 * Shows a leo-stone prompt that starts with a rotating loading indicator and fills in a
 * remaining/consumed count once the shared RoomLeoGameViewModel answers. show stores the confirm
 * action and LeoData, asks the view model for stone info and observes its event LiveData through
 * the view tree's lifecycle owner. Confirm runs the stored action and then dismisses; the
 * description button posts the LeoData page URL on the default EventBus.
 */
package com.lorrenia.ktvlib.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.lorrenia.ktvlib.repository.RoomLeoStoneInfoRepository
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.core.toolkit.ext.loopRotate
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import databinding.LeoStoneBinding
import event.PublicTextEvent
import eventbus.EventBus
import locator.ServiceLocator

class LeoStoneView(
    context: Context, attrs: AttributeSet? = null
) : BaseElementView(context, attrs) {

    private val vBinding = LeoStoneBinding.inflate(LayoutInflater.from(context), this)
    private var onConfirm: (() -> Unit)? = null
    private val leoViewModel by lazy { ServiceLocator.get(RoomLeoGameViewModel::class.java) }
    /**
     * Set by show; until then the description button posts a null URL.
     */
    private var leoData: KtvRoomLeoBean.LeoData? = null

    init {
        vBinding.confirmButton.applyPressEffect()
        vBinding.confirmButton.setOnClickListener {
            onConfirm?.invoke()
            dismiss()
        }
        vBinding.descButton.applyPressEffect()
        vBinding.descButton.setOnClickListener {
            EventBus.getDefault().post(PublicTextEvent(leoData?.descPageUrl))
        }
        vBinding.closeButton.applyPressEffect()
        vBinding.closeButton.setOnClickListener {
            dismiss()
        }
    }

    private fun hideLoading() {
        vBinding.leoStoneLoading.clearAnimation()
        vBinding.leoStoneLoading.visibility = View.GONE
    }

    private fun showLoading() {
        // Starts loopRotate with 1000L and hides the count text until data arrives.
        vBinding.leoStoneLoading.loopRotate(1000L)
        vBinding.leoStoneCount.visibility = View.GONE
        vBinding.leoStoneLoading.visibility = View.VISIBLE
    }

    @SuppressLint("SetTextI18n")
    fun show(data: KtvRoomLeoBean.LeoData?, onConfirm: () -> Unit) {
        // Without a lifecycle owner, for example before the view is attached, no request is made
        // and the loading indicator keeps running.
        val owner = findViewTreeLifecycleOwner()
        if (owner != null) {
            leoViewModel.requestLeoStoneInfo()
            leoViewModel.eventLive.observe(owner) {
                // Only the stone-info event with a LeoStoneData payload is handled; other events
                // or payload types are ignored. Example: 3 remaining and 1 consumed shows "3 / 1".
                if (it.first == RoomLeoGameViewModel.LeoEvent.SHOW_ROOM_LEO_STONE_INFO) {
                    (it.second as? RoomLeoStoneInfoRepository.LeoStoneDataResponse.LeoStoneData)?.let { leoStoneData ->
                        hideLoading()
                        vBinding.leoStoneCount.visibility = View.VISIBLE
                        vBinding.leoStoneCount.text = "${leoStoneData.reminStoneCount} / ${leoStoneData.consumeCallStone}"
                    }
                }
            }
        }
        this.onConfirm = onConfirm
        leoData = data
        showLoading()
        vBinding.animView.play()
        show()
    }
}
