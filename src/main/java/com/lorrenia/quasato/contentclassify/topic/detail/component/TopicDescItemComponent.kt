/*
 * Binds a collapsible topic description row whose open state lives in the item's isExpand flag.
 * onBindData shows or hides the content, swaps the arrow icon, and rebinds itself when the title
 * is tapped.
 */
package com.lorrenia.quasato.contentclassify.topic.detail.component

import android.view.View
import android.view.ViewGroup
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.contentclassify.topic.detail.holder.TopicDescItemHolder
import com.lorrenia.quasato.contentclassify.topic.detail.model.TopicDescItem
import com.lorrenia.starmakerapp.R

/**
 * 话题Item
 */
class TopicDescItemComponent : LegoComponent<TopicDescItemHolder, TopicDescItem>() {

    override fun getViewHolder(parent: ViewGroup): TopicDescItemHolder {
        return TopicDescItemHolder(parent)
    }

    override fun onBindData(holder: TopicDescItemHolder, item: TopicDescItem) {
        // 标题
        if (item.isExpand) {
            holder.ivArrow.setImageResource(R.drawable.k4)
            holder.tvContent.visibility = View.VISIBLE
        } else {
            holder.ivArrow.setImageResource(R.drawable.j4)
            holder.tvContent.visibility = View.GONE
        }
        holder.tvTitle.text = item.title

        // 内容
        holder.tvContent.text = ""
        // The lines are joined with a newline between each pair and none after the last, so ["a",
        // "b"] becomes "a\nb". A null list leaves the content empty because the text was cleared
        // just above.
        item.text?.forEachIndexed { index, st ->
            holder.tvContent.append(st)
            if (index != item.text!!.size - 1) {
                holder.tvContent.append("\n")
            }
        }

        // Rebinding directly refreshes only this row and does not notify the adapter.
        holder.llTitle.setOnClickListener {
            item.isExpand = !item.isExpand
            onBindData(holder, item)
        }
    }
}
