/*
 * Renders a live card's bottom bar: an enter-room control labelled from the
 * "enter_live_button_desc" argument, and a sliding text that runs between onStart and onStop. A
 * tap on the control is forwarded to the EnterRoomListener set by the host, and onDestroyView
 * drops that listener. The host can also recolor the control for its normal and pressed looks, and
 * can stop the sliding text early through pauseInfo or stopInfo.
 */
package com.lorrenia.livelib.room.roomcard.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.mvvm.base.BaseFragment
import com.lorrenia.quasato.core.toolkit.ext.setBackgroundColorRes
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.shared.resource.R
import databinding.LiveCardBottomInfoBinding

class LiveCardBottomInfoFragment : BaseFragment<LiveCardBottomInfoBinding>() {

    /**
     * Cleared in onDestroyView so the fragment stops holding the host once its view is gone, and a
     * later tap has no listener to call.
     */
    private var enterRoomListener: EnterRoomListener? = null

    //通知进入房间
    private fun notifyEnterRoom() {
        enterRoomListener?.onEnterRoomClick()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LiveCardBottomInfoBinding =
        LiveCardBottomInfoBinding.inflate(inflater, container, false)

    override fun bindData() {
        super.bindData()
        binding.tvEnterRoomDesc.text = arguments?.getString("enter_live_button_desc")
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)

        binding.vEnterRoom.setOnDebouncedClick {
            notifyEnterRoom()
        }
    }

    fun setEnterRoomListener(listener: EnterRoomListener?) {
        enterRoomListener = listener
    }


    fun setEnterRoomNormalColor(){
        // Reads binding directly, so it should be called only while the view exists.
        binding.vEnterRoom.setBackgroundColorRes(R.color.N1)
    }

    fun setEnterRoomPressedColor(){
        binding.vEnterRoom.setBackgroundColorRes(R.color.A1)
    }

    override fun onDestroyView() {
        enterRoomListener = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        binding.slideTextView.start()
    }

    override fun onStop() {
        super.onStop()
        binding.slideTextView.stop()
    }

    /** The card's live pauses or stops: the text stops sliding. */
    fun pauseInfo() {
        // Uses bindingOrNull, so a call made when no view exists does nothing instead of touching
        // binding.
        bindingOrNull?.slideTextView?.stop()
    }

    /**
     * Does exactly what pauseInfo does, since there is no separate stopped state.
     */
    fun stopInfo() = pauseInfo()

    interface EnterRoomListener {
        fun onEnterRoomClick()
    }
}
