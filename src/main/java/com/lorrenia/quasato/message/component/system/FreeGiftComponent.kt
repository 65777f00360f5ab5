/*
 * Displays a free-gift message as a static row: the D8 layout is inflated into a
 * MessageEmptyHolder and no data is bound to it here. Both click hooks from BaseComponent are
 * empty, so this component reacts to neither avatar nor item taps.
 */
package com.lorrenia.quasato.message.component.system

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.component.base.BaseComponent
import com.lorrenia.quasato.message.holder.MessageEmptyHolder
import com.lorrenia.quasato.message.model.system.FreeGiftModel
import com.lorrenia.starmakerapp.R

class FreeGiftComponent :
    BaseComponent<MessageEmptyHolder, FreeGiftModel>() {

    override fun onCreateViewHolder(parent: ViewGroup): MessageEmptyHolder {
        return MessageEmptyHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.D8, parent, false)
        )
    }

    /**
     * Empty override, so tapping the avatar does nothing in this component.
     */
    override fun onAvatarClicked(v: View) {

    }

    /**
     * Empty override, so tapping the row itself triggers no action.
     */
    override fun onItemClicked(v: View) {

    }
}
