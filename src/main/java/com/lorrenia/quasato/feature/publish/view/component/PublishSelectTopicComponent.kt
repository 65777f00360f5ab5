/*
 * Binds a topic into a list row. The name goes through the shared Formatter into the title, and
 * the icon is shown and loaded with Glide only when the topic has one. A click passes the view and
 * the wrapping Model to the given listener, and Model only wraps a TopicModel so it can serve as
 * the component's data type.
 */
package com.lorrenia.quasato.feature.publish.view.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.isValidContext
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.TopicModel

import listener.OnItemClickListener

import text.Formatter

class PublishSelectTopicComponent(val onItemClickListener: OnItemClickListener) : LegoComponent<PublishSelectTopicComponent.ViewHolder, PublishSelectTopicComponent.Model>() {
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view

        val titleView: TextView = view.findViewById(R.id.tv_topic_name)
        val iconView: ImageView = view.findViewById(R.id.iv_topic_icon)
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // Inflated against the parent for its layout params but not attached, because the
        // RecyclerView attaches it later.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_publish_select_topic, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.titleView.text = Formatter.getInstance().format(model.topic.name)
        // A null or empty icon hides the view, so it is not cleared, and the load below is
        // skipped.
        viewHolder.iconView.visibility = if(model.topic.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        if(!model.topic.icon.isNullOrEmpty()) {
            val context = viewHolder.iconView.context
            // Only load when the view's context is still usable
            val requestManager = if (context != null && context.isValidContext()) Glide.with(context) else null
            requestManager?.load(model.topic.icon)?.into(viewHolder.iconView)
        }
        // The listener is set again on every bind so that a recycled row reports its current
        // model.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(it, model)
        }
    }

    data class Model(val topic: TopicModel)
}
