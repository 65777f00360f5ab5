/*
 * Shows a horizontal strip of hot topics: a header item followed by the topic models, rendered
 * through a LegoAdapter registered with the header component and the topic component. onCreate
 * must run before bind, and after interaction is set, because HotTopicComponent keeps the
 * interaction value it receives at registration. bind rebuilds topicItems from the attachment and
 * hides the view when there are no topics. removeTopic removes one topic and hides the strip once
 * only the header would remain.
 */
package com.lorrenia.quasato.quarorix.composer.topic

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.general.bean.TopicModel
import com.lorrenia.starmakerapp.R
import vl0.SvgaCallback

class HotTopicElementView : FrameLayout, SvgaCallback<HotTopicAttachment> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.rd, this, true)
    }

    private val adapter = LegoAdapter()

    private val hotTopicList: RecyclerView
        get() = findViewById(R.id.bv)

    /**
     * Later assignments do not reach the topic component already registered in onCreate.
     */
    var interaction: HotTopicInteraction? = null

    /**
     * A buffer reused across binds; it is cleared at the start of each bind.
     */
    private val topicItems: MutableList<Any> = mutableListOf()

    fun removeTopic(topicModel: TopicModel) {
        // Only the header and this topic are left, so the whole row is hidden
        if (adapter.u().size == 2) {
            adapter.u().remove(topicModel)
            adapter.q(adapter.u())
            visibility = View.GONE
        } else {
            // The index is read before the model leaves the list, since indexOf would not find it
            // afterwards.
            val index = adapter.u().indexOf(topicModel)
            adapter.notifyItemRemoved(index)
            adapter.u().remove(topicModel)
        }

    }

    fun getType(): Int = 10

    override fun onCreate() {
        adapter.x(HotTopicIcComponent())
        adapter.x(HotTopicComponent(interaction))
        hotTopicList.layoutManager =
            LinearLayoutManager(hotTopicList.context, LinearLayoutManager.HORIZONTAL, false)
        hotTopicList.adapter = adapter
    }

    override fun bind(attachment: HotTopicAttachment?) {
        topicItems.clear()
        // A null attachment or null or empty topics gives GONE. With three topics the list becomes
        // four items, with the header at index 0.
        visibility = if (attachment?.topics().isNullOrEmpty()) {
            GONE
        } else {
            // topicItems was just cleared, so this check always passes and the header goes in
            // first.
            if (topicItems.getOrNull(0) !is HotTopicIcComponent.HotTopicHeaderItem) {
                topicItems.add(0, HotTopicIcComponent.HotTopicHeaderItem())
            }
            attachment?.topics()?.let { topicItems.addAll(it) }
            adapter.q(topicItems)
            VISIBLE
        }
    }

    interface HotTopicInteraction {
        fun onTopicClick(topicModel: TopicModel, pos: Int)
    }
}
