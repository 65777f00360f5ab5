/*
 * Binds a popular-topics block whose inner two-column grid lists topics through a
 * SquareTopicAdapter. Each TopicListBean reports onExposed only the first time it is bound,
 * tracked by its exposed flag. Topic taps go to the optional TopicListInteraction, and the see-all
 * action opens a deeplink through DeeplinkRouter. All listeners are set once per holder in
 * createViewHolder.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import decoration.SpaceItemDecoration
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.deeplink.DeepLinks
import app.deeplink.DeeplinkRouter
import app.song.adapter.BaseListAdapter
import app.trend.recommend.SquareTopicAdapter
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.viewholder.TopicPopularViewHolder

class TopicListAdapter(private val interaction: TopicListInteraction?) :
    ViewHolderDelegate<TopicPopularViewHolder, TopicListAdapter.TopicListBean>() {

    override fun onBindViewHolder2(viewHolder: TopicPopularViewHolder, item: TopicListBean) {
        if (!item.exposed) {
            interaction?.onExposed(item)
            item.exposed = true
        }
        viewHolder.bind(item)
    }

    override fun createViewHolder(parent: ViewGroup): TopicPopularViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_square_topic_popular_list, parent, false)
        val vh = TopicPopularViewHolder(item, interaction)
        val context = vh.itemView.context
        vh.mTopicRecyclerView.layoutManager = GridLayoutManager(context, 2)
        val itemDecoration = SpaceItemDecoration(context.resources.getDimensionPixelSize(R.dimen.margin_normal_5))
        vh.mTopicRecyclerView.addItemDecoration(itemDecoration)
        // A row that is not a TopicModel gives a null model, and both callbacks are still called
        // with it.
        vh.adapter = SquareTopicAdapter(context, BaseListAdapter.OnItemClickListener { list, position ->
            val model = list[position] as? TopicModel
            interaction?.onActionUrlClick(context, model?.actionUrl)
            interaction?.onTopicSelected(model)
        })
        vh.mTopicRecyclerView.adapter = vh.adapter
        // The bean is read from the title layout's R.id.key_model tag, so the click does nothing
        // unless that tag holds a TopicListBean. An empty title opens the popular-topics URL;
        // otherwise the title itself is opened as the deeplink.
        vh.titleLayout.setOnSeeAllClickListener {
            val topicListBean = vh.titleLayout.getTag(R.id.key_model)
            if (topicListBean != null && topicListBean is TopicListBean) {
                if (topicListBean.title.isNullOrEmpty()) {
                    val context = vh.titleLayout.context
                    DeeplinkRouter.open(context, DeepLinks.getTrendTopicPopularUrl())
                } else {
                    DeeplinkRouter.open(context, topicListBean.title)
                }
            }
        }
        return vh
    }

    class TopicListBean {
        /**
         * The default id is this instance's hash code as a string, so separately built beans
         * usually get different ids.
         */
        var id = this.hashCode().toString()

        var title = ""

        var subtitle = ""

        var topics: List<TopicModel>? = null

        var topicGroups: List<List<TopicModel>>? = null

        var exposed = false
    }

    interface TopicListInteraction {
        fun onExposed(bean: TopicListBean)
        fun onTopicSelected(bean: TopicModel?)
        fun onActionUrlClick(context: Context, actionUrl: String?)
    }
}
