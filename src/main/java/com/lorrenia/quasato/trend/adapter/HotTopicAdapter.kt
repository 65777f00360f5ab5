package com.lorrenia.quasato.trend.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicModel

/**
 * The hot topics of a trend card, one "#name" chip each; a tapped chip reaches the listener with
 * the list and its position.
 */
class HotTopicAdapter(context: Context, listener: OnItemClickListener?) :
    SubListAdapter<TopicModel, HotTopicAdapter.ViewHolder>(context, listener) {

    /** Same as [replaceItems], under the name the topic panels call. */
    fun setItems(list: List<TopicModel>) = replaceItems(list)

    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val text = TextView(parent.context)
        val padH = ResourceUtils.dpToPx(10)
        val padV = ResourceUtils.dpToPx(4)
        text.setPadding(padH, padV, padH, padV)
        text.isSingleLine = true
        return ViewHolder(text)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = "#" + (items[position].name ?: "")
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
