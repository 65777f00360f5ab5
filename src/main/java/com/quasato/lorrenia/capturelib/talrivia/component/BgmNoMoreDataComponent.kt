/*
 * Shows a single text row in a list, used as the closing message when there is no more data.
 * getViewHolder inflates the row and wraps it in Holder, and onBindData copies the model's text
 * into the holder's TextView.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

/**
 * Bgm没有更多数据的条目
 */
class BgmNoMoreDataComponent : LegoComponent<BgmNoMoreDataComponent.Holder, BgmNoMoreDataComponent.NoMoreDataModel>() {

    override fun getViewHolder(parent: ViewGroup): Holder {

        val itemView = ResourceUtils.getLayoutInflater().inflate(R.layout.c, parent, false)
        return Holder(itemView)
    }

    override fun onBindData(holder: Holder, model: NoMoreDataModel) {
        // A null text leaves the TextView empty.
        holder.textView.text = model.text
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The view is looked up on first access and then cached by lazy, so findViewById runs once
         * per holder rather than on every bind.
         */
        val textView: TextView by lazy { findTextView(itemView) }

        private fun findTextView(itemView: View): TextView {
            return itemView.findViewById(R.id.Q2)
        }
    }

    class NoMoreDataModel {
        var type: Int = 0
        var text: String? = null
    }
}
