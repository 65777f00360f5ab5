/*
 * Renders a chorus group invite message in the shared chorus item layout, with the join button
 * shown and a fixed icon set, and logs a show event once per model when the row becomes visible.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.me.ChorusGroupInviteMessageModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R

class ChorusGroupInviteMessageComponent(private val listener: MessageLegoAdapter.MessageListener?) : TraceLegoComponent<ChorusMessageViewHolder, ChorusGroupInviteMessageModel>() {

    override fun getViewHolder(parent: ViewGroup): ChorusMessageViewHolder {
        return ChorusMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t8, parent, false))
    }

    override fun onBindData(viewHolder: ChorusMessageViewHolder, model: ChorusGroupInviteMessageModel) {
        // Passing true makes the holder's card, profile and join clicks also log invite click
        // events.
        viewHolder.bind(model, listener, true)
        viewHolder.join.visibility = View.VISIBLE
        viewHolder.icon.setImageResource(R.drawable.A4)
    }

    override fun onViewVisible(holder: ChorusMessageViewHolder, model: ChorusGroupInviteMessageModel) {
        // The flag lives on the model, so rebinding or scrolling the row back into view does not
        // log the show event again.
        if (model.isShow) return
        model.isShow = true
        AnalyticsTracker2.logShow("social_messagenoticepage_systeminvite_show")
    }
}
