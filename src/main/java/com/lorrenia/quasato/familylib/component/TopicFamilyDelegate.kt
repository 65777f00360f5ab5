/*
 * Binds a titled, horizontally scrolling strip of family covers for one topic. On each bind the
 * cover items are wrapped in FamilyCoverAdapter models and submitted to a fresh LegoAdapter.
 * Touches on the strip are reported to an optional TouchStateListener without being consumed.
 * TopicFamilySpaceDecoration spaces the covers and takes the same model list so it can tell which
 * item is last.
 */
package com.lorrenia.quasato.familylib.component

import adapter.ViewHolderDelegate
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoAdapter
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.familylib.R
import com.lorrenia.quasato.familylib.bean.FamilySquareBean
import app.deeplink.DeeplinkRouter

class TopicFamilyDelegate(private val page: String?, private val touchLisenter: TouchStateListener?) : ViewHolderDelegate<TopicFamilyDelegate.TopicFamilyViewHolder, TopicFamilyDelegate.TopicFamilyModel>() {
    override fun createViewHolder(parent: ViewGroup): TopicFamilyViewHolder {
        return TopicFamilyViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_topic_family, parent, false))
    }

    override fun onBindViewHolder(holder: TopicFamilyViewHolder, model: TopicFamilyModel) {
        holder.title.text = model.topicFamily.title
        // 家族广场更多按钮隐藏
        holder.all.text = ""
        // The empty label keeps its click handler, which opens allLink through DeeplinkRouter.
        holder.all.setOnClickListener {
            DeeplinkRouter.openLink(holder.itemView.context, model.topicFamily.allLink)
        }

        val adapter = LegoAdapter()
        adapter.addComponent(FamilyCoverAdapter())

        val models = arrayListOf<Any>()
        model.topicFamily.items?.forEach {
            models.add(FamilyCoverAdapter.Model(it))
        }
        adapter.submitItems(models)
        holder.recyclerView.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(holder.itemView.context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)
        holder.recyclerView.adapter = adapter

        holder.recyclerView.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    // Down and every move report touching; only ACTION_UP reports release.
                    touchLisenter?.onTouchingChanged(true)
                }
                MotionEvent.ACTION_UP -> {
                    touchLisenter?.onTouchingChanged(false)
                }
            }
            //使用 false 是避免屏蔽掉 RecyclerView 自身的滑动手势；
            //如果是 true 的话就需要自己去实现滑动了，要不然你的列表会滚不动，
            //因为 RecyclerView 自己并没有 consume 这个 touch 事件；因为消费掉后面的事情就不会继续发送了；
            false
        }


        // The spacing decoration is attached only when the model was not built from a refresh.
        if (!model.fromRefresh) {
            val decoration = TopicFamilySpaceDecoration(models)
            holder.recyclerView.addItemDecoration(decoration)
        }
    }

    interface TouchStateListener {
        fun onTouchingChanged(isTouching: Boolean)
    }

    /**
     * fromRefresh only decides whether spacing is attached during bind.
     */
    data class TopicFamilyModel(var topicFamily: FamilySquareBean.TopicFamilyInfo, val fromRefresh: Boolean) {
        override fun toString(): String {
            return "Model(topicFamily=$topicFamily, fromRefresh=$fromRefresh)"
        }
    }

    class TopicFamilyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rootView: RelativeLayout by bindView(R.id.rl_root)
        val title: TextView by bindView(R.id.tv_title)
        val all: TextView by bindView(R.id.tv_all)
        val recyclerView: RecyclerView by bindView(R.id.rv_topic_family)
    }

    /**
     * Offsets come from the layout position, checked against the size of the model list captured
     * at bind time.
     */
    class TopicFamilySpaceDecoration(private val list: ArrayList<Any>) : androidx.recyclerview.widget.RecyclerView.ItemDecoration() {
        private val edgePadding = ResourceUtils.dp2px(12)
        private val innerPadding = ResourceUtils.dp2px(10)

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: androidx.recyclerview.widget.RecyclerView, state: androidx.recyclerview.widget.RecyclerView.State) {
            val pos = parent.getChildLayoutPosition(view)
            // The first item gets a 12dp leading edge, the last gets 10dp before and 12dp after,
            // and the others get 10dp before. With three items the offsets are (12,0), (10,0) and
            // (10,12). A single item takes the first branch, so it has no trailing edge.
            if (pos == 0) {
                outRect.left = edgePadding
                outRect.right = 0
            } else if (pos == list.size - 1) {
                outRect.left = innerPadding
                outRect.right = edgePadding
            } else {
                outRect.left = innerPadding
                outRect.right = 0
            }
            // In right-to-left layouts the left and right offsets are swapped, so the edges follow
            // the reading direction.
            if (ResourceUtils.isRtl()) {
                val temp = outRect.left
                outRect.left = outRect.right
                outRect.right = temp
            }
        }
    }
}
