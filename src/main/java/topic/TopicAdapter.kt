/*
 * Binds topic rows. Each row shows the topic name wrapped for mixed text direction, and it shows
 * and loads the hot icon only when the topic has one. Taps are reported to the listener given at
 * construction, together with the row's item.
 */
package topic

import adapter.ViewHolderDelegate
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.BidiFormatter
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.TopicModel
import imageloader.ImageLoader
import listener.OnItemClickListener

class TopicAdapter(private val itemClickListener: OnItemClickListener) :
    ViewHolderDelegate<TopicAdapter.TopicViewHolder, TopicAdapter.TopicItem>() {

    override fun createViewHolder(parent: ViewGroup): TopicViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.topic_item, parent, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, item: TopicItem) {
        holder.topicText.text =
            BidiFormatter.getInstance().unicodeWrap(item.topic.name)

        // A null or empty icon counts as no icon. The view is then GONE so it takes no space, and
        // visibility is set on every bind because holders are reused.
        val hasHotIcon = !TextUtils.isEmpty(item.topic.icon)

        holder.hotIcon.visibility = if (hasHotIcon) View.VISIBLE else View.GONE
        if (hasHotIcon) {
            ImageLoader.with(holder.hotIcon.context)
                .load(item.topic.icon)
                .into(holder.hotIcon)
        }

        // A new listener is set on each bind so that a reused holder reports the item it now
        // shows.
        holder.itemView.setOnClickListener { view ->
            itemClickListener.onItemClick(view, item)
        }
    }

    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        val topicText: TextView = view.findViewById(R.id.tv_topic)
        val hotIcon: ImageView = view.findViewById(R.id.hot_topic)
    }

    data class TopicItem(val topic: TopicModel) {
        override fun toString(): String = "Model(topic=$topic)"
    }
}
