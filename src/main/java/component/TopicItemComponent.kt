package component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.NumberFormatUtils
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/**
 * A topic row of the topic search page: "#name", the typed words coloured in it, an official
 * topic marked, the first recommended one flagged as top. A tap picks the topic.
 */
class TopicItemComponent : LegoComponent<TopicItemComponent.ViewHolder, TopicItemComponent.TopicItem>() {

    var listener: OnTopicClickListener? = null

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_topic_search_row, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: TopicItem) {
        val text = "#" + model.name
        holder.name.text = if (model.matchKeyword.isNullOrEmpty()) text
        else NumberFormatUtils.highlightKeyword(text, model.matchKeyword, R.color.topic_search_highlight, model.highlighted)
        holder.official.visibility = if (model.isOfficial == true) View.VISIBLE else View.GONE
        holder.top.visibility = if (model.top) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener { listener?.onTopicClick(model.name, model.id, model.isOfficial) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView by bindView(R.id.tv_topic_search_name)
        val official: TextView by bindView(R.id.tv_topic_search_official)
        val top: TextView by bindView(R.id.tv_topic_search_top)
    }

    /**
     * A topic; [highlighted] marks the row of the words as typed, which can be picked as a new
     * topic; [extra] is what the server says of a topic with those words.
     */
    class TopicItem(
        val id: Long,
        val name: String,
        val matchKeyword: String? = null,
        var highlighted: Boolean = false,
        val top: Boolean = false,
        val isOfficial: Boolean? = null,
    ) {
        val title: String
            get() = name

        var extra: String? = null
    }

    interface OnTopicClickListener {
        fun onTopicClick(topic: String, topicId: Long, isOfficial: Boolean?)
    }
}
