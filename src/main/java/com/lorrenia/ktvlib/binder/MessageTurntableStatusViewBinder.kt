/*
 * Shows a turntable status message as a chat line, with a fixed avatar and with text read from the
 * message's preloaded content under "PRELOAD_KEY_CONTENT". Unlike the star line binder, this one
 * applies decoration and clickability on every bind.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pq0.ViewDecorator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.feature.turntable.bean.MessageTurntableStatus
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.core.view.CircleImageView

class MessageTurntableStatusViewBinder : BaseItemViewBinder<MessageTurntableStatus, MessageTurntableStatusViewBinder.ViewBinder>() {
    override fun onBindViewHolder(holder: ViewBinder, message: MessageTurntableStatus) {
        holder.tvMsg.apply {
            isClickable = true
            ViewDecorator.decorate(this)
            // If the preloaded value is missing or is not a CharSequence, the as? cast yields null
            // and the text view is emptied.
            text = message.getPreloadContent("PRELOAD_KEY_CONTENT") as? CharSequence
        }
        holder.civAvatar.setImageResource(R.drawable.b5)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.Q6, parent, false)
        return ViewBinder(root)
    }

    /**
     * As an inner class, each holder keeps a reference to its binder; its views come from the
     * bindView delegate by id.
     */
    inner class ViewBinder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvMsg: TextView by bindView(R.id.Ol)
        val civAvatar: CircleImageView by bindView(R.id.s2)

    }

    companion object {
    }
}
