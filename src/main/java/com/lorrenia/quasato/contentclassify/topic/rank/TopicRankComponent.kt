/*
 * Renders one row of a topic ranking with its place number and formatted name, and reports taps to
 * an optional RankInteraction. getViewHolder installs a single click listener that reads the
 * RankTopic stored in the view tag. onBindData replaces that tag on every bind, so the listener
 * always acts on the current model. The rank comes from the holder's adapter position, not from
 * the model.
 */
package com.lorrenia.quasato.contentclassify.topic.rank

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.general.R as GeneralR
import com.lorrenia.quasato.shared.resource.R as ResourceR
import com.lorrenia.starmakerapp.R

class TopicRankComponent(val interaction: RankInteraction? = null) :
    LegoComponent<TopicRankComponent.ViewHolder, TopicRankComponent.RankTopic>() {

    override fun getViewHolder(parent: ViewGroup): ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.Fb, parent, false)
        val holder = ViewHolder(itemView)
        holder.itemView.setOnClickListener {
            // If there is no tag yet or the interaction is null, the tap is dropped.
            it.getTag(GeneralR.id.J1)?.let { tag ->
                interaction?.onTopicClick(tag as RankTopic)
            }
        }
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun onBindData(holder: ViewHolder, model: RankTopic) {
        holder.itemView.setTag(GeneralR.id.J1, model)
        holder.topicName.text = ResourceUtils.getString(ResourceR.string.Sg0, model.topicName)

        // Position 0 shows "1" in the A1 color, and position 3 shows "4" in z1. NO_POSITION (-1)
        // would show "0" in A1.
        val position = holder.adapterPosition
        if (position < 3) {
            holder.tvRank.setTextColor(ResourceUtils.getColor(ResourceR.color.A1))
        } else {
            holder.tvRank.setTextColor(ResourceUtils.getColor(ResourceR.color.z1))
        }
        holder.tvRank.text = (position + 1).toString()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvRank: TextView by bindView(R.id.cK)
        val topicName: TextView by bindView(R.id.WC)
    }

    class RankTopic {
        var topicId: String? = null
        var topicName: String? = null
        var heat: Long = 0
        var cover: String? = null
        /** The link the row opens: the topic's page. */
        var deeplink: String? = null
    }

    interface RankInteraction {
        fun onTopicClick(model: RankTopic)
    }
}
