/*
 * Shows one stranger-chat row in a RecyclerView through the LegoComponent contract: getViewHolder
 * inflates the row, its ViewHolder looks up the child views by id, and onBindData writes a
 * StrangerModel into them. Because holders are reused, every bind sets each view's visibility in
 * both directions instead of relying on defaults. The unread dot and the online badge both depend
 * on unReadNum, so at most one of them is shown.
 */
package com.lorrenia.chatlib.inbox.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.chatlib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.shared.resource.R as SharedR
import com.lorrenia.quasato.shared.view.avatar.AvatarView

class ChatOutStrangerComponent(private val chatStrangerInteraction: ChatStrangerInteraction?):
    LegoComponent<ChatOutStrangerComponent.ViewHolder, ChatOutStrangerComponent.StrangerModel>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.e2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: StrangerModel) {
        viewHolder.strangerAvatar.loadAnimatedAvatar(model.avatar)
        // A null or empty source falls back to a shared string resource, so the label never shows
        // blank text.
        viewHolder.strangerSource.text = if (model.msgSource.isNullOrEmpty()) ResourceUtils.getString(SharedR.string.X5) else model.msgSource
        // The empty case uses GONE so the time label takes no space; the else branch must set
        // VISIBLE again because a recycled holder may have been hidden by an earlier bind.
        if (model.timeDesc.isNullOrEmpty()) {
            viewHolder.strangerTime.visibility = View.GONE
        } else {
            viewHolder.strangerTime.visibility = View.VISIBLE
            viewHolder.strangerTime.text = model.timeDesc
        }
        // Consumes the click without further action
        viewHolder.strangerRoot.setOnClickListener {
        }
        // The dot appears for any positive count, e.g. unReadNum 3 shows it and 0 hides it.
        viewHolder.strangerMsgDot.visibility = if (model.unReadNum > 0) View.VISIBLE else View.GONE
        // The online badge needs onLine true and no unread messages; with onLine true and
        // unReadNum 3 only the dot shows, and with unReadNum 0 only the badge shows.
        viewHolder.strangerOnline.visibility = if (model.onLine && model.unReadNum <= 0) View.VISIBLE else View.GONE
    }


    interface ChatStrangerInteraction


    class StrangerModel {
        var targetId: Long = 0L
        var avatar: String? = null
        var nickname: String? = null
        var msgSource: String? = null
        var onLine = false
        var unReadNum = 0
        /**
         * Defaults to empty rather than null, so a fresh model binds with the time label hidden.
         */
        var timeDesc = ""

        override fun toString(): String {
            return "Model(targetId=$targetId, avatar=$avatar, msgSource=$msgSource, onLine=$onLine, timeDesc=$timeDesc, unReadNum=$unReadNum)"
        }
    }

    class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {

        val strangerRoot: View by bindView(R.id.wb)
        val strangerAvatar: AvatarView by bindView(R.id.pb)
        val strangerOnline: ImageView by bindView(R.id.vb)
        val strangerSource: TextView by bindView(R.id.xb)
        val strangerTime: TextView by bindView(R.id.yb)
        val strangerMsgDot: View by bindView(R.id.ub)
    }
}
