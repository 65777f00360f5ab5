/*
 * Card with an invite message, a send button and a close button. bind fills the text from the
 * notify bean and wires both clicks to actionListener. The click lambdas read actionListener only
 * when clicked, so assigning the field later redirects clicks without rebinding.
 */
package com.lorrenia.ktvlib.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.ktv.bean.KtvRoomFamilyInviteNotify

import databinding.RoomFamilyInviteSendCardBinding

class RoomFamilyInviteSendCardView(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val binding = RoomFamilyInviteSendCardBinding.inflate(LayoutInflater.from(context), this, true)

    var actionListener: SendCardListener? = null

    fun bind(bean: KtvRoomFamilyInviteNotify?, listener: SendCardListener?) {
        actionListener = listener
        binding.tvMessage.text = bean?.message
        // If the title is null or empty, the button keeps its current text.
        bean?.button?.title?.takeIf { it.isNotEmpty() }?.let {
            binding.tvBtnSend.text = it
        }
        binding.ivClose.setOnDebouncedClick {
            actionListener?.onClose()
        }
        binding.tvBtnSend.setOnDebouncedClick {
            // The deeplink comes from the bean given to the latest bind, and is null when that
            // bean or its button is null.
            actionListener?.onSend(bean?.button?.deeplink)
        }
    }

    interface SendCardListener {
        fun onClose()
        fun onSend(deeplink: String?)
    }

}
