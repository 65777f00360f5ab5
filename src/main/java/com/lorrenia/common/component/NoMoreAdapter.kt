/*
 * Shows a full-width end-of-list row whose text comes from NoMoreModel.content. Unlike the other
 * rows, it inflates through ResourceUtils.getLayoutInflater instead of an inflater taken from the
 * parent's context.
 */
package com.lorrenia.common.component

import adapter.ViewHolderDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorrenia.common.R
import com.lorrenia.quasato.core.toolkit.ResourceUtils.getLayoutInflater
import com.lorrenia.quasato.core.toolkit.ext.castOrNull

class NoMoreAdapter : ViewHolderDelegate<NoMoreAdapter.NoMoreHolder, NoMoreAdapter.NoMoreModel>() {
    class NoMoreModel(var content: String) {
        /**
         * Taken from the identity-based default hashCode when the model is created, so it follows
         * the instance rather than its content.
         */
        val stableId = hashCode()
    }

    override fun createViewHolder(parent: ViewGroup): NoMoreHolder {
        val view = getLayoutInflater().inflate(R.layout.E, parent, false)
        return NoMoreHolder(view)
    }

    override fun onBindViewHolder(holder: NoMoreHolder, model: NoMoreModel) {
        holder.itemView.layoutParams.castOrNull(StaggeredGridLayoutManager.LayoutParams::class.java)?.isFullSpan = true
        holder.content.text = model.content
    }

    class NoMoreHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val content: TextView by lazy {
            // Found on first access and then cached by lazy for the life of the holder.
            itemView.findViewById<TextView>(R.id.y0)
        }
    }
}
