/*
 * Shows a star-multiple message as one chat line: the bean's richContent as text in the R1 color,
 * beside a fixed avatar drawable. ViewDecorator.decorate runs once per holder at creation. Each
 * bind then only sets the color, the text and the image.
 */
package com.lorrenia.ktvlib.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pq0.ViewDecorator
import com.lorrenia.ktvlib.bean.MessageStarMultipleBean
import com.lorrenia.quasato.core.toolkit.ext.setTextColorRes
import com.lorrenia.quasato.general.view.recyclerview.multitype.BaseItemViewBinder
import com.lorrenia.quasato.onlinelib.R
import com.lorrenia.quasato.core.view.CircleImageView
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.quasato.shared.view.R as ViewR

class MessageStarMultipleViewBinder(private val viewType: Int) : BaseItemViewBinder<MessageStarMultipleBean, MessageStarMultipleViewBinder.ViewHolder>() {

    /**
     * Color, text and image are all set on every bind, overwriting whatever a recycled holder
     * showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: MessageStarMultipleBean) {
        holder.textView.setTextColorRes(ResourceR.color.R1)
        holder.textView.text = item.richContent
        holder.avatarImage.setImageResource(ViewR.drawable.J2)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.ktv_chat_avatar_line, parent, false)
        return ViewHolder(root)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarImage: CircleImageView = view.findViewById(R.id.T)
        val textView: TextView = view.findViewById(R.id.W5)

        /**
         * Decorated once here rather than on each bind, because the holder keeps the same TextView
         * for its whole life.
         */
        init {
            ViewDecorator.decorate(textView)
        }
    }
}
