package app.trend.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.trend.stagger.component.TopicListComponent
import app.trend.adapter.TopicAdapter

/**
 * Binds a row whose RecyclerView lists popular topics through an adapter that is assigned from
 * outside.
 */
class TrendTopicListHolder(itemView: View, private val interaction: TopicListComponent.TopicListInteraction) : RecyclerView.ViewHolder(itemView) {
    val mTopicRecyclerView: RecyclerView by bindView(R.id.txt_topic_popular_list)
    var topicAdapter: TopicAdapter? = null

    fun bind(modelBean: TopicListComponent.TopicListModel) {
        // If topicAdapter is not set yet or topics is null, the adapter's items stay as they were.
        topicAdapter?.let {
            modelBean.topics?.let { list ->
                it.setItems(list)
            }
        }
    }
}
