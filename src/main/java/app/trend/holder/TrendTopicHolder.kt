package app.trend.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.trend.component.TopicPullComponent
import com.melodi.android.melodi.R
import com.lorrenia.common.view.swipe.EasyPullLayout
import com.lorrenia.quasato.core.toolkit.ext.bindView
import app.trend.adapter.TopicPullAdapter

/**
 * Binds a topic row that has a title, a more button and a pullable ViewPager2 of topic groups. The
 * adapter is set from outside; bind only feeds it data.
 */
class TrendTopicHolder(itemView: View, private val interaction: TopicPullComponent.TopicPullInteraction) : RecyclerView.ViewHolder(itemView) {
    private val titleLayout: View by bindView(R.id.title_layout)
    val titleMore: View by bindView(R.id.iv_more)

    val mTopicRecyclerView: ViewPager2 by bindView(R.id.txt_topic_popular_list)
    val epl: EasyPullLayout by bindView(R.id.epl)
    val leftView: View by bindView(R.id.left_view)
    val rightView: View by bindView(R.id.right_view)

    var adapter: TopicPullAdapter? = null

    fun bind(modelBean: TopicPullComponent.TopicListBean) {
        // Stores the bound model as a tag on both views, so code that holds only the view can read
        // the current model.
        titleMore.setTag(R.id.key_model, modelBean)
        epl.setTag(R.id.key_model, modelBean)

        // With no adapter, or a null topicGroups, only the tags are updated and the pager keeps
        // its previous items.
        adapter?.let {
            modelBean.topicGroups?.let { list ->
                it.setItems(list)
                // Forces a full refresh, since the whole group list is swapped.
                it.notifyDataSetChanged()
            }
        }
    }
}
