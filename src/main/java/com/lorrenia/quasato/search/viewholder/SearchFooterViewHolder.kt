/*
 * Binds a search-section footer row by hiding its divider and top spacer, without reading the
 * model's type.
 */
package com.lorrenia.quasato.search.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.quasato.core.toolkit.ext.bindView
import com.lorrenia.quasato.search.model.SearchFooterViewModel
import com.lorrenia.starmakerapp.R

class SearchFooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val mTopWhiteSpace by bindView<View>(R.id.QC)
    val mLine by bindView<View>(R.id.ln)

    fun bind(model: SearchFooterViewModel) {
        // Both views are set to GONE on each bind, so a recycled holder never leaves them visible.
        mLine.visibility = View.GONE
        mTopWhiteSpace.visibility = View.GONE
    }
}
