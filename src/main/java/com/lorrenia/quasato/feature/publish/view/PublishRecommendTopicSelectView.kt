/*
 * Horizontal topic picker that toggles between a list of topics and a single selected-topic chip.
 * setData loads TopicModel items into a LegoAdapter. Tapping a topic in the list fills the chip
 * through setSelectTopicModelData, hides the list and notifies selectTopicListener. Tapping the
 * chip brings the list back, clears selectTopicModel and notifies topicClearListener. Views are
 * looked up lazily and are only valid once the constructor has inflated the layout into this view.
 */
package com.lorrenia.quasato.feature.publish.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ext.addDividerDecoration
import com.lorrenia.quasato.feature.publish.R
import com.lorrenia.quasato.general.bean.TopicModel
import imageloader.ImageLoader
import topic.TopicAdapter

class PublishRecommendTopicSelectView : FrameLayout {
    private val more: LinearLayout by lazy { findViewById(R.id.more) }
    private val ivHotTopic: ImageView by lazy { findViewById(R.id.iv_hot_topic) }
    private val topicList: RecyclerView by lazy { findViewById(R.id.topic_list) }
    private val selectTopicContent: LinearLayout by lazy { findViewById(R.id.select_topic_content) }
    private val selectListContent: LinearLayout by lazy { findViewById(R.id.select_list_content) }
    private val selectTopicText: TextView by lazy { findViewById(R.id.select_topic_text) }

    /**
     * Item clicks first update the chip and the stored selection, then call selectTopicListener,
     * so the listener sees this view already showing the chosen topic.
     */
    private val adapter = LegoAdapter().apply {
        B(TopicAdapter { _, item, _ ->
            if (item is TopicAdapter.TopicItem) {
                setSelectTopicModelData(item.topic)
                selectTopicListener?.invoke(item.topic)
            }
        })
    }

    /**
     * Selection flag kept in step by setSelectTopicModelData and the chip click; setSelect
     * overwrites it without touching the visible panels.
     */
    private var selected = false

    var selectTopicModel: TopicModel? = null
    var topicClearListener: (() -> Unit)? = null
    var selectTopicListener: ((TopicModel) -> Unit)? = null
    var moreTopicClickListener: (() -> Unit)? = null
    var from = 0
        private set

    /**
     * 设置数据
     *
     * @param data 数据
     */
    fun setData(data: List<TopicModel>?) {
        // Each call replaces the adapter contents; a null list results in an empty list being
        // passed.
        adapter.u(ArrayList<Any>().apply {
            data?.map { TopicAdapter.TopicItem(it) }?.let { addAll(it) }
        })
    }

    fun setSelect(isSelected: Boolean) {
        selected = isSelected
    }

    /**
     * 设置选中
     */
    fun setSelectTopicModelData(topicModel: TopicModel) {
        // The chip and the list are mutually exclusive; showing one hides the other.
        selectTopicContent.visibility = View.VISIBLE
        selectListContent.visibility = View.GONE
        selected = true
        selectTopicModel = topicModel
        selectTopicText.text = topicModel.name
        // The hot-topic icon is shown and loaded only when the topic has a non-empty icon URL;
        // otherwise it is hidden, so an icon left over from a previous topic does not stay
        // visible.
        ivHotTopic.visibility =
                if (topicModel.icon.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(topicModel.icon)) ImageLoader.with(context)
                .load(topicModel.icon).into(ivHotTopic)
    }

    constructor (
            context: Context,
            attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor (
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        // Inflating with attachToRoot true makes the layout's children direct descendants of this
        // view, which the lazy findViewById lookups depend on.
        LayoutInflater.from(context).inflate(R.layout.view_publish_recommend_topic_select, this, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The list scrolls horizontally, with a divider drawable between items.
        topicList.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        topicList.adapter = adapter;

        topicList.addDividerDecoration(context, R.drawable.drawableFourteen, 0)

        // Tapping the chip undoes the selection: the list is shown again, the state is cleared,
        // and topicClearListener fires.
        selectTopicContent.setOnClickListener {
            selectListContent.visibility = View.VISIBLE
            selectTopicContent.visibility = View.GONE
            selected = false
            selectTopicModel = null
            topicClearListener?.invoke()
        }
        more.setOnClickListener { moreTopicClickListener?.invoke() }
    }
}
