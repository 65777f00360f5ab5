/*
 * Search "all" tab component for a tag row tied to one keyword. The holder is created with the
 * keyword and fixed "search_result" and "search_result:all" values, and binding passes the tag
 * value to the holder. onViewVisible marks the tag as shown once it is on screen.
 */
package com.lorrenia.quasato.search.component

import android.view.LayoutInflater
import android.view.ViewGroup

import com.lorrenia.quasato.core.toolkit.ScreenUtils2
import com.lorrenia.quasato.search.model.SearchTagModel
import com.lorrenia.quasato.search.viewholder.SearchTagViewHolder
import com.lorrenia.quasato.shared.view.recyclerview.trace.TraceLegoComponent
import com.lorrenia.starmakerapp.R

class SearchAllTagsComponent(
    var keyWord: String?
) : TraceLegoComponent<SearchTagViewHolder, SearchTagModel>() {
    override fun getViewHolder(parent: ViewGroup): SearchTagViewHolder =
        SearchTagViewHolder(
            keyWord,
            LayoutInflater.from(parent.context).inflate(R.layout.sa, parent, false),
            "search_result", "search_result:all"
        )


    override fun onBindData(holder: SearchTagViewHolder, model: SearchTagModel) {
        holder.bindTag(model.value)
    }

    override fun onViewVisible(holder: SearchTagViewHolder, model: SearchTagModel) {
        holder.adapterPosition
        // isShow lives on the model, so it survives view recycling and the tag is marked only
        // once.
        if (model.value.isShow) return
        val location = IntArray(2)
        holder.itemView.getLocationInWindow(location)
        val height = holder.itemView.height
        // The tag is skipped only when both hold, e.g. screen height 1920 and content height 1800,
        // top 1950, height 200: 1950≥1920 and 2150≥1800, so it returns; with top 1000 the first
        // test fails and the tag is marked.
        if (location[1] >= ScreenUtils2.getScreenHeight()
            && location[1] + height >= ScreenUtils2.getContentHeight()
        ) {
            return
        }
        model.value.isShow = true
    }
}
