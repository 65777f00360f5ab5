/*
 * Shows a horizontal strip of suggested topics that switches to a single chosen-topic chip once a
 * topic is picked, and back again when the chip is tapped. setData fills the shared adapter with
 * wrapped topics and shows a one-time tip, whose shown flag is kept in TipPreferences. Picking a
 * topic hides the list, fills the chip and marks the tip as shown. The view lookups are lazy, so
 * they resolve on first use, after the constructor has inflated the layout into this frame.
 */
package com.quasato.lorrenia.capturelib.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.quasato.lorrenia.capturelib.R
import com.quasato.lorrenia.capturelib.TipPreferences
import com.lorrenia.quasato.core.toolkit.ext.addDividerDecoration
import com.lorrenia.quasato.general.bean.TopicModel
import topic2.TopicAdapter
import yl.ImageLoader

class RecommendTopicSelectView : FrameLayout {

    val from: Int = 0

    /**
     * Created with the view so the constructor can register the topic item adapter before anything
     * is bound; onFinishInflate attaches it to topicList, and setData replaces its items.
     */
    private val adapter = LegoAdapter()

    private val more: LinearLayout by lazy {
        findViewById(R.id.X0)
    }
    private val ivHotTopic: ImageView by lazy {
        findViewById(R.id.s0)
    }
    private val topicList: RecyclerView by lazy {
        findViewById(R.id.U1)
    }
    //选中item
    private val selectTopicContent: LinearLayout by lazy {
        findViewById(R.id.b1)
    }
    private val selectListContent: RelativeLayout by lazy {
        findViewById(R.id.Z0)
    }
    private val selectTopicText: TextView by lazy {
        findViewById(R.id.Z2)
    }
    private val tvTip: TextView by lazy {
        findViewById(R.id.f3)
    }
    private val ivTip: ImageView by lazy {
        findViewById(R.id.J0)
    }

    /**
     * select and selectTopicModel change together: setSelectTopicModelData sets them, and
     * resetSelection clears them.
     */
    var select = false
    var selectTopicModel: TopicModel? = null
    var moreTopicClickListener: (() -> Unit)? = null
    //置空选择监听
    var topicClearListener: (() -> Unit)? = null
    var selectTopicListener: ((TopicModel) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        adapter.B(TopicAdapter { view, item, col ->
            handleTopicItemClick(view, item, col)
        })
        // attachToRoot is true, so the inflated children are added directly to this frame.
        LayoutInflater.from(context).inflate(R.layout.capture_recommend_topic_select, this, true)
    }


    private fun handleTopicItemClick(view: View, item: Any?, col: Array<out Any>?) {
        // Items that are not TopicItem are ignored. The chip is updated before selectTopicListener
        // runs, so the listener already sees select as true.
        if (item is TopicAdapter.TopicItem) {
            setSelectTopicModelData(item.topic)
            selectTopicListener?.invoke(item.topic)
        }
    }

    /**
     * Reverses the visibility swap made by setSelectTopicModelData. selectTopicText and ivHotTopic
     * keep their old content but stay hidden along with the chip.
     */
    private fun resetSelection(view: View) {
        selectListContent.visibility = View.VISIBLE
        selectTopicContent.visibility = View.GONE
        select = false
        selectTopicModel = null
        topicClearListener?.invoke()
    }

    private fun onMoreClick(view: View) {
        setTipVisible(false)
        // Recording the tip as shown keeps it from reappearing on the next setData.
        TipPreferences.setTipShown(true)
        moreTopicClickListener?.invoke()
    }

    private fun setTipVisible(show: Boolean) {
        // ivTip and tvTip are always shown or hidden together.
        ivTip.visibility = if (show) View.VISIBLE else View.GONE
        tvTip.visibility = if (!show) View.GONE else View.VISIBLE
    }

    fun dismissTip() {
        TipPreferences.setTipShown(true)
        setTipVisible(false)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        topicList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        topicList.adapter = adapter
        topicList.addDividerDecoration(context, R.drawable.r, 0)
        selectTopicContent.setOnClickListener { view ->
            resetSelection(view)
        }
        more.setOnClickListener { view ->
            onMoreClick(view)
        }
    }

    fun setData(datas: MutableList<TopicModel>?) {
        // A null list gives an empty item list, which clears the strip.
        val topicItems = mutableListOf<Any>()
        datas?.forEach {
            topicItems.add(TopicAdapter.TopicItem(it))
        }
        adapter.u(topicItems)
        // The flag is written as soon as the tip is shown, so the tip appears only on the first
        // setData call: a second call hides it again.
        if (!TipPreferences.isTipShown()) {
            setTipVisible(true)
            TipPreferences.setTipShown(true)
        } else {
            setTipVisible(false)
        }
    }

    /**
     * Calling this directly does not invoke selectTopicListener; only a tap on a list item does.
     */
    fun setSelectTopicModelData(topicModel: TopicModel) {
        selectTopicContent.visibility = View.VISIBLE
        selectListContent.visibility = View.GONE
        select = true
        selectTopicModel = topicModel
        selectTopicText.text = topicModel.name
        // TextUtils.isEmpty treats null as empty, so a topic without an icon hides ivHotTopic and
        // skips the image load.
        ivHotTopic.visibility = if (TextUtils.isEmpty(topicModel.icon)) View.GONE else View.VISIBLE
        if (!TextUtils.isEmpty(topicModel.icon)) {
            ImageLoader.with(context).load(topicModel.icon).into(ivHotTopic)
        }
        // Any selection permanently dismisses the tip.
        TipPreferences.setTipShown(true)
        setTipVisible(false)
    }

}
