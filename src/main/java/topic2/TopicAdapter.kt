/*
 * Binds topic entries to list rows as a view-holder delegate. createViewHolder inflates a row.
 * onBindViewHolder writes the topic name, shows the icon only when one is set, and passes row
 * clicks with the bound TopicItem to the supplied listener. TopicViewHolder looks up its views
 * once and exposes them as title and cover.
 */
package topic2

import listener.OnItemClickListener
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import adapter.ViewHolderDelegate
import androidx.core.text.BidiFormatter
import androidx.recyclerview.widget.RecyclerView
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.general.bean.TopicModel
import image.ImageLoader

class TopicAdapter(private val clickListener: OnItemClickListener) :
    ViewHolderDelegate<TopicAdapter.TopicViewHolder, TopicAdapter.TopicItem>() {

    override fun createViewHolder(viewGroup: ViewGroup): TopicViewHolder {
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.topic_item, viewGroup, false)
        return TopicViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: TopicViewHolder, model: TopicItem) {
        // The name is bidi-wrapped so right-to-left or mixed text keeps its direction inside the
        // row.
        viewHolder.title.text = BidiFormatter.getInstance().unicodeWrap(model.topic.name)
        // A null or empty icon hides the image with GONE, which frees its space. Otherwise the
        // image is shown and loaded.
        viewHolder.cover.visibility = if (!TextUtils.isEmpty(model.topic.icon)) View.VISIBLE else View.GONE
        if (!TextUtils.isEmpty(model.topic.icon)) {
            ImageLoader.with(viewHolder.cover.context).load(model.topic.icon)
                .into(viewHolder.cover)
        }
        // The listener is set again on every bind, so a recycled row reports the model it shows
        // now.
        viewHolder.itemView.setOnClickListener {
            handleClick(it, model)
        }
    }

    private fun TopicAdapter.handleClick(
        it: View,
        model: TopicItem
    ) {
        clickListener.onItemClick(it, model)
    }

    data class TopicItem(val topic: TopicModel) {
        /**
         * Prints as Model(topic=...) instead of the data class default, which names TopicItem.
         */
        override fun toString(): String = "Model(topic=$topic)"
    }

    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val rootView = view
        private val titleView = view.findViewById<TextView>(R.id.tv_topic)
        private val hotIcon = view.findViewById<ImageView>(R.id.hot_topic)

        /**
         * cover is the view with the id hot_topic.
         */
        val cover: ImageView
            get() = hotIcon

        val title: TextView
            get() = titleView
    }
}
