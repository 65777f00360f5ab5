/*
 * Binds topic items into rows that show only the topic name. Each row is inflated from a layout in
 * onCreateItemViewHolder, and onBindViewHolder copies the formatted name of the item at that
 * position into the row's single TextView.
 */
package com.lorrenia.quasato.trend.stagger.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.adapter.SubListAdapter
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.starmakerapp.R

class StaggerItemTopicStringAdapter(context: Context, listener: SubListAdapter.OnItemClickListener) : SubListAdapter<TopicModel, StaggerItemTopicStringAdapter.ViewHolder>(context, listener) {
    override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.pb, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null item or a null name leaves the row's text as it was.
        items[position]?.let { model ->
            model.name?.let {
                holder.mSquareTopicName.text = ResourceUtils.formatText(it)
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mSquareTopicName: TextView by bindView(R.id.Se)
    }
}
