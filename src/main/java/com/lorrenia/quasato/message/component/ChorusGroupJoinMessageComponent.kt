/*
 * Renders a chorus group join message in the shared chorus item layout with the join button
 * hidden; as a plain LegoComponent it tracks no show event.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.me.ChorusGroupJoinMessageModel
import com.lorrenia.starmakerapp.R

class ChorusGroupJoinMessageComponent(private val listener: MessageLegoAdapter.MessageListener?) : LegoComponent<ChorusMessageViewHolder, ChorusGroupJoinMessageModel>() {

    override fun getViewHolder(parent: ViewGroup): ChorusMessageViewHolder {
        return ChorusMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t8, parent, false))
    }

    override fun onBindData(viewHolder: ChorusMessageViewHolder, model: ChorusGroupJoinMessageModel) {
        // The default isFromInvite of false means clicks on this row log no invite analytics.
        viewHolder.bind(model, listener)
        viewHolder.join.visibility = View.GONE
    }
}
