/*
 * Supplies list rows that only inflate a fixed layout; PlaceholderItem holds no data, so binding
 * does nothing and every row looks the same.
 */
package com.lorrenia.ktvlib.component

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorrenia.ktvlib.R

import adapter.ViewHolderDelegate

class PlaceholderAdapter2 : ViewHolderDelegate<PlaceholderAdapter2.PlaceholderViewHolder, PlaceholderAdapter2.PlaceholderItem>() {

    override fun onBindViewHolder2(holder: PlaceholderViewHolder, item: PlaceholderAdapter2.PlaceholderItem) {}

    class PlaceholderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class PlaceholderItem() 

    override fun createViewHolder(parent: ViewGroup): PlaceholderViewHolder {
        /**
         * Passing false leaves attaching the view to the RecyclerView, while parent still supplies
         * the layout params.
         */
        val view = LayoutInflater.from(parent.context).inflate(R.layout.g4, parent, false)
        return PlaceholderViewHolder(view)
    }
}
