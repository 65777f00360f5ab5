/*
 * Renders a chorus join message in the shared chorus item layout with the join button hidden and
 * no show tracking.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.me.ChorusJoinMessageModel
import com.lorrenia.starmakerapp.R

class ChorusJoinMessageComponent(private val listener: MessageLegoAdapter.MessageListener?) : LegoComponent<ChorusMessageViewHolder, ChorusJoinMessageModel>() {

    override fun getViewHolder(parent: ViewGroup): ChorusMessageViewHolder {
        return ChorusMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t8, parent, false))
    }

    override fun onBindData(viewHolder: ChorusMessageViewHolder, model: ChorusJoinMessageModel) {
        // Without isFromInvite the holder's click handlers only navigate or notify the listener,
        // logging nothing.
        viewHolder.bind(model, listener)
        viewHolder.join.visibility = View.GONE
    }
}
