package component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.melodi.android.melodi.R
import com.quavarex.lego.LegoComponent

/** A section's title on the topic search page (recent, recommended, hot). */
class TopicHeaderComponent : LegoComponent<TopicHeaderComponent.ViewHolder, TopicHeaderComponent.TopicHeaderItem>() {

    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder =
        ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_topic_search_header, viewGroup, false))

    override fun onBindData(holder: ViewHolder, model: TopicHeaderItem) {
        holder.title.text = model.title
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView by bindView(R.id.tv_topic_search_header)
    }

    class TopicHeaderItem(val id: Long, val title: String)
}
