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
    LegoComponent<SearchTopicCategoryComponent.ViewHolder, SearchTopicCategoryComponent.CategoryModel>() {
    override fun getViewHolder(viewGroup: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.Jf, viewGroup, false)
        )
    }

    /**
     * Only the category text is shown; index is not used for display.
     */
    override fun onBindData(viewHolder: ViewHolder, categoryModel: CategoryModel) {
        viewHolder.tvCategory.text = categoryModel.category
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvCategory: TextView by bindView(R.id.yM)
    }

    data class CategoryModel(var index: Long, var category: String) {
        /**
         * The prefix is "Model" rather than the class name, the same as TopicModel2's toString.
         */
        override fun toString(): String = "Model(index=$index, category=$category)"
    }
}
