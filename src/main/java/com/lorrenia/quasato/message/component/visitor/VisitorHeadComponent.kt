/*
 * Binds the header of the visitor list, showing a visitor total from the model's content string.
 * Before overwriting the text, onBindData compares the new content with the text already shown and
 * sends a show event to AnalyticsTracker only when the two differ.
 */
package com.lorrenia.quasato.message.component.visitor

import android.view.LayoutInflater
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.message.adapter.MessageLegoAdapter
import com.lorrenia.quasato.message.holder.MessageVisitorHeadHolder
import com.lorrenia.quasato.message.model.visitor.VisitorHeadModel
import com.lorrenia.quasato.shared.analytics.AnalyticsTracker
import com.lorrenia.quasato.user.UserManager
import com.lorrenia.quasato.user.UserStore
import com.lorrenia.starmakerapp.R

class VisitorHeadComponent(listener: MessageLegoAdapter.MessageListener?) : LegoComponent<MessageVisitorHeadHolder, VisitorHeadModel>() {

    private var mListener: MessageLegoAdapter.MessageListener? = listener

    /**
     * The event carries the VIP status from UserManager, a flag from UserStore and the visitor
     * count string.
     */
    private fun recordNumShow(num : String?){
        AnalyticsTracker.track("social_visitorspage_show", AnalyticsTracker.EventBuilder().putBoolean("is_vip",UserManager.isVip()).putBoolean("is_hide", UserStore.isVibrationOn).putString("visitor_num", num))
    }

    override fun getViewHolder(parent: ViewGroup): MessageVisitorHeadHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.Qc, parent, false)
        return MessageVisitorHeadHolder(view)
    }

    override fun onBindData(holder: MessageVisitorHeadHolder, model: VisitorHeadModel) {
        // Comparing before assigning stops a rebind with unchanged content from sending a
        // duplicate event; the first bind, or any change in the count, does send one.
        if(holder.tv_visitor_total.text.toString() != model.content){
            recordNumShow(model.content)
        }
        holder.tv_visitor_total.text = model.content
    }


}
