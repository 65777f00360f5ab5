/*
 * Displays one topic row in a RecyclerView-style list. getViewHolder inflates
 * item_publish_select_topic and caches the name and icon views in ViewHolder. onBindData fills
 * those cached views from a Model: it sets the formatted topic name, shows and loads the icon only
 * when the icon string is non-empty, and sends row clicks to the listener given in the
 * constructor.
 */
package com.quasato.lorrenia.capturelib.view.component

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ext.ContextUtils
import com.lorrenia.quasato.general.bean.TopicModel
import listener.OnItemClickListener
import textformat.Formatter

class PublishSelectTopicComponent(val onItemClickListener: OnItemClickListener) : LegoComponent<PublishSelectTopicComponent.ViewHolder, PublishSelectTopicComponent.Model>() {

    data class Model(val topic: TopicModel)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView: TextView = view.findViewById(R.id.topic_name)
        val iconView: ImageView = view.findViewById(R.id.topic_icon)

    }

    override fun onBindData(viewHolder: ViewHolder, model: Model) {
        viewHolder.titleView.text = Formatter.getInstance().format(model.topic.name)
        // The icon is GONE when the string is null or empty, so it takes no room and no Glide
        // request is made for it.
        viewHolder.iconView.visibility = if (!TextUtils.isEmpty(model.topic.icon)) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(model.topic.icon)) {
            // Only load the icon while the context is still usable
            viewHolder.iconView.context?.takeIf { ContextUtils.isValidContext(it) }?.let {
                Glide.with(it)
            }?.load(model.topic.icon)?.into(viewHolder.iconView)
        }
        // The listener is set again on every bind, so a recycled row reports the model it is bound
        // to now, not an earlier one.
        viewHolder.itemView.setOnClickListener {
            onItemClickListener.onItemClick(it, model)
        }
    }

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; attaching here would
        // add it twice.
        val rootView = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_publish_select_topic, viewGroup, false)
        return ViewHolder(rootView)
    }
}
