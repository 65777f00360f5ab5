/*
 * Renders a chorus invite message in the shared chorus item layout with the join button shown, and
 * logs the same invite show event as the group invite component, once per model.
 */
package com.lorrenia.quasato.message.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.model.me.ChorusInviteMessageModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker2
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R

class ChorusInviteMessageComponent(private val listener: MessageLegoAdapter.MessageListener?) : TraceLegoComponent<ChorusMessageViewHolder, ChorusInviteMessageModel>() {

    override fun getViewHolder(parent: ViewGroup): ChorusMessageViewHolder {
        return ChorusMessageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t8, parent, false))
    }

    override fun onBindData(viewHolder: ChorusMessageViewHolder, model: ChorusInviteMessageModel) {
        // Passing true turns on invite click logging; join is made visible explicitly because the
        // join components inflate the same layout and set it to GONE.
        viewHolder.bind(model, listener, true)
        viewHolder.join.visibility = View.VISIBLE
    }

    override fun onViewVisible(holder: ChorusMessageViewHolder, model: ChorusInviteMessageModel) {
        if (model.isShow) return
        model.isShow = true
        AnalyticsTracker2.logShow("social_messagenoticepage_systeminvite_show")
    }
}
