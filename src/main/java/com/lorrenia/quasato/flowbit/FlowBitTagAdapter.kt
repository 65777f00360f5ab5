/*
 * Lists tag strings in a RecyclerView, one text item per tag, and treats a null list as empty.
 */
package com.lorrenia.quasato.flowbit

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melodi.android.melodi.R

internal class FlowBitTagAdapter(private val tags: List<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
    }

    override fun getItemCount(): Int {
        // A null or empty list gives zero items, so no bind happens for it.
        return if (!tags.isNullOrEmpty()) tags.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TagViewHolder.
        holder as TagViewHolder
        // The null check only matters if binding happens without tags. With a list present,
        // position is within range because getItemCount returned tags.size.
        tags?.let { holder.nameView.text = it[position] }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_flow_bit_user_tag, parent, false)
        return TagViewHolder(view)
    }
}
