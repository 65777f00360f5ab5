/*
 * Shows a single text row, usually at the end of a search result list, with whatever text its
 * model carries. getViewHolder inflates the row layout and onBindData copies the model's text into
 * it.
 */
package com.quasato.lorrenia.capturelib.talrivia.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavarex.lego.LegoComponent
import com.quasato.lorrenia.capturelib.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils

class SearchBgmNoMoreDataComponent : LegoComponent<SearchBgmNoMoreDataComponent.Holder, SearchBgmNoMoreDataComponent.NoMoreDataModel>() {
    override fun getViewHolder(parent: ViewGroup): Holder {
        // Passing the parent with attach set to false lets the row take the parent's layout params
        // without being added to it here.
        return Holder(ResourceUtils.layoutInflater().inflate(R.layout.search_bgm_no_more_data_view, parent, false))
    }

    override fun onBindData(holder: Holder, model: NoMoreDataModel) {
        // A null text leaves the row empty.
        holder.textView.text = model.text
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The TextView is found on first access and then reused for every later bind of this
         * holder.
         */
        val textView: TextView by lazy {

            itemView.findViewById<TextView>(R.id.tvNoMoreData)
        }

    }

    class NoMoreDataModel {
        @JvmField var type = 0
        @JvmField var text: CharSequence? = null
    }
}
