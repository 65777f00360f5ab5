/*
 * Builds message rows that carry a QuasaToButton. onCreateViewHolder gets a holder from newHolder,
 * which by default inflates layout y8, and sets the button's listener to call onButtonClicked with
 * that same holder. BaseComponent.getViewHolder then adds the row and avatar listeners on top.
 */
package com.lorrenia.quasato.message.component.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.holder.MessageButtonHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.quasato.shared.view.QuasaToButton
import com.lorrenia.starmakerapp.R

abstract class ButtonComponent<VH : MessageButtonHolder, M : BaseModel>(listener: MessageLegoAdapter.MessageListener?) : BaseComponent<VH, M>() {
    protected var mInteraction: MessageLegoAdapter.MessageListener? = listener

    open fun newHolder(parent: ViewGroup): MessageButtonHolder =
        MessageButtonHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.y8, parent, false)
        )

    open fun onButtonClicked(holder: VH) {

    }

    /**
     * The casts to VH are unchecked, so an override of newHolder must return an instance of VH. A
     * wrong type fails only later, at the point where the holder is used as VH.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = newHolder(parent)
        holder.button.listener = object : QuasaToButton.ClickListener {
            override fun onClick(view: View) {
                onButtonClicked(holder as VH)
            }
        }
        return holder as VH
    }
}
