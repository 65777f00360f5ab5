/*
 * Binds a hot-topic card whose topics are laid out in a nested RecyclerView using a wrapping
 * flexbox row. Work that happens once per holder is done in createViewHolder: the layout manager,
 * spacing, the topic adapter and the click listeners. Per-model state travels through a view tag
 * and the holder's bind. Topic taps go to the optional HotTopicInteraction as both a navigation
 * call and a log call. A card-show event is reported once per model object.
 */
package app.trend.adapter

import adapter.ViewHolderDelegate
import decoration.SpaceItemDecoration
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.deeplink.DeeplinkRouter
import com.lorrenia.quasato.adapter.SubListAdapter
import app.util.collections.ParamMap
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.melodi.android.melodi.R
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.quasato.trend.adapter.HotTopicAdapter
import com.lorrenia.quasato.trend.bean.TrendHotTopicViewModel
import com.lorrenia.quasato.trend.viewholder.HotTopicViewHolder

class HotTopicBinder(
    private val interaction: HotTopicInteraction?
) : ViewHolderDelegate<HotTopicViewHolder, TrendHotTopicViewModel>() {
    /**
     * The owner implements this to handle navigation, click logging and exposure; every call is
     * skipped when interaction is null.
     */
    interface HotTopicInteraction {
        fun onTopicClick(context: Context, actionUrl: String?)
        fun onTopicClickLog(params: Map<String, Any?>?)
        fun onCardShow(exposureTrackParams: String?, exposureTrackId: String?)
    }

    /**
     * Both "index" and "data_source_index" hold the outer card's adapterPosition, not the index of
     * the tapped topic inside the card.
     */
    private fun HotTopicViewHolder.buildLogParams(model: TopicModel?): Map<String, Any?> {
        return ParamMap<String, Any?>().apply {
            put("index", adapterPosition)
            put("data_source_index", adapterPosition)
            put("container_type", "topic_list")
            put("topic_id", model?.topicId)
        }
    }

    /**
     * Returns null when the tag is missing or is not a TrendHotTopicViewModel.
     */
    private fun View.getModelTag(key: Int): TrendHotTopicViewModel? {
        return getTag(key) as? TrendHotTopicViewModel
    }

    override fun createViewHolder(parent: ViewGroup): HotTopicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_trend_hot_topic_list, parent, false)
        val viewHolder = HotTopicViewHolder(view, interaction)
        val context: Context = viewHolder.itemView.context
        // ROW with WRAP lets the topic chips flow left to right and start a new line when the
        // width runs out.
        val manager = FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP)
        viewHolder.recyclerView.layoutManager = manager
        viewHolder.recyclerView.addItemDecoration(
            SpaceItemDecoration(
                context.resources.getDimensionPixelSize(R.dimen.margin_normal_8)
            )
        )
        viewHolder.adapter = (
            HotTopicAdapter(
                context,
                SubListAdapter.OnItemClickListener { list, i ->
                    val item = list[i]
                    // A list item that is not a TopicModel yields a null actionUrl and, in the log
                    // map, a null topic_id.
                    interaction?.onTopicClick(context, (item as? TopicModel)?.actionUrl)
                    interaction?.onTopicClickLog(viewHolder.buildLogParams(item as? TopicModel))
                }
            )
        )
        viewHolder.recyclerView.adapter = viewHolder.adapter
        // This listener is created once per holder, so it reads the model from the tag set in
        // onBindViewHolder instead of capturing one.
        viewHolder.txtAction.setOnClickListener { view1 ->
            val model = view1.getModelTag(R.id.key_model)
            model?.let { DeeplinkRouter.route(view1.context, it.actionUrl) }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: HotTopicViewHolder, model: TrendHotTopicViewModel) {
        // The tag must be set on every bind so the action button routes the current model's
        // actionUrl.
        holder.txtAction.setTag(R.id.key_model, model)
        holder.bind(model)
        // isShow lives on the model, so rebinding the same model object does not report again. Its
        // containerType and id are passed as the exposure track params and id.
        if (model.isShow.not()) {
            model.isShow = true
            interaction?.onCardShow(model.containerType, model.id)
        }
    }
}
