/*
 * Shows a non-null list of strings as text items in a RecyclerView, one item per string.
 */
package com.lorrenia.quasato.flowbit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R

internal class LiveDynamicAdapter(private val items: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class LiveDynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun getItemCount(): Int {
        // Equals items.size in every case, since an empty list also gives zero.
        return if (items.isNotEmpty()) items.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates LiveDynamicViewHolder.
        holder as LiveDynamicViewHolder
        holder.nameView.text = items[position]
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches item views itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_karaoke_live_dynamic, parent, false)
        return LiveDynamicViewHolder(view)
    }
}
