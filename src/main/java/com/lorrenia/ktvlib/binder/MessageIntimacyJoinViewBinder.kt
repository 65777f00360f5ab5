/*
 * Shows an intimacy-join notice as a row with a fixed avatar image and the bean's single-line
 * content. Two views are found eagerly when the holder is created, and the avatar is bound through
 * bindView. The message view is decorated once, in the holder's init block.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pq0.ViewDecorator
import com.lorrenia.ktvlib.R
import com.lorrenia.ktvlib.bean.MessageIntimacyJoinBean
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.core.view.CircleImageView

class MessageIntimacyJoinViewBinder(private val roomMode: Int) : BaseItemViewBinder<MessageIntimacyJoinBean, MessageIntimacyJoinViewBinder.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lytWrap: LinearLayout = view.findViewById(R.id.Os)
        val tvMessage: TextView = view.findViewById(com.lorrenia.quasato.onlinelib.R.id.W5)
        val civAvatar: CircleImageView by bindView(R.id.s2)

        /**
         * Runs once per holder, after tvMessage is assigned, so recycled rows are not decorated
         * again.
         */
        init {
            ViewDecorator.decorate(tvMessage)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(com.lorrenia.quasato.onlinelib.R.layout.f1, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: MessageIntimacyJoinBean) {
        holder.civAvatar.setImageResource(com.lorrenia.quasato.shared.view.R.drawable.J2)
        // All of the text comes from getSingleContent(); the roomMode argument isn't read while
        // binding.
        holder.tvMessage.text = item.getSingleContent()
    }
}
