/*
 * Renders a category header row: the component inflates its own layout into a ViewHolder and, on
 * each bind, writes TopicHeaderItem.title into the ViewHolder's one TextView.
 */
package com.lorrenia.quasato.contentclassify.topic.search.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.starmakerapp.R

class SearchTopicCategoryComponent :
    LegoComponent<SearchTopicCategoryComponent.ViewHolder, SearchTopicCategoryComponent.TopicHeaderItem>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.Jf, viewGroup, false)
        )
    }

    override fun onBindData(viewHolder: ViewHolder, categoryModel: TopicHeaderItem) {
        // Only the title is shown; index is carried on the item but not read here.
        viewHolder.tvCategory.text = categoryModel.title
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategory: TextView by bindView(R.id.yM)
    }

    /**
     * As a data class, equals and hashCode cover both index and title, so two headers with the
     * same text but different index are not equal.
     */
    data class TopicHeaderItem(var index: Long, var title: String) {
        /**
         * The prefix is "Model" rather than the class name, the same as TopicItem's toString.
         */
        override fun toString(): String = "Model(index=$index, title=$title)"
    }
}
