/*
 * Builds message rows that carry a follow button. By default the holder comes from layout z8
 * through newHolder. A debounced click on followButton calls onButtonClicked with the holder that
 * was created here. The row and avatar listeners are still added by BaseComponent.getViewHolder.
 */
package com.lorrenia.quasato.message.component.base

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrenia.quasato.core.toolkit.ext.setOnDebouncedClick
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.holder.MessageFollowButtonHolder
import com.lorrenia.quasato.message.model.base.BaseModel
import com.lorrenia.starmakerapp.R

abstract class FollowButtonComponent<VH : MessageFollowButtonHolder, M : BaseModel>(listener: MessageLegoAdapter.MessageListener?) :
    BaseComponent<VH, M>() {

    protected var mInteraction: MessageLegoAdapter.MessageListener? = listener

    open fun newHolder(parent: ViewGroup): MessageFollowButtonHolder =
        MessageFollowButtonHolder(
            LayoutInflater
                .from(parent.context).inflate(R.layout.z8, parent, false)
        )

    open fun onButtonClicked(holder: VH) {

    }

    /**
     * The cast is unchecked, so an override of newHolder has to return a VH. A mismatch shows up
     * only where the holder is later used as its concrete type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup): VH {
        val holder = newHolder(parent)
        holder.followButton.setOnDebouncedClick { onButtonClicked(holder as VH) }
        return holder as VH
    }
}
