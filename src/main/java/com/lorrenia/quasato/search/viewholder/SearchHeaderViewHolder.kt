package com.lorrenia.quasato.search.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ResourceUtils
import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchAllHeaderViewModel
import com.lorrenia.starmakerapp.R

/**
 * Binds one section header in search results: a title and an optional "more" action label.
 */
class SearchHeaderViewHolder(
    itemView: View,
) : RecyclerView.ViewHolder(itemView) {
    val mTvName: TextView by bindView(R.id.xI)
    val mTvMore: TextView by bindView(R.id.jI)

    /** The "more" label and the bind, under the names the all-results header binder calls. */
    val moreView: TextView get() = mTvMore

    fun bind(item: SearchAllHeaderViewModel) = bindData(item)
    fun bindData(item: SearchAllHeaderViewModel) {
        mTvName.setTextColor(ResourceUtils.getColor(com.lorrenia.quasato.general.R.color.G));
        mTvName.setText(item.title);

        // Null and empty action both hide the label. Otherwise the text is set before the label is
        // shown, so a recycled holder never shows an earlier row's action.
        if (item.action.isNullOrEmpty()) {
            mTvMore.visibility = View.GONE;
        } else {
            mTvMore.setText(item.action);
            mTvMore.visibility = View.VISIBLE;
        }

    }
}
