/*
 * Shows a call-stone prompt filled from a LeoData bean: bind writes the title, count and icon,
 * wires the buttons and then shows the element. The call-stone and close buttons both dismiss it,
 * and the toggle flips a local flag that switches its background and is passed to the shared
 * RoomLeoGameViewModel as pendant visibility. The stored callback is dropped when the view leaves
 * the window or stops being visible.
 */
package com.lorrenia.ktvlib.element

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.viewmodel.RoomLeoGameViewModel
import com.lorrenia.quasato.core.toolkit.ext.applyPressEffect
import com.lorrenia.quasato.ktv.bean.KtvRoomLeoBean
import databinding.CallStoneBinding
import imageloader.ImageLoader
import locator.ServiceLocator

class CallStoneView(
    context: Context, attrs: AttributeSet? = null
) : BaseElementView(context, attrs) {

    private val binding = CallStoneBinding.inflate(LayoutInflater.from(context), this)
    private val vLeoGameViewMode by lazy { ServiceLocator.get(RoomLeoGameViewModel::class.java) }
    private var callback: CallStoneCallback? = null
    /**
     * Toggle flag; bind does not reset it, so its value carries over between binds of the same
     * view.
     */
    private var _state: Boolean = false

    private fun clearCallback() {
        callback = null
    }


    @SuppressLint("SetTextI18n")
    fun bind(leoData: KtvRoomLeoBean.LeoData, callback: CallStoneCallback?) {
        this.callback = callback
        binding.titleText.text = leoData.callStoneTitle
        binding.countText.text = "x ${leoData.newCallStoneCount}"
        ImageLoader.with(this).load(leoData.callStoneIcon).into(binding.iconImage)
        binding.callStoneButton.applyPressEffect()
        // The listener reads the bind parameter, not the field, so clearing the field later does
        // not stop this call.
        binding.callStoneButton.setOnClickListener {
            dismiss()
            callback?.onCallStone()
        }
        binding.closeButton.applyPressEffect()
        binding.closeButton.setOnClickListener {
            dismiss()
        }
        binding.toggleButton.setOnClickListener {
            _state = !_state
            binding.toggleBackground.setBackgroundResource(if(_state) R.drawable.r1 else R.drawable.j1)
            vLeoGameViewMode.setLeoPendantVisible(_state)
        }
        show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearCallback()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if(!isVisible){
            clearCallback()
        }
    }

    interface CallStoneCallback {
        fun onCallStone()
    }

}
