/*
 * Binds a best-match section header by setting its title and the section title colour.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchBestHeaderViewModel

class SearchBestHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mTvName: TextView by bindView(R.id.tv_name)

    /** The title view under the name the search tabs' adapters read. */
    fun getMTvName3(): TextView = mTvName


    fun bind(item: SearchBestHeaderViewModel) {
        // The colour is set again on every bind instead of only once when the holder is created.
        mTvName.setTextColor(ResourceUtils.getColor(R.color.search_best_section_title_text_color))
        mTvName.text = item.title
    }
}
