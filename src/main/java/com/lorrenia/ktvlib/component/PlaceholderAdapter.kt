/*
 * Fills a list position with a fixed inflated layout that carries no data; PlaceholderModel has no
 * fields, so binding has nothing to set and every placeholder looks the same.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.ViewHolderDelegate
import com.lorrenia.ktvlib.R

class PlaceholderAdapter : ViewHolderDelegate<PlaceholderAdapter.PlaceholderViewHolder, PlaceholderAdapter.PlaceholderModel>() {

    override fun createViewHolder(parent: ViewGroup): PlaceholderViewHolder {
        return PlaceholderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.o3, parent, false))
    }

    override fun onBindViewHolder(vh: PlaceholderViewHolder, model: PlaceholderModel) {}

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class PlaceholderModel
}
